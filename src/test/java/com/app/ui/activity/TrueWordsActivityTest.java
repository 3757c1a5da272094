/*
 * Opens TrueWordsActivity against the DatingServer and checks picking a question, sending it, the
 * limit after one send, a send whose reply arrives after the screen is destroyed, and the notice
 * the second account sees. open waits until the first question from the server is shown.
 * latestAlert waits for an alert whose title or message matches. The server starts before each
 * test and stops after; each test signs in itself, because the accounts differ.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DatingServer;

/** True words. */
@RunWith(RobolectricTestRunner.class)
public class TrueWordsActivityTest {
    private DatingServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TrueWordsActivity open() throws Exception {
        TrueWordsActivity activity = Robolectric.buildActivity(TrueWordsActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text);
        // The first question appearing means the question list has loaded.
        StandIn.waitFor(() -> "你谈过几次恋爱？".equals(text.getText().toString()));
        return activity;
    }

    /** The alert dialog shown last, once its title or message reads text. */
    private static AlertDialog latestAlert(String text) throws Exception {
        // Title and message both go through String.valueOf, so an alert without a title compares
        // as "null" instead of throwing.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (text.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()))
                || text.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickSendAndTheResultDialogGreysTheButton() throws Exception {
        StandIn.signIn("13800000001", "123456");
        TrueWordsActivity activity = open();
        activity.findViewById(R.id.rl_more).performClick();
        AlertDialog pick = latestAlert("真心话问题");
        // Item 2 is chosen, so the text becomes the third question in the server's list.
        shadowOf(pick).clickOnItem(2);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView text = activity.findViewById(R.id.text);
        StandIn.waitFor(() -> "你理想中的另一半是什么样子？".equals(text.getText().toString()));

        activity.findViewById(R.id.btn_send).performClick();
        AlertDialog result = latestAlert("真心话已发出");
        // While the result dialog is open, the send button is still clickable; it is disabled only
        // once the dialog's confirm is pressed.
        assertTrue(activity.findViewById(R.id.btn_send).isClickable());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> !activity.findViewById(R.id.btn_send).isClickable());

        // A reopened screen starts with the button disabled. A forced click gets the already-asked
        // toast.
        TrueWordsActivity again = open();
        assertFalse(again.findViewById(R.id.btn_send).isClickable());
        again.findViewById(R.id.btn_send).performClick();
        StandIn.waitFor(() -> "今天已经提过问了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSendAnsweredAfterTheScreenClosedShowsNothing() throws Exception {
        StandIn.signIn("13800000001", "123456");
        ActivityController<TrueWordsActivity> controller = Robolectric.buildActivity(TrueWordsActivity.class).setup();
        TextView text = controller.get().findViewById(R.id.text);
        StandIn.waitFor(() -> "你谈过几次恋爱？".equals(text.getText().toString()));
        controller.get().findViewById(R.id.btn_send).performClick();
        // The send reaches the stand-in before the screen closes; its answer waits on the main looper.
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms, for at most ten seconds of real time, until the server has seen the
        // send, so the screen is destroyed while the reply is still pending.
        while (!server.calledUrls().contains("/privilege/sendTrueWord") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The activity is destroyed first; settle then lets the single /privilege/sendTrueWord
        // reply be processed.
        controller.pause().stop().destroy();
        StandIn.settle(server, "/privilege/sendTrueWord", 1);
        // The result alert must not show for a screen that has already been destroyed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "真心话已发出".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
    }

    @Test
    public void femaleUsersGetTheNotice() throws Exception {
        StandIn.signIn("13800000002", "654321");
        open().findViewById(R.id.btn_send).performClick();
        // For the second account the send shows a notice with a different message. getClass checks
        // that it is exactly an AlertDialog, not a subclass.
        assertEquals(AlertDialog.class, latestAlert("你的真心话已经发出，耐心等待他们的回复吧～").getClass());
    }
}
