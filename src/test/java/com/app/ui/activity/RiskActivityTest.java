/*
 * Signs in against the DatingServer, opens RiskActivity, and checks choosing a command, sending
 * it, and the limit that applies once one has been sent. open waits for the first command from the
 * server before returning the activity, so every step starts from a loaded screen.
 */
package com.app.ui.activity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DatingServer;

/** Risk commands. */
@RunWith(RobolectricTestRunner.class)
public class RiskActivityTest {
    private DatingServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RiskActivity open() throws Exception {
        RiskActivity activity = Robolectric.buildActivity(RiskActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.risk_text);
        // The first command appearing is the sign that the command list has loaded.
        StandIn.waitFor(() -> "唱一首情歌给我听".equals(text.getText().toString()));
        return activity;
    }

    @Test
    public void pickSendToastAndClose() throws Exception {
        RiskActivity activity = open();
        activity.findViewById(R.id.rl_risk_more).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "大冒险指令".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is chosen and confirmed, so the text becomes the second command in the server's
        // list.
        shadowOf(pick).clickOnItem(1);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView text = activity.findViewById(R.id.risk_text);
        StandIn.waitFor(() -> "说出你的初恋故事".equals(text.getText().toString()));

        activity.findViewById(R.id.btn_risk_send).performClick();
        // A successful send toasts and closes the screen.
        StandIn.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的指令已经群发"));

        // After one send, a reopened screen has its send button disabled. Forcing a click gets the
        // already-asked reply and leaves the screen open.
        RiskActivity again = open();
        assertFalse(again.findViewById(R.id.btn_risk_send).isClickable());
        again.findViewById(R.id.btn_risk_send).performClick();
        StandIn.waitFor(() -> "今天已经提过问了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
