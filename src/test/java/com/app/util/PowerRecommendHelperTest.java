/*
 * Exercises PowerRecommendHelper against a signed-in home screen whose recommend view is bound in
 * setUp before each test. checkMonthlyMember asks the server about membership and shows or hides
 * the entry icon. The first check that finds a member also opens the guide page, and a later check
 * does not. Clicking the icon's first child opens the guide, or, in the second test, a dialog
 * whose OK button opens the pay page. openRecommendEntry with entry 1 opens the map page unless
 * the config's lbsFlag is "0".
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MapUsersActivity;
import com.app.ui.activity.PowerRecommendGuideActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.DatingServer;

/** The boosted-recommendation entry. */
@RunWith(RobolectricTestRunner.class)
public class PowerRecommendHelperTest {
    private DatingServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // bindRecommendView is given the signed-in home activity, so sign-in has to come first.
        home = StandIn.signIn("13800000001", "123456");
        PowerRecommendHelper.bindRecommendView(home);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent started() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the following get can consume it.
        StandIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void iconShowsForMonthlyMembersAndOpensTheGuideOnce() throws Exception {
        // The entry icon is looked up by the fixed id 872365.
        View icon = home.findViewById(872365);
        PowerRecommendHelper.checkMonthlyMember(home);
        // The 1 here and the 3 below match the number of checkMonthlyMember calls made so far; the
        // user is not paid yet, so the icon stays GONE.
        StandIn.settle(server, "/user/isMonthlyMember", 1);
        assertEquals(View.GONE, icon.getVisibility());

        // Marking user 1001 as paid makes the next check report a monthly member.
        server.markPaid("1001");
        PowerRecommendHelper.checkMonthlyMember(home);
        StandIn.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        Intent guide = started();
        assertEquals(PowerRecommendGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The automatic opening carries from=2, while the click below carries from=3.
        assertEquals(2, guide.getIntExtra("from", 0));
        PowerRecommendHelper.checkMonthlyMember(home);
        StandIn.settle(server, "/user/isMonthlyMember", 3);
        // The third check still finds a member but starts nothing, so the guide opens only once.
        assertNull(shadowOf(home).getNextStartedActivity());

        ((ViewGroup) icon).getChildAt(0).performClick();
        assertEquals(3, started().getIntExtra("from", 0));
    }

    @Test
    public void withNoRecommendationLeftTheDialogOpensThePayPage() throws Exception {
        ((ViewGroup) home.findViewById(872365)).getChildAt(0).performClick();
        // The dialog fragment is registered under the empty tag, and the wait also requires its
        // view so the OK button can be found.
        StandIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("") != null
                && home.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        home.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.btn_ok).performClick();
        // The pay page is opened by URL data: the server base plus /pay/recommend.
        assertEquals(server.url() + "/pay/recommend", started().getDataString());
    }

    @Test
    public void entryOneOpensTheMapUnlessTheFlagIsZero() throws Exception {
        PowerRecommendHelper.openRecommendEntry(home, 1);
        Intent map = started();
        assertEquals(MapUsersActivity.class.getName(), map.getComponent().getClassName());
        // With the default config, lbsFlag reaches the map intent as the string "1".
        assertEquals("1", map.getStringExtra("lbsFlag"));

        // Replaces the config with lbsFlag "0", after which entry 1 starts nothing.
        YYApplication.getInstance().setConfigInfo(new Gson().fromJson(
                "{\"otherCfg\":{\"lbsFlag\":\"0\"},\"onlineGirlCfg\":{\"onLineGirlFlag\":1}}", GetConfigInfoResponse.class));
        PowerRecommendHelper.openRecommendEntry(home, 1);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
