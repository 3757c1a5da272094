/*
 * One String success flag, so readers compare it as text, not as a number.
 */
package com.app.model.response;

/**
 * 关闭提问
 */
public class RiskSendProblemResponse {
    private String isSucceed;// 是否成功

    public String getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }
}
