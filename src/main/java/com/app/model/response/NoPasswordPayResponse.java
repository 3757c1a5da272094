/*
 * Stores an int success flag and a pay URL string, each returned and replaced directly by its own
 * accessor pair.
 */
package com.app.model.response;

public class NoPasswordPayResponse {
    private int isSucceed;
    private String payUrl;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
