/*
 * Read-only response carrying one integer isSucceed flag.
 */
package com.app.model.response;

public class SetReplyResponse {
    private int isSucceed;

    public int getIsSucceed() {
        return isSucceed;
    }
}
