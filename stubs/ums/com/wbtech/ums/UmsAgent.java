package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK, which can't be had: it keeps each event in memory, in order,
 * and logs it.
 */
public class UmsAgent {
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void onEvent(Context context, String event) {
        events.add(event);
        Log.i("UmsAgent", "event " + event);
    }

    public static synchronized void onEvent(Context context, String event, List<String> extra) {
        onEvent(context, event + " " + extra);
    }

    public static void onResume(Context context) {
        onEvent(context, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onEvent(context, "onPause " + context.getClass().getSimpleName());
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
