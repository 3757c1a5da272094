/*
 * Request body carrying one user id, fixed at construction.
 */
package com.app.model.request;

public class IsVipUserRequest {
    private String userId;

    public IsVipUserRequest(String userId) {
        this.userId = userId;
    }
}
