/*
 * Request body carrying one id string, fixed at construction.
 */
package com.app.model.request;

public class RiskAcceptInviteRequest {
    private String id;

    public RiskAcceptInviteRequest(String id) {
        this.id = id;
    }
}
