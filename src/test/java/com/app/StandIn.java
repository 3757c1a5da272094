package com.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.ui.activity.HomeActivity;
import com.app.util.prefs.ConfigManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.DatingServer;

/** Starts the stand-in server for a test and points the app's server setting at it. */
public class StandIn {

    public static DatingServer start() throws Exception {
        DatingServer server = new DatingServer();
        String url = server.start();
        // commit() writes the setting before this returns, so the server address is in place
        // before the app starts.
        PreferenceManager.getDefaultSharedPreferences(YYApplication.getInstance()).edit()
                .putString(YYApplication.KEY_SERVER_URL, url).commit();
        return server;
    }

    /** Signs in as the program does at its start: HomeActivity with the saved account. */
    public static HomeActivity signIn(String account, String password) throws Exception {
        ConfigManager.getInstance().saveAccount(account, password);
        // setup() takes the activity through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Signed in once the application holds config info, within waitFor's ten seconds.
        waitFor(() -> YYApplication.getInstance().getConfigInfo() != null);
        return home;
    }

    /** Waits until the stand-in has been asked count times for path, then lets its answers arrive. */
    public static void settle(DatingServer server, String path, long count) throws Exception {
        // Counts only calls to exactly this path.
        waitFor(() -> server.calledUrls().stream().filter(path::equals).count() >= count);
        // About 300 ms in 10 ms steps, so answers to requests just seen reach the main looper and
        // run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline of 10,000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks posted to it; the sleep gives the server's
            // threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the deadline, so a condition met at the last moment passes;
        // otherwise it fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}
