/*
 * Read-only response with a needMatch flag and two UserBase values, one for now and one for
 * before, each returned by its getter.
 */
package com.app.model.response;

import com.app.model.UserBase;

public class GetPretendLoverInfoResponse {
    private int needMatch;
    private UserBase userBaseNow;
    private UserBase userBasePre;

    public int getNeedMatch() {
        return needMatch;
    }

    public UserBase getUserBaseNow() {
        return userBaseNow;
    }

    public UserBase getUserBasePre() {
        return userBasePre;
    }
}
