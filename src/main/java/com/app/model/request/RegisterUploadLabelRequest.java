/*
 * Request body carrying one label string, fixed at construction.
 */
package com.app.model.request;

public class RegisterUploadLabelRequest {
    private String label;

    public RegisterUploadLabelRequest(String label) {
        this.label = label;
    }
}
