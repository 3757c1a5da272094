/*
 * Logging helpers that write to logcat only while DEBUG is true; the one-argument log uses tag YY,
 * and log writes at debug level.
 */
package com.yy.util;

import android.util.Log;

public class DebugLog {
    /**
     * Public and not final, so any caller can switch logging on or off at run time.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "YY";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }
}
