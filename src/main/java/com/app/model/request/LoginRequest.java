/*
 * Sign-in request body with an account and a password, both set only by the constructor.
 */
package com.app.model.request;

public class LoginRequest {
    private String account;
    private String password;

    public LoginRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
