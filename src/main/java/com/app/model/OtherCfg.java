/*
 * Two config values read through getters: lbsFlag as text and onlineDialogFlag as an int.
 */
package com.app.model;

public class OtherCfg {
    private String lbsFlag;                        // 附近的人入口
    private int    onlineDialogFlag;               // 打招呼弹窗类型

    public String getLbsFlag() {
        return lbsFlag;
    }

    public int getOnlineDialogFlag() {
        return onlineDialogFlag;
    }
}
