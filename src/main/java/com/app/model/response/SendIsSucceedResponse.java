/*
 * Serializable read-only response with an integer isSucceed flag and a message string.
 */
package com.app.model.response;

import java.io.Serializable;

public class SendIsSucceedResponse implements Serializable {
    private int    isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }
}
