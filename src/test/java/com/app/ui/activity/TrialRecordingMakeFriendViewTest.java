/*
 * Drives the voice-reply screen of TrialRecordingMakeFriendView, opened with from
 * "replyAndIntroduce" for a signed-in account. setUp starts the DatingServer, builds the activity
 * and long-presses the record button, so each test begins mid-recording. release ends the
 * recording with a touch-up event, which leads to the upload. The tests write the recording file
 * themselves, then check the upload toast, the stored voice URL, and playback of the file kept
 * under the server's voice URL.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.util.prefs.ConfigManager;
import com.app.util.voice.VoiceFileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.DatingServer;

/** The voice reply: long-press to record, upload, play back. */
@RunWith(RobolectricTestRunner.class)
public class TrialRecordingMakeFriendViewTest {
    private DatingServer server;
    /**
     * Kept so tearDown can pause, stop and destroy the activity before the server stops.
     */
    private ActivityController<TrialRecordingMakeFriendView> controller;
    private TrialRecordingMakeFriendView activity;
    private Button record;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        StandIn.signIn("13800000002", "654321");
        Intent intent = new Intent(YYApplication.getInstance(), TrialRecordingMakeFriendView.class).putExtra("from", "replyAndIntroduce");
        controller = Robolectric.buildActivity(TrialRecordingMakeFriendView.class, intent).setup();
        activity = controller.get();
        record = activity.findViewById(R.id.record);
        // Recording begins here, and each test ends it through release.
        record.performLongClick();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private void release() {
        // A bare ACTION_UP at time 0 and position 0,0 ends the long-press recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void recordingIsUploadedAndPlaysBack() throws Exception {
        // Starts with the AMR header followed by ten digits. The same bytes are compared after
        // playback.
        byte[] sound = "#!AMR\n0123456789".getBytes("UTF-8");
        // Robolectric's MediaRecorder writes nothing: the test is the microphone.
        FileOutputStream out = new FileOutputStream(VoiceFileManager.getInstance().getVoiceFilePath("record_2001"));
        out.write(sound);
        out.close();
        release();
        StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("重新录音", record.getText().toString());
        assertEquals("2001", ConfigManager.getInstance().getVoiceUrl());

        activity.findViewById(R.id.voice_play).performClick();
        assertTrue(activity.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_pause).getVisibility());
        // The played file is read from the path VoiceFileManager gives for the server's voice URL,
        // and it must hold exactly the recorded bytes.
        byte[] kept = Files.readAllBytes(Paths.get(VoiceFileManager.getInstance().getVoiceFilePath(server.url() + "/voice/2001.amr")));
        assertEquals(new String(sound, "UTF-8"), new String(kept, "UTF-8"));
    }

    @Test
    public void aRecordingAfterTheScreenCameBackIsUploaded() throws Exception {
        // The screen is stopped mid-recording, and the /setting/setReply call is settled while it
        // is in the background, before the screen comes back.
        controller.pause().stop();
        StandIn.settle(server, "/setting/setReply", 1);
        controller.restart().resume();
        // Ends the recording begun in setUp; the long press that follows starts the one the reused
        // test uploads.
        release();
        record.performLongClick();
        recordingIsUploadedAndPlaysBack();
    }

    @Test
    public void aRecordingWithNoSoundFailsToUpload() throws Exception {
        // Nothing is written to the recording file, so the upload fails and no voice URL is
        // stored.
        release();
        StandIn.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ConfigManager.getInstance().getVoiceUrl());
    }
}
