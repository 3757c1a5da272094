/*
 * Read-only response with an integer isSucceed flag and a message string.
 */
package com.app.model.response;

public class SayHelloResponse {
    private int isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }
}
