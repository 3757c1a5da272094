/*
 * Opens PrivilegeActivity as a signed-in user and checks where each tile leads, depending on the
 * plan the DatingServer reports and on whether the user has paid. open waits for the rules list.
 * nextStarted waits for the next started intent and returns it as a class name or a data URL.
 * dialogSaying waits for an alert with a given message. The server starts and the account signs in
 * before each test; the server stops after.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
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

/** The privilege hub. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeActivityTest {
    private DatingServer server;
    /**
     * Set by open and read by nextStarted, so each test must call open first.
     */
    private PrivilegeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();
        LinearLayout rules = activity.findViewById(R.id.textLayout2);
        // The rule lines come from the server, so open waits for two children; the second one
        // carries the rule text checked next.
        StandIn.waitFor(() -> rules.getChildCount() == 2);
        assertEquals("·每天可提问一次", ((TextView) rules.getChildAt(1)).getText().toString());
    }

    private static AlertDialog dialogSaying(String text) throws Exception {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && text.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String nextStarted() throws Exception {
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents that name a component are compared by activity class; those without one are
        // compared by their data string, such as the payment URL.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void freePlanOpensTheFeatures() throws Exception {
        // Plan type 0 lets the tiles open features without payment. The other tests keep the
        // server's default plan, under which the tiles ask for payment first.
        server.setPlanType(0);
        open();
        activity.findViewById(R.id.pretendLoverBg).performClick();
        assertEquals(PretendLoverActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.trueWordBg).performClick();
        assertEquals(TrueWordsActivity.class.getName(), nextStarted());
    }

    @Test
    public void paidPlanAsksForTheCrownVipUntilPaid() throws Exception {
        open();
        activity.findViewById(R.id.trueWordBg).performClick();
        // Confirming the VIP dialog attempts a payment, which the server refuses for an unpaid
        // user; the refusal shows as a toast.
        dialogSaying("开通皇冠VIP即可享受情侣特权").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "未开通免密支付".equals(ShadowToast.getTextOfLatestToast()));
        // Clicking again brings back the VIP dialog instead of starting an activity; that dialog
        // is the one confirmed after markPaid.
        activity.findViewById(R.id.trueWordBg).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Marks user 1001 as paid, so the next confirm succeeds.
        server.markPaid("1001");
        dialogSaying("开通皇冠VIP即可享受情侣特权").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The paid state may take effect only after the success toast, so the tile is clicked
        // repeatedly until an activity is started.
        StandIn.waitFor(() -> {
            activity.findViewById(R.id.pretendLoverBg).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(PretendLoverActivity.class.getName(), nextStarted());
    }

    @Test
    public void riskTileOpensTheUnlockDialogUnlessPaid() throws Exception {
        open();
        activity.findViewById(R.id.riskBg).performClick();
        dialogSaying("解锁激情大冒险，向活跃的美女们发出你的指令").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unpaid, confirming the risk dialog opens the payment page at the server's /pay/risk
        // address.
        assertEquals(server.url() + "/pay/risk", nextStarted());

        server.markPaid("1001");
        // Once paid, the same tile skips the dialog and opens RiskActivity.
        activity.findViewById(R.id.riskBg).performClick();
        assertEquals(RiskActivity.class.getName(), nextStarted());
    }
}
