package com.app.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * The privilege hub: one rule list per tile, planType 0 for a free plan, isCrownVip 1 when the
 * privilege is open.
 */
public class GetPrivilegeThemeInfoResponse implements Serializable {
    /**
     * The outer list holds one entry per tile, each inner list that tile's rules; null when the
     * reply has none.
     */
    private List<List<String>> listRule;
    private int                planType;
    private int                isCrownVip;                // 特权是否已开通（0：未开通；1：已开通）

    public List<List<String>> getListRule() {
        return listRule;
    }

    public int getPlanType() {
        return planType;
    }

    public int getIsCrownVip() {
        return isCrownVip;
    }
}
