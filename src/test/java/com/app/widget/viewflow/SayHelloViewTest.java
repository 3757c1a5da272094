/*
 * Checks SayHelloView against a DatingServer whose /msg/sayHello succeeds only the first time the
 * signed-in user greets a given id. The first view's click reports its bound position and leaves
 * the button pressed and unclickable. A second view greeting the same user gets the refusal as a
 * toast and stays clickable.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.app.R;
import com.app.StandIn;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.DatingServer;

/** The say-hello button. */
@RunWith(RobolectricTestRunner.class)
public class SayHelloViewTest {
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
    public void aGreetingPressesTheButtonAndARefusalKeepsItClickable() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        // A one-element array lets the listener lambda store its result. It starts at 0, so
        // waiting for 4 shows the bound position arrived.
        int[] done = new int[1];
        SayHelloView first = new SayHelloView(home, Robolectric.buildAttributeSet().build());
        first.bind(4, new Gson().fromJson("{\"id\":\"2003\"}", UserBase.class), home, 5);
        first.setOnCompleteListener((position, user) -> done[0] = position);
        View text = first.findViewById(R.id.search_list_item_user_say_hello_text);
        assertTrue(text.isClickable());
        text.performClick();
        StandIn.waitFor(() -> done[0] == 4);
        assertFalse(text.isClickable());
        assertEquals(R.drawable.list_item_user_btn_bg_press, shadowOf(text.getBackground()).getCreatedFromResId());

        SayHelloView again = new SayHelloView(home, Robolectric.buildAttributeSet().build());
        again.bind(0, new Gson().fromJson("{\"id\":\"2003\"}", UserBase.class), home, 5);
        again.findViewById(R.id.search_list_item_user_say_hello_text).performClick();
        // The server's greeted set still holds 2003 from the first click, so this greeting is
        // refused.
        StandIn.waitFor(() -> "已经打过招呼了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.search_list_item_user_say_hello_text).isClickable());
    }
}
