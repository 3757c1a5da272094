/*
 * Runs a two-step startup through one HttpCallback. If YYApplication holds no user, it signs in
 * with the account saved by ConfigManager, and the sign-in response then triggers the config
 * request. If a user is already present, it goes straight to the config request. When the config
 * arrives it is stored in YYApplication and the video dating fragment is added once. All pending
 * requests are cancelled when the screen is destroyed.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.LoginResponse;
import com.app.ui.fragment.VideoDatingFragment;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.UserInfoManager;
import com.app.util.prefs.ConfigManager;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.http.HttpCallback;

/**
 * The launcher: signs in again with the saved account, loads the app's config, then shows the
 * video dating.
 */
public class HomeActivity extends YYBaseActivity implements HttpCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ((ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.home_bar_fragment))
                .setTitle(getString(R.string.app_name));
        findViewById(R.id.home_privilege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PrivilegeActivity.class));
            }
        });
        if (YYApplication.getInstance().getCurrentUser() == null) {
            ConfigManager config = ConfigManager.getInstance();
            // When nothing was saved, both values are null; the request is still sent, and any
            // failure shows up as a toast.
            RequestManager.getInstance().request(new LoginRequest(config.getAccount(), config.getPassword()),
                    LoginResponse.class, this);
        } else {
            RequestManager.getInstance().getConfigInfo(GetConfigInfoResponse.class, this);
        }
    }

    @Override
    public void onResponeStart(String url) {
        // Both requests share this callback, so the loading dialog shows again for each step.
        showLoadingDialog("正在加载...");
    }

    @Override
    public void onLoading(String url, long totalSize, long currentSize) {
    }

    @Override
    public void onSuccess(String url, Object object) {
        dismissLoadingDialog();
        // Order matters: the user, the sex and the search labels are stored before the config
        // request, so code that runs after the config loads can see them.
        if (object instanceof LoginResponse) {
            YYApplication.getInstance().setCurrentUser(((LoginResponse) object).getUser());
            ConfigManager.getInstance().setSex(((LoginResponse) object).getUser().getGender());
            UserInfoManager.setConfig(new UserInfoManager.Config(((LoginResponse) object).getSearchLabelList()));
            RequestManager.getInstance().getConfigInfo(GetConfigInfoResponse.class, this);
        } else if (object instanceof GetConfigInfoResponse) {
            YYApplication.getInstance().setConfigInfo((GetConfigInfoResponse) object);
            // Checking for an existing fragment stops a second config response, or a restored
            // activity, from stacking another VideoDatingFragment.
            if (getSupportFragmentManager().findFragmentById(R.id.home_content) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.home_content, new VideoDatingFragment()).commit();
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        dismissLoadingDialog();
        // An empty server message falls back to a generic network-failure text.
        ToastUtil.showToast(TextUtils.isEmpty(msg) ? "网络连接失败" : msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAllRequests(this);
    }
}
