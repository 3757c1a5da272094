/*
 * Read-only holder of four config sections: reply, other, member centre and online-girl, each
 * returned by its own getter. There are no setters, so the private fields can be filled only by
 * reflection-based deserialisation.
 */
package com.app.model.response;

import com.app.model.MemberCenterCfg;
import com.app.model.OnlineGirlCfg;
import com.app.model.OtherCfg;
import com.app.model.ReplyCfg;

/**
 * The app's settings, loaded once after sign-in and kept in YYApplication.
 */
public class GetConfigInfoResponse {
    private ReplyCfg        replyCfg;                  // 自动回复
    private OtherCfg        otherCfg;
    private MemberCenterCfg memberCenterCfg;           // 会员中心
    private OnlineGirlCfg   onlineGirlCfg;

    public ReplyCfg getReplyCfg() {
        return replyCfg;
    }

    public OtherCfg getOtherCfg() {
        return otherCfg;
    }

    /**
     * Callers such as YiDunHelper check this section for null before reading from it.
     */
    public MemberCenterCfg getMemberCenterCfg() {
        return memberCenterCfg;
    }

    public OnlineGirlCfg getOnlineGirlCfg() {
        return onlineGirlCfg;
    }
}
