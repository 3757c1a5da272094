/*
 * Request body carrying one user id, fixed at construction.
 */
package com.app.model.request;

public class SendMatchedInfoRequest {
    private String userId;

    public SendMatchedInfoRequest(String userId) {
        this.userId = userId;
    }
}
