/*
 * Signs in against the DatingServer, then checks the nearby-user popup of MapUsersActivity. The
 * first test goes from the list to the popup, greets the same user twice and opens the profile.
 * The second builds NearbyOnlineUserDialog directly, using users parsed from inline JSON and a
 * config whose lbsFlag is "3". The server starts and the account signs in before each test, and
 * the server stops after.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.model.response.GetConfigInfoResponse;
import com.app.widget.dialog.NearbyOnlineUserDialog;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DatingServer;

/** The map users and their popups. */
@RunWith(RobolectricTestRunner.class)
public class MapUsersActivityTest {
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

    /**
     * Reads a TextView inside the dialog. A wrong id fails with a cast or null-pointer error
     * rather than returning an empty string.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void popupShowsTheNearestUserGreetsAndOpensTheProfile() throws Exception {
        // Here lbsFlag "1" comes as an intent extra, while the second test sets lbsFlag "3"
        // through the config instead.
        Intent intent = new Intent(YYApplication.getInstance(), MapUsersActivity.class).putExtra("lbsFlag", "1");
        MapUsersActivity activity = Robolectric.buildActivity(MapUsersActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.map_users_list);
        // The list fills only after the server replies, so the click waits until the adapter holds
        // all five users.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5);
        shadowOf(list).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("佳佳", text(dialog, R.id.tv_name_map));
        assertEquals("27岁", text(dialog, R.id.tv_age_map));
        // With lbsFlag "1" the distance is shown with a km suffix, unlike the online popup below,
        // which hides it.
        assertEquals("0.4km", text(dialog, R.id.tv_distance_map));

        dialog.findViewById(R.id.iv_like_map).performClick();
        // The map_like event is logged at the click itself, before any reply, so it is checked
        // without waiting.
        assertEquals("map_like", UmsAgent.getEvents().get(UmsAgent.getEvents().size() - 1));
        StandIn.waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.iv_like_map).performClick();
        // A second greet to the same user gets a different reply, shown as its own toast.
        StandIn.waitFor(() -> "已经打过招呼了".equals(ShadowToast.getTextOfLatestToast()));

        dialog.findViewById(R.id.iv_head_map).performClick();
        Intent space = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberSpaceActivity.class.getName(), space.getComponent().getClassName());
    }

    @Test
    public void onlinePopupHidesTheDistanceAndRefusesAUserWithoutId() throws Exception {
        // The config is set before the activity is built, so the popup reads lbsFlag "3" when it
        // shows a user.
        YYApplication.getInstance().setConfigInfo(new Gson().fromJson("{\"otherCfg\":{\"lbsFlag\":\"3\"}}", GetConfigInfoResponse.class));
        MapUsersActivity activity = Robolectric.buildActivity(MapUsersActivity.class).setup().get();
        NearbyOnlineUserDialog popup = new NearbyOnlineUserDialog(activity);
        // This user has an id and an image URL served by the DatingServer, so the avatar
        // eventually changes away from the default drawable.
        popup.showUser(new Gson().fromJson("{\"userBase\":{\"id\":\"2001\",\"image\":{\"imageUrl\":\"" + server.url() + "/img/2001.png\"}}}", NearbyUser.class));
        ImageView avatar = ShadowDialog.getLatestDialog().findViewById(R.id.iv_head_map);
        StandIn.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_icon_default);
        // The second user has no id and an empty image, so the same popup resets the avatar to the
        // default, and it hides the distance even though one is given.
        popup.showUser(new Gson().fromJson("{\"distance\":\"1km\",\"userBase\":{\"nickName\":\"无名\",\"image\":{}}}", NearbyUser.class));
        assertEquals(R.drawable.user_icon_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_distance_map).getVisibility());
        // Greeting a user without an id fails at once, so the toast is checked without waiting.
        dialog.findViewById(R.id.iv_like_map).performClick();
        assertEquals("打招呼失败", ShadowToast.getTextOfLatestToast());
    }
}
