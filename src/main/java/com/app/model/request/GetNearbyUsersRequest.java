/*
 * Body of /lbs/getNearbyUsers, carrying only lbsFlag as JSON.
 */
package com.app.model.request;

public class GetNearbyUsersRequest {
    private String lbsFlag;

    public GetNearbyUsersRequest(String lbsFlag) {
        this.lbsFlag = lbsFlag;
    }
}
