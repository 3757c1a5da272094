/*
 * Keeps a String sent flag and a list of problem strings. The flag is text, so readers compare
 * strings, and both fields are null until set.
 */
package com.app.model.response;

import java.util.List;

public class RiskProblemsResponse {
    private String hasSend;// 是否已提问，0未提问，1已提问
    private List<String> riskProblems;

    public String getHasSend() {
        return hasSend;
    }

    public void setHasSend(String hasSend) {
        this.hasSend = hasSend;
    }

    public List<String> getRiskProblems() {
        return riskProblems;
    }

    public void setRiskProblems(List<String> riskProblems) {
        this.riskProblems = riskProblems;
    }
}
