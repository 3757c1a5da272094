/*
 * Stores a service type string, a URL, an answer image URL and an int free-pay flag.
 * getAnswerImageUrl turns a relative image path into an absolute one and writes the result back
 * into the field. Later calls then find the http or https prefix and return the value unchanged.
 */
package com.app.model.response;

import com.app.YYApplication;
import com.app.config.ServerConfig;
import com.yy.util.text.StringUtil;

public class RiskCheckServiceResponse {
    private String serviceType;          // 0有服务（到申请界面），1失败（到列表界面）
    private String url;
    private String answerImageUrl;       // 相对地址时拼接服务器地址
    private int isFreePay;               // 0 - 不是一元购，1 - 一元购

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAnswerImageUrl() {
        // Null or empty values are returned as is.
        if (!StringUtil.isEmpty(answerImageUrl)) {
            // The prefix check ignores case and surrounding spaces, but the stored value keeps its
            // own case and spaces.
            String temp = answerImageUrl.trim().toLowerCase();
            if (!temp.startsWith("http://") && !temp.startsWith("https://")) {
                try {
                    String url = YYApplication.getInstance().getServerUrl();
                    // Example: "img/a.png" becomes the server URL plus "/img/a.png".
                    answerImageUrl = url + "/" + answerImageUrl;
                } catch (Exception e) {
                    // Any exception from the lookup falls back to ServerConfig.baseUrl.
                    answerImageUrl = ServerConfig.baseUrl + "/" + answerImageUrl;
                }
            }

        }
        return answerImageUrl;
    }

    public void setAnswerImageUrl(String answerImageUrl) {
        this.answerImageUrl = answerImageUrl;
    }

    public int getIsFreePay() {
        return isFreePay;
    }

    public void setIsFreePay(int isFreePay) {
        this.isFreePay = isFreePay;
    }
}
