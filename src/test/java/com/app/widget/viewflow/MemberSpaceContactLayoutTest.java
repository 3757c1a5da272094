/*
 * Tests the contact block on a member page opened for another user while signed in. The block is
 * measured and laid out by hand to check that its first child is centred vertically. For an unpaid
 * user, tapping the first contact icon shows an offer dialog whose positive button opens the pay
 * page. Once the server marks the user paid, the same tap shows a dialog fragment with the contact
 * values.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.DatingServer;

/** The WeChat/QQ contact in the member space. */
@RunWith(RobolectricTestRunner.class)
public class MemberSpaceContactLayoutTest {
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

    private static MemberSpaceActivity open(String id) {
        // Builds the page intent with only the member id set on the userBase extra.
        Intent intent = new Intent(YYApplication.getInstance(), MemberSpaceActivity.class)
                .putExtra("userBase", new Gson().fromJson("{\"id\":\"" + id + "\"}", UserBase.class));
        return Robolectric.buildActivity(MemberSpaceActivity.class, intent).setup().get();
    }

    private static View weixin(MemberSpaceActivity activity) {
        ViewGroup contact = activity.findViewById(R.id.member_space_contact);
        // The icons sit in the first child of child 2 of the contact layout; three are expected,
        // and the first is returned.
        ViewGroup icons = (ViewGroup) ((ViewGroup) contact.getChildAt(2)).getChildAt(0);
        assertEquals(3, icons.getChildCount());
        return icons.getChildAt(0);
    }

    @Test
    public void unpaidGetsTheOfferAndPaidSeesTheContact() throws Exception {
        MemberSpaceActivity activity = open("2002");
        ViewGroup contact = activity.findViewById(R.id.member_space_contact);
        // An exact 400 by 300 measure, so the vertical centre is 300 / 2 = 150.
        contact.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        contact.layout(0, 0, 400, 300);
        // The average of child 0's top and bottom must equal 150, the block's vertical middle.
        assertEquals(150, (contact.getChildAt(0).getTop() + contact.getChildAt(0).getBottom()) / 2);
        weixin(activity).performClick();
        // Waits for an AlertDialog whose message contains the expected offer text.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("星钻特权"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The positive button opens the server base plus /pay/contact.
        assertEquals(server.url() + "/pay/contact", shadowOf(activity).getNextStartedActivity().getDataString());

        // After user 1001 is marked paid, the same tap shows a dialog fragment instead of the
        // offer.
        server.markPaid("1001");
        weixin(activity).performClick();
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof DialogFragment
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        // tv1 and tv2 show the contact values the local server holds for member 2002.
        assertEquals("未设置", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        assertEquals("xiaoxiao_wx", ((TextView) dialog.findViewById(R.id.tv2)).getText().toString());
    }
}
