package com.app.model;

import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;

/**
 * Whether the online girls (and with them the map) are on, as the config says.
 */
public class OnlineGirlCfg {
    private int onLineGirlFlag;                    // 1：开启

    public static boolean isOnLineGirlFlag() {
        GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
        // False until a config has arrived, and false when it lacks this section. Only the value 1
        // turns it on.
        return config != null && config.getOnlineGirlCfg() != null && config.getOnlineGirlCfg().onLineGirlFlag == 1;
    }
}
