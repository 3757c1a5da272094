/*
 * Checks the member center and member space rows against the signed-in user and the config from
 * the local server. Each row sets its own visibility from the config info, the bound user or the
 * bound link. A click opens a page by URL or shows a label dialog. At the end the config is
 * replaced, and a center row built afterwards is hidden.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.StandIn;
import com.app.YYApplication;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.widget.dialog.LabelDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.DatingServer;

/** The member rows. */
@RunWith(RobolectricTestRunner.class)
public class MemberRowsTest {
    private DatingServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        home = StandIn.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsShowAsTheConfigAndUserSayAndOpenTheirPages() throws Exception {
        // The row is the first child of the center layout: its child 1 holds the title and child 2
        // the validity text.
        ViewGroup center = (ViewGroup) new MemberCenterYiDunLayout(home).getChildAt(0);
        assertEquals("易盾服务", ((TextView) center.getChildAt(1)).getText().toString());
        assertEquals("服务有效期：2027-01-01", ((TextView) center.getChildAt(2)).getText().toString());

        MemberSpaceYiDunLayout yidun = new MemberSpaceYiDunLayout(home);
        // A user with showYiDun set to 0 hides the space row.
        yidun.bindUser(new Gson().fromJson("{\"showYiDun\":0}", User.class), home);
        assertEquals(View.GONE, yidun.getVisibility());
        // The signed-in user loaded from the server shows it.
        yidun.bindUser(YYApplication.getInstance().getCurrentUser(), home);
        assertEquals(View.VISIBLE, yidun.getVisibility());
        yidun.performClick();
        assertEquals("https://yidun.example.com/check", shadowOf(home).getNextStartedActivity().getDataString());

        MiGuReadLayout migu = new MiGuReadLayout(home);
        // A non-null link shows the row, and its first child opens that link.
        migu.bindLink("咪咕悦读", "https://read.example.com");
        assertEquals(View.VISIBLE, migu.getVisibility());
        migu.getChildAt(0).performClick();
        assertEquals("https://read.example.com", shadowOf(home).getNextStartedActivity().getDataString());
        // A null link hides the row again.
        migu.bindLink("咪咕悦读", null);
        assertEquals(View.GONE, migu.getVisibility());

        MySpaceItem item = new MySpaceItem(home);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        // Clicking the item is expected to add a LabelDialog under the empty tag.
        StandIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("") instanceof LabelDialog);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("").isAdded());

        // Config with memberCenterCfg.showYiDun set to 0; a center row built after this is GONE.
        YYApplication.getInstance().setConfigInfo(new Gson().fromJson("{\"memberCenterCfg\":{\"showYiDun\":0}}", GetConfigInfoResponse.class));
        assertEquals(View.GONE, new MemberCenterYiDunLayout(home).getVisibility());
    }
}
