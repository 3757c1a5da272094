/*
 * Drives the video dating card stack against a local DatingServer that is started before each test
 * and stopped after it. The helpers fire raw touch events at the card AdapterView and then advance
 * the main looper half a second so posted callbacks run. They read the name text of the last
 * child, which is taken as the card drawn on top. One test signs in, swipes two cards away until
 * the adapter refills, and taps the photo to open a member page. The other adds the fragment while
 * signed out, feeds a one-user response by hand, and checks that swiping that single card refills
 * the stack to three.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.model.UserBase;
import com.app.model.response.GetVideoGirlResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.prefs.ConfigManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.DatingServer;

/** The start shows the video dating cards. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatingFragmentTest {
    private DatingServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void touch(View view, int action, float x, float y) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; both times are
        // 0, so every event of a gesture carries the same timestamp.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void swipe(AdapterView<?> cards) {
        // A purely horizontal 200-pixel drag from (100,300) to (300,300), lifted where it ended.
        touch(cards, MotionEvent.ACTION_DOWN, 100, 300);
        touch(cards, MotionEvent.ACTION_MOVE, 300, 300);
        touch(cards, MotionEvent.ACTION_UP, 300, 300);
        // Advances the paused main looper by 500 ms so callbacks posted during the gesture have
        // run before the caller asserts on the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String topName(AdapterView<?> cards) {
        // The last child is treated as the top card, so with three children it reads index 2.
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.video_dating_name)).getText().toString();
    }

    @Test
    public void cardsSwipeRefillAndOpenTheProfile() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        AdapterView<?> cards = home.findViewById(R.id.sf_video_dating);
        // Waits until the first batch from the server has been laid out as three child cards.
        StandIn.waitFor(() -> cards.getChildCount() == 3);
        assertEquals("小雪，24岁", topName(cards));
        // Landing on the screen is expected to have set the guide flag in ConfigManager and shown
        // an AlertDialog, which is identified here by its title.
        assertTrue(ConfigManager.getInstance().getBoolean("videoInvtieGuide", false));
        assertEquals("视频联谊", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        swipe(cards);
        // One swipe removes the top card, leaving 2 of the 3 in the adapter, and the next card
        // moves to the top.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("晓晓，22岁", topName(cards));
        swipe(cards);
        // After the second swipe only one card is left, and the wait passes once a refill has
        // brought the adapter to four entries.
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 4);
        assertEquals("丽丽，26岁", topName(cards));

        Rect photo = new Rect();
        // Takes the global visible rectangle of the top card's photo; its centre is where the tap
        // below is sent.
        cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.video_dating_img).getGlobalVisibleRect(photo);
        // A down and an up at the same point with no move in between form a tap rather than a
        // swipe.
        touch(cards, MotionEvent.ACTION_DOWN, photo.centerX(), photo.centerY());
        touch(cards, MotionEvent.ACTION_UP, photo.centerX(), photo.centerY());
        // getNextStartedActivity removes the intent from Robolectric's queue, so it can be read
        // only once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MemberSpaceActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the member page from the captured intent to check that it shows the tapped card's
        // name.
        MemberSpaceActivity space = Robolectric.buildActivity(MemberSpaceActivity.class, intent).setup().get();
        assertEquals("丽丽", ((TextView) space.findViewById(R.id.member_space_name)).getText().toString());
        // The tapped card's user travels in the intent as the serializable extra userBase.
        assertEquals("2003", ((UserBase) intent.getSerializableExtra("userBase")).getId());
    }

    @Test
    public void aFailedFetchShowsItsMessageAndASingleCardBatchIsRefilled() throws Exception {
        // A bare activity with no sign-in, so the fragment's first fetch fails and its message
        // appears as a toast.
        YYBaseActivity activity = Robolectric.buildActivity(YYBaseActivity.class).setup().get();
        VideoDatingFragment fragment = new VideoDatingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        StandIn.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // Calls the success callback directly with a one-user response parsed by Gson, so no
        // request is made.
        fragment.onSuccess("/onlineDating/getVideoGirl", new Gson().fromJson("{\"listUser\":[{\"id\":\"2001\"}]}", GetVideoGirlResponse.class));
        AdapterView<?> cards = activity.findViewById(R.id.sf_video_dating);
        assertEquals(1, cards.getAdapter().getCount());
        // Signs in before the swipe so the refill request that follows removing the only card can
        // succeed.
        StandIn.signIn("13800000001", "123456");
        swipe(cards);
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 3);
    }
}
