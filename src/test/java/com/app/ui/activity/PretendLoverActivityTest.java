/*
 * Runs PretendLoverActivity for two signed-in accounts and moves its timers by hand. Matching
 * starts on its own when the screen opens. advance pushes the main looper forward so the delayed
 * match steps run, and the tests then wait for the partner's name, the toast, or the message the
 * server records. The DatingServer starts before each test and stops after; one test stops it
 * early so that later requests fail.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.DatingServer;

/** Pretend lover. */
@RunWith(RobolectricTestRunner.class)
public class PretendLoverActivityTest {
    private DatingServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Moves the main looper forward in 100 ms steps and sleeps 5 ms between them, so replies from
     * other threads can be posted before the next step. 3000 runs 30 steps; a value that is not a
     * multiple of 100 rounds up, so 250 runs 3.
     */
    private void advance(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    @Test
    public void matchStartsByItselfAndNotifiesThePartner() throws Exception {
        StandIn.signIn("13800000001", "123456");
        PretendLoverActivity activity = Robolectric.buildActivity(PretendLoverActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.show_text);
        StandIn.waitFor(() -> text.getText().toString().startsWith("正在进行匹配"));
        // While the match is running, the button cannot be clicked.
        assertFalse(activity.findViewById(R.id.btn).isClickable());
        // After three seconds the match is due. The loop below keeps advancing 200 ms at a time,
        // because the result also needs a network reply.
        advance(3000);
        StandIn.waitFor(() -> { advance(200); return "已通知小雪".equals(ShadowToast.getTextOfLatestToast()); });
        assertTrue(text.getText().toString().contains("小雪"));

        // A second screen for the same account shows the partner and a disabled button, so the
        // match outlives the first screen.
        PretendLoverActivity again = Robolectric.buildActivity(PretendLoverActivity.class).setup().get();
        TextView matched = again.findViewById(R.id.show_text);
        StandIn.waitFor(() -> matched.getText().toString().contains("小雪"));
        assertFalse(again.findViewById(R.id.btn).isClickable());
    }

    @Test
    public void aPartnerWhosePictureFailsIsStillMatched() throws Exception {
        StandIn.signIn("13800000002", "654321");
        PretendLoverActivity activity = Robolectric.buildActivity(PretendLoverActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.show_text);
        StandIn.waitFor(() -> text.getText().toString().startsWith("正在进行匹配"));
        // Stopping the server once matching has begun makes every later request fail, including
        // the partner's picture, yet the partner's name must still appear.
        server.stop();
        advance(3000);
        StandIn.waitFor(() -> { advance(200); return text.getText().toString().contains("阿明"); });
    }

    @Test
    public void femaleUserSendsALoveMessageButNotAnEmptyOne() throws Exception {
        StandIn.signIn("13800000002", "654321");
        Robolectric.buildActivity(PretendLoverActivity.class).setup();
        advance(3000);
        // For this account a love-message input dialog appears after the match, so the test waits
        // until the latest dialog has its confirm button.
        StandIn.waitFor(() -> { advance(200); return ShadowDialog.getLatestDialog().findViewById(R.id.btn_love_input_dialog_sure) != null; });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Button sure = dialog.findViewById(R.id.btn_love_input_dialog_sure);
        // Empty content is refused with a toast, and the dialog stays open.
        sure.performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_love_input_dialog_content)).setText(" 想你了 ");
        // The spaces around the text are trimmed before sending, as the server records "想你了",
        // addressed to user 1001.
        sure.performClick();
        assertFalse(dialog.isShowing());
        // The dialog closes at once, but the message reaches the server later, so the test waits
        // for exactly one recorded message.
        StandIn.waitFor(() -> server.messages().size() == 1);
        assertEquals("想你了", server.messages().get(0).get("content").getAsString());
        assertEquals("1001", server.messages().get(0).get("toUserId").getAsString());
    }
}
