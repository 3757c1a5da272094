/*
 * Checks SearchMatcherLayout inside a signed-in HomeActivity, against a DatingServer that treats
 * every user as unpaid until markPaid. The label group shows ten tags, and a search while unpaid
 * opens the pay dialog. After paying, a search posts one ChangeMatcherEvent carrying the picked
 * tag and replaces the application's current user.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.StandIn;
import com.app.YYApplication;
import com.app.event.ChangeMatcherEvent;
import com.app.model.User;
import com.app.ui.activity.HomeActivity;
import com.app.util.AppEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.DatingServer;

/** The search matcher header. */
@RunWith(RobolectricTestRunner.class)
public class SearchMatcherLayoutTest {
    private DatingServer server;

    /**
     * Records, in arrival order, every ChangeMatcherEvent it receives while registered with
     * AppEventBus.
     */
    public static class Changes {
        public final List<ChangeMatcherEvent> events = new ArrayList<ChangeMatcherEvent>();

        public void onEventMainThread(ChangeMatcherEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void labelsShowTenAndOnlyAVipSearches() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        SearchMatcherLayout layout = new SearchMatcherLayout(home);
        home.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
        ViewGroup tags = (ViewGroup) layout.getChildAt(4);
        assertEquals(10, tags.getChildCount());
        // Clicking child 3 leaves the tag count at ten.
        layout.getChildAt(3).performClick();
        assertEquals(10, tags.getChildCount());

        layout.getChildAt(5).performClick();
        // While unpaid, the search button opens a dialog fragment tagged searchPayDialog.
        StandIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("searchPayDialog") != null);

        // From here the server answers its paid checks with 1 for user 1001.
        server.markPaid("1001");
        Changes changes = new Changes();
        AppEventBus.getDefault().register(changes);
        // Kept to show that the search swaps in a new current user object rather than changing
        // this one.
        User before = YYApplication.getInstance().getCurrentUser();
        tags.getChildAt(1).performClick();
        String picked = ((TextView) tags.getChildAt(1)).getText().toString();
        layout.getChildAt(5).performClick();
        StandIn.waitFor(() -> changes.events.size() == 1);
        // Only the tapped tag is in the event, so labels holds exactly one entry.
        assertEquals("[" + picked + "]", changes.events.get(0).labels.toString());
        assertNotSame(before, YYApplication.getInstance().getCurrentUser());
        assertNotNull(YYApplication.getInstance().getCurrentUser().getId());
        AppEventBus.getDefault().unregister(changes);
    }
}
