/*
 * Builds RiskInviteActivity from an intent carrying the inviting user and the command text, then
 * checks the ringing, the sixty-second countdown and what accepting does. The countdown is driven
 * by idling the main looper. Accepting leads to the payment page or to PrivilegeActivity,
 * depending on whether the server has user 1001 marked as paid. The DatingServer starts before
 * each test and stops after.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stub.DatingServer;

/** The risk invite. */
@RunWith(RobolectricTestRunner.class)
public class RiskInviteActivityTest {
    private DatingServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Every media source reports a 1000 ms length, so the ring has media info to prepare and
        // play with under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RiskInviteActivity open() {
        // The inviter's thumbnail URL points at the DatingServer, so the avatar load goes to it.
        UserBase inviter = new Gson().fromJson("{\"id\":\"2001\",\"nickName\":\"小雪\",\"image\":{\"thumbnailUrl\":\""
                + server.url() + "/img/2001.png\"}}", UserBase.class);
        Intent intent = new Intent(YYApplication.getInstance(), RiskInviteActivity.class)
                .putExtra("userBase", inviter).putExtra("content", "唱一首情歌给我听");
        return Robolectric.buildActivity(RiskInviteActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheInviterRingsAndClosesAfterSixtySeconds() {
        RiskInviteActivity activity = open();
        assertEquals("小雪", ((TextView) activity.findViewById(R.id.tv_risk_invite_name)).getText().toString());
        // The command is shown wrapped in typographic quotation marks.
        assertEquals("“唱一首情歌给我听”", ((TextView) activity.findViewById(R.id.tv_risk_invite_content)).getText().toString());
        assertTrue(activity.isPlaying());
        // onKeyDown returns true for back, so the key is consumed and does not dismiss the invite.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // After 1.5 seconds the label reads 58s and the screen is still open. The next 59 seconds
        // pass the sixty-second limit, and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("58s", ((TextView) activity.findViewById(R.id.tv_risk_invite_time)).getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptOpensTheUnlockDialogOrTheHubWhenPaid() throws Exception {
        StandIn.signIn("13800000001", "123456");
        RiskInviteActivity activity = open();
        activity.findViewById(R.id.btn_risk_invite_accept).performClick();
        // For an unpaid user, accepting shows an alert that is recognised by its confirm button's
        // unlock text.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "立即解锁".contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes the invite and opens the payment URL, which is checked by data
        // string.
        StandIn.waitFor(activity::isFinishing);
        assertEquals(server.url() + "/pay/risk", shadowOf(activity).getNextStartedActivity().getDataString());

        server.markPaid("1001");
        // After markPaid, a new invite's accept goes straight to PrivilegeActivity and finishes.
        RiskInviteActivity paid = open();
        paid.findViewById(R.id.btn_risk_invite_accept).performClick();
        StandIn.waitFor(paid::isFinishing);
        assertEquals(PrivilegeActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}
