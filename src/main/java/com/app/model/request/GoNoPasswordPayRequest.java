/*
 * Body of /pay/goNoPasswordPay, carrying only the serviceId as JSON.
 */
package com.app.model.request;

public class GoNoPasswordPayRequest {
    private String serviceId;

    public GoNoPasswordPayRequest(String serviceId) {
        this.serviceId = serviceId;
    }
}
