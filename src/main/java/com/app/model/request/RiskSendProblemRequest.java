/*
 * Request body carrying one problem text, fixed at construction.
 */
package com.app.model.request;

public class RiskSendProblemRequest {
    private String problem;

    public RiskSendProblemRequest(String problem) {
        this.problem = problem;
    }
}
