/*
 * Holds process-wide state in the one Application instance that getInstance returns: the signed-in
 * user, the server's config answer, the register answer and the say-hello popup's progress. All of
 * these live only in fields, so they are lost when the process ends. The network code reads
 * getServerUrl on every call, so a changed setting applies to the next request. The say-hello
 * member list is the one value read from storage, through DBManager, for the current user.
 */
package com.app;

import android.app.Application;
import android.preference.PreferenceManager;

import com.android.volley.toolbox.Volley;
import com.app.config.ServerConfig;
import com.app.db.DBManager;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.RegisterPkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yy.util.image.YYImageLoader;
import com.yy.util.text.StringUtil;

import java.util.ArrayList;

/**
 * The app: holds the signed-in user and what later screens reuse of the server's answers.
 */
public class YYApplication extends Application {
    /** Setting that points the app at its server; without it ServerConfig.baseUrl is used. */
    public static final String KEY_SERVER_URL = "server_url";

    /**
     * Set in onCreate; getInstance returns null until the platform has created the application.
     */
    private static YYApplication instance;

    private User               currentUser;
    private RegisterPkResponse registerPkResponse;
    private GetConfigInfoResponse configInfo;
    private YYImageLoader      imageLoader;
    /**
     * Starts at -1, below any list index, and changes only through its setter.
     */
    private int                sayHelloUserIndex = -1;
    private int[]              sayHelloQuestionOrder;
    private int                sayHelloViewedCount;

    public static YYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getServerUrl() {
        // Read from the default shared preferences on every call rather than cached, so a new
        // value takes effect at once; a missing or empty value falls back to the built-in URL.
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_SERVER_URL, null);
        return StringUtil.isEmpty(url) ? ServerConfig.baseUrl : url;
    }

    /** Where relative image paths are found: the server. */
    public String getImageBaseUrl() {
        return getServerUrl() + "/";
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
        // Built on first use with its own Volley queue, separate from the queue RequestManager
        // creates.
        if (imageLoader == null) {
            imageLoader = new YYImageLoader(Volley.newRequestQueue(this));
        }
        return imageLoader;
    }

    /**
     * The say-hello popup's members, as last saved for the current user: the listMemberBase of
     * the JSON in the DB; null when none is saved.
     */
    public ArrayList<UserBase> getSayHelloMemberList() {
        // The task is null when nobody is signed in, so the list always belongs to the current
        // user's row.
        DBTask task = DBManager.getInstance(this).getDBTask();
        if (task == null || StringUtil.isEmpty(task.getSayHelloRecommendData())) {
            return null;
        }
        JsonObject data = new Gson().fromJson(task.getSayHelloRecommendData(), JsonObject.class);
        // If the saved JSON has no listMemberBase key, data.get gives null and Gson returns null.
        // The stored text is parsed again on every call.
        return new Gson().fromJson(data.get("listMemberBase"), new TypeToken<ArrayList<UserBase>>() {
        }.getType());
    }

    public int getSayHelloUserIndex() {
        return sayHelloUserIndex;
    }

    public void setSayHelloUserIndex(int index) {
        sayHelloUserIndex = index;
    }

    public int[] getSayHelloQuestionOrder() {
        return sayHelloQuestionOrder;
    }

    public void setSayHelloQuestionOrder(int[] order) {
        sayHelloQuestionOrder = order;
    }

    public int getSayHelloViewedCount() {
        return sayHelloViewedCount;
    }

    public void setSayHelloViewedCount(int count) {
        sayHelloViewedCount = count;
    }

    /**
     * Kept only in this field and never written to storage, so loadRegisterPkResponse returns null
     * after the process restarts.
     */
    public void saveRegisterPkResponse(RegisterPkResponse response) {
        registerPkResponse = response;
    }

    public RegisterPkResponse loadRegisterPkResponse() {
        return registerPkResponse;
    }
}
