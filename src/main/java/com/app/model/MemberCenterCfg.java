package com.app.model;

/**
 * Member-centre settings from the config: whether the YiDun service row shows, its title and its
 * validity.
 */
public class MemberCenterCfg {
    /**
     * An int flag, not a boolean. Compare it with 1, as OnlineGirlCfg does with its flag.
     */
    private int    showYiDun;
    private String yidunTitle;
    private String yidunTime;
    private String yidunUrl;                   // 诚信值查询页

    public int getShowYiDun() {
        return showYiDun;
    }

    public String getYidunTitle() {
        return yidunTitle;
    }

    public String getYidunTime() {
        return yidunTime;
    }

    public String getYidunUrl() {
        return yidunUrl;
    }
}
