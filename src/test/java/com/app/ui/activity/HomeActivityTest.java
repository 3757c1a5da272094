/*
 * Drives HomeActivity against the DatingServer from StandIn.start, which is started before every
 * test and stopped after it. One test signs in with a known account, then checks the current user,
 * the loaded config, and that the privilege tile opens PrivilegeActivity. The other saves a wrong
 * password and checks that the server's error text is toasted and that neither user nor config is
 * kept.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.util.prefs.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.DatingServer;

/** The start signs in with the saved account and loads the config. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private DatingServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsInLoadsConfigAndOpensTheHub() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        // These assertions run right after signIn returns, so both the login reply and the config
        // reply must already be applied by then.
        assertEquals("阿明", YYApplication.getInstance().getCurrentUser().getNickName());
        assertEquals("易盾服务", YYApplication.getInstance().getConfigInfo().getMemberCenterCfg().getYidunTitle());
        home.findViewById(R.id.home_privilege).performClick();
        assertEquals(PrivilegeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        // HomeActivity signs in with the saved account on start, so saving a wrong password first
        // and then building the activity reproduces a launch that fails.
        ConfigManager.getInstance().saveAccount("13800000001", "000000");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The toast only comes after the network round trip, so the test waits for it before
        // checking that nothing was stored.
        StandIn.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(YYApplication.getInstance().getCurrentUser());
        assertNull(YYApplication.getInstance().getConfigInfo());
    }
}
