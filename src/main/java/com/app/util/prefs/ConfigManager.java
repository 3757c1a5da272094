package com.app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;
import com.app.model.ReplyCfg;
import com.app.model.response.GetConfigInfoResponse;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class ConfigManager {
    private static final String KEY_ACCOUNT  = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SEX      = "sex";
    private static final String KEY_LBS_FLAG = "lbsFlag";
    private static final String KEY_MAP_USERS_OPENED = "mapUsersOpened";
    private static final String KEY_CUSTOM_CALL = "customCall";

    private static ConfigManager instance;

    public static ConfigManager getInstance() {
        // Built on first call, without locking.
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        // Looked up on every call; Android keeps one instance per name, so all reads and writes
        // share the "config" file.
        return YYApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The account of the last sign-in, used to sign in again at the start. */
    public void saveAccount(String account, String password) {
        // commit writes to disk synchronously on the calling thread and returns when done.
        preferences().edit().putString(KEY_ACCOUNT, account).putString(KEY_PASSWORD, password).commit();
    }

    public String getAccount() {
        return preferences().getString(KEY_ACCOUNT, null);
    }

    public String getPassword() {
        return preferences().getString(KEY_PASSWORD, null);
    }

    /** The signed-in user's sex: 0 male, 1 female, -1 unknown. */
    public int getSex() {
        // Stays -1 until setSex is first called.
        return preferences().getInt(KEY_SEX, -1);
    }

    public void setSex(int sex) {
        preferences().edit().putInt(KEY_SEX, sex).commit();
    }

    /**
     * These generic accessors share the same file, so their keys must not clash with the KEY_
     * constants.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    /** The map's lbs flag kept on this device, for when the config has none. */
    public String getLbsFlag() {
        // This class has no setter for it; null when nothing has stored it.
        return preferences().getString(KEY_LBS_FLAG, null);
    }

    public void setMapUsersOpened(boolean opened) {
        preferences().edit().putBoolean(KEY_MAP_USERS_OPENED, opened).commit();
    }

    /** The user's own greeting. */
    public String getCustomCall() {
        // Null until setCustomCall first saves a greeting.
        return preferences().getString(KEY_CUSTOM_CALL, null);
    }

    public void setCustomCall(String text) {
        preferences().edit().putString(KEY_CUSTOM_CALL, text).commit();
    }

    /** The voice URL of the reply config, the key the user's voice reply is kept under. */
    public String getVoiceUrl() {
        GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
        // Null when the config is not loaded yet or has no reply part.
        ReplyCfg replyCfg = config == null ? null : config.getReplyCfg();
        return replyCfg == null ? null : replyCfg.getVoiceUrl();
    }
}
