package com.app.model;

public class NoPasswordStatus {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
