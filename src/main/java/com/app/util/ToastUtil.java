package com.app.util;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.app.YYApplication;

public class ToastUtil {

    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(YYApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** True for an http or https address. */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
