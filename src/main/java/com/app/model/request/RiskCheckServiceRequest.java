/*
 * Request body carrying one service type string, fixed at construction.
 */
package com.app.model.request;

public class RiskCheckServiceRequest {
    private String serviceType;

    public RiskCheckServiceRequest(String serviceType) {
        this.serviceType = serviceType;
    }
}
