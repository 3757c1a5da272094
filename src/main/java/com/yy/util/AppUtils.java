/*
 * Converts dp to pixels by the app's display density, rounded to the nearest pixel.
 */
package com.yy.util;

import com.app.YYApplication;

public class AppUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * YYApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
