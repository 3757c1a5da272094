package com.app.util;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToastUtil {

    public static void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(YYApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** True when the signed-in user is a man. */
    public static boolean isMale() {
        User user = YYApplication.getInstance().getCurrentUser();
        // No signed-in user counts as not male; gender 0 means male.
        return user != null && user.getGender() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** count items of the list, picked at random, each once. */
    public static List<String> randomPick(List<String> list, int count) {
        // Copies before shuffling so the caller's list keeps its order; e.g. 5 items with count 3
        // gives 3, count above 5 gives all 5, a negative count throws.
        List<String> shuffled = new ArrayList<String>(list);
        Collections.shuffle(shuffled);
        return new ArrayList<String>(shuffled.subList(0, Math.min(count, shuffled.size())));
    }

    /** True for an http or https address. */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
