/*
 * Read-only response with an isPayedStar flag, a pay URL, and QQ and WeChat contact strings, each
 * returned by its getter.
 */
package com.app.model.response;

public class GetUserWxQqResponse {
    private int isPayedStar;
    private String payUrl;
    private String qq;
    private String weChat;

    public int getIsPayedStar() {
        return isPayedStar;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getQq() {
        return qq;
    }

    public String getWeChat() {
        return weChat;
    }
}
