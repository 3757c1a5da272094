/*
 * Read-only response carrying one integer isVip flag.
 */
package com.app.model.response;

public class IsVipUserResponse {
    private int isVip;

    public int getIsVip() {
        return isVip;
    }
}
