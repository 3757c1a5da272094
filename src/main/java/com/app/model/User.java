package com.app.model;

/**
 * The signed-in user: a UserBase with the settings of its own account.
 */
public class User extends UserBase {
    private int         showYiDun;                 // 是否显示易盾
    /**
     * MatcherInfo must stay Serializable, because User inherits Serializable from UserBase.
     */
    private MatcherInfo matcherInfo;               // 征友条件

    public int getShowYiDun() {
        return showYiDun;
    }

    public void setMatcherInfo(MatcherInfo matcherInfo) {
        this.matcherInfo = matcherInfo;
    }
}
