/*
 * Read-only response with a service type, a URL and an isFreePay flag, the last two matching the
 * arguments of YYBaseActivity.showRiskUnlockDialog.
 */
package com.app.model.response;

public class RiskAcceptInviteResponse {
    private String serviceType;
    private String url;
    private int isFreePay;

    public String getServiceType() {
        return serviceType;
    }

    public String getUrl() {
        return url;
    }

    public int getIsFreePay() {
        return isFreePay;
    }
}
