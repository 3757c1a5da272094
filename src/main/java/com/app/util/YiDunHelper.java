/*
 * Opens the member-centre yidun page in the browser when the loaded config has a non-empty URL for
 * it; otherwise it shows a toast saying the check is unavailable.
 */
package com.app.util;

import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;

/**
 * The integrity check (易盾): its page is given by the member-centre config.
 */
public class YiDunHelper {

    public static void start(YYBaseActivity activity) {
        GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
        // Each link in the chain is checked, so a config that has not loaded yet leads to the
        // toast.
        if (config != null && config.getMemberCenterCfg() != null && ToastUtil.isNotEmpty(config.getMemberCenterCfg().getYidunUrl())) {
            activity.showWebViewActivity(config.getMemberCenterCfg().getYidunUrl(), "诚信值查询");
        } else {
            ToastUtil.showToast("暂时无法查询");
        }
    }
}
