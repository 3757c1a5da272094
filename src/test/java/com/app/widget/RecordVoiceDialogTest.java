/*
 * Checks the voice recording dialog through AppEventBus. Mic volume events pick the microphone
 * drawable. Each recording is expected to end with one EventRecordComplete carrying its length in
 * seconds and whether it ended on its own. Completions is registered as a subscriber at the start
 * and unregistered at the end.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.app.R;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordMicVol;
import com.app.util.AppEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The record-voice dialog. */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceDialogTest {

    /**
     * Subscriber that collects completion events in arrival order; the test reads the list
     * directly.
     */
    public static class Completions {
        public final List<EventRecordComplete> events = new ArrayList<EventRecordComplete>();

        public void onEventMainThread(EventRecordComplete event) {
            events.add(event);
        }
    }

    @Test
    public void showsTheMicLevelAndEndsOnDismissOrAtTheLimit() {
        Completions done = new Completions();
        AppEventBus.getDefault().register(done);
        RecordVoiceDialog dialog = new RecordVoiceDialog(Robolectric.setupActivity(Activity.class));
        dialog.startRecording("room1");
        assertTrue(dialog.isShowing());
        // A mic volume of 4 is expected to select microphone_2 as the background.
        AppEventBus.getDefault().post(new EventRecordMicVol(4));
        ImageView microphone = dialog.findViewById(R.id.microphone);
        assertEquals(R.drawable.microphone_2, shadowOf(microphone.getBackground()).getCreatedFromResId());
        // Three seconds pass on the paused looper before the manual dismiss, so the event reports
        // a length of 3 and auto false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(1, done.events.size());
        assertFalse(done.events.get(0).auto);
        assertEquals(3, done.events.get(0).timeLength);

        dialog.startRecording("room1");
        // 21 seconds go past the 20-second length the assertion expects, so the dialog ends itself
        // with auto true and a length of 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(2, done.events.size());
        assertTrue(done.events.get(1).auto);
        assertEquals(20, done.events.get(1).timeLength);
        // Dismissing after the automatic end posts no second event, so the count stays at 2.
        dialog.dismiss();
        assertEquals(2, done.events.size());
        AppEventBus.getDefault().unregister(done);
    }
}
