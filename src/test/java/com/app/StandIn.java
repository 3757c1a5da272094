package com.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

import stub.DatingServer;

/** Starts the stand-in server for a test and points the app's server setting at it. */
public class StandIn {

    public static DatingServer start() throws Exception {
        DatingServer server = new DatingServer();
        String url = server.start();
        PreferenceManager.getDefaultSharedPreferences(YYApplication.getInstance()).edit()
                .putString(YYApplication.KEY_SERVER_URL, url).commit();
        return server;
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
