package com.app;

import android.app.Application;
import android.preference.PreferenceManager;

import com.android.volley.toolbox.Volley;
import com.app.config.ServerConfig;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.RegisterPkResponse;
import com.yy.util.image.YYImageLoader;
import com.yy.util.text.StringUtil;

/**
 * The app: holds the signed-in user and what later screens reuse of the server's answers.
 */
public class YYApplication extends Application {
    /** Setting that points the app at its server; without it ServerConfig.baseUrl is used. */
    public static final String KEY_SERVER_URL = "server_url";

    private static YYApplication instance;

    private User               currentUser;
    private RegisterPkResponse registerPkResponse;
    private GetConfigInfoResponse configInfo;
    private YYImageLoader      imageLoader;

    public static YYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getServerUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_SERVER_URL, null);
        return StringUtil.isEmpty(url) ? ServerConfig.baseUrl : url;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }

    public String getCurrentUserId() {
        return currentUser == null ? null : currentUser.getId();
    }

    public String getCurrentUserNickName() {
        return currentUser == null ? null : currentUser.getNickName();
    }

    /** The current user's picture, or null when it has none. */
    public String getCurrentUserIcon() {
        return currentUser == null || currentUser.getImage() == null ? null : currentUser.getImage().getThumbnailUrl();
    }

    /** The current user's gender as text: "0" male, "1" female. */
    public String getCurrentUserGender() {
        return currentUser == null ? null : String.valueOf(currentUser.getGender());
    }

    public GetConfigInfoResponse getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(GetConfigInfoResponse configInfo) {
        this.configInfo = configInfo;
    }

    public YYImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new YYImageLoader(Volley.newRequestQueue(this));
        }
        return imageLoader;
    }

    public void saveRegisterPkResponse(RegisterPkResponse response) {
        registerPkResponse = response;
    }

    public RegisterPkResponse loadRegisterPkResponse() {
        return registerPkResponse;
    }
}
