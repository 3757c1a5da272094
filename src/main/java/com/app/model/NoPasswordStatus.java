/*
 * Result of a no-password payment: an int status and a message.
 */
package com.app.model;

public class NoPasswordStatus {
    private int    status;                         // 1：已支付
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
