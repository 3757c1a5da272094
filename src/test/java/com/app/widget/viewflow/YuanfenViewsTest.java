/*
 * Covers three widgets in a signed-in HomeActivity backed by a DatingServer. YuanFenLabelLayout
 * loads tags from /user/getUserTags into rows. YuanfenRowPanel binds two users side by side and
 * opens a profile. RecallTopicView formats a topic's date and opens its target URL. The texts
 * helper flattens a view tree into its visible strings, so each test can compare what is shown in
 * one assertion.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.model.RecallTopic;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.DatingServer;

/** The yuanfen tags, the yuanfen rows and the recall topic. */
@RunWith(RobolectricTestRunner.class)
public class YuanfenViewsTest {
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

    /**
     * Walks the tree depth first in child order, adding the text of each TextView that is itself
     * VISIBLE. A parent's visibility is not checked, so text inside a hidden group is still
     * collected.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void tagsLoadInTwoRowsOfThreeAndATapIsHighlighted() throws Exception {
        YuanFenLabelLayout tags = new YuanFenLabelLayout(home);
        // One-element arrays let the listener lambdas store what they receive.
        Object[] tapped = new Object[1];
        tags.setOnItemClickListener((v, tag) -> tapped[0] = tag);
        home.addContentView(tags, new ViewGroup.LayoutParams(-1, -2));
        // Tags load once the view is attached; six come back, in two rows of three.
        StandIn.waitFor(() -> tags.getChildCount() == 2);
        assertEquals("[旅行, 摄影, 健身, 电影, 音乐, 美食]", texts(tags, new ArrayList<String>()).toString());
        TextView second = (TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(1);
        second.performClick();
        assertEquals("摄影", ((YuanFenLabelLayout.LabelTag) tapped[0]).getName());
        // setCurrentState turns the selected tag's text white; 0xFFFFFFFF is opaque white in ARGB.
        tags.setCurrentState(second);
        assertEquals(0xFFFFFFFF, second.getCurrentTextColor());

        ((ViewGroup) tags.getParent()).removeView(tags);
        // Re-attaching loads the tags a second time, two calls in all, yet the layout still holds
        // two rows.
        home.addContentView(tags, new ViewGroup.LayoutParams(-1, -2));
        StandIn.settle(server, "/user/getUserTags", 2);
        assertEquals(2, tags.getChildCount());
    }

    @Test
    public void rowsShowBothUsersAndOpenTheProfile() {
        YuanfenRowPanel panel = YuanfenRowPanel.obtain(home, null);
        Gson gson = new Gson();
        // The first user has four labels and both the hot and video flags; the second has neither
        // flag.
        UserBase first = gson.fromJson("{\"id\":\"2002\",\"nickName\":\"晓晓\",\"age\":22,\"isHot\":1,\"isVideoUser\":1,\"labelList\":[\"a\",\"b\",\"c\",\"d\"]}", UserBase.class);
        UserBase second = gson.fromJson("{\"id\":\"2005\",\"nickName\":\"佳佳\",\"age\":27}", UserBase.class);
        View[] greeted = new View[1];
        panel.bindPair(first, second, v -> greeted[0] = v, null);
        ViewGroup pair = (ViewGroup) ((ViewGroup) panel.getView()).getChildAt(0);
        // The card shows the nickname, the age with a 岁 suffix and only the first three of the
        // four labels.
        assertEquals("[晓晓, 22岁, a, b, c]", texts(pair.getChildAt(0), new ArrayList<String>()).toString());
        assertEquals(View.VISIBLE, pair.getChildAt(0).findViewById(R.id.iv_hot).getVisibility());
        assertEquals(View.GONE, pair.getChildAt(1).findViewById(R.id.iv_video_auth).getVisibility());

        // The greet listener gets a view tagged with the very same user object that was bound.
        pair.getChildAt(1).findViewById(R.id.iv_say).performClick();
        assertSame(second, greeted[0].getTag());
        pair.getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching it. The user travels as the
        // serializable extra userBase.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MemberSpaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2005", ((UserBase) intent.getSerializableExtra("userBase")).getId());

        panel.bindPair(second, null, v -> greeted[0] = v, null);
        // A missing second user makes the right card INVISIBLE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, pair.getChildAt(1).getVisibility());
    }

    @Test
    public void recallTopicShowsTheTimeAsTheDateCallsForAndOpensItsTarget() {
        FrameLayout parent = new FrameLayout(home);
        RecallTopicView view = new RecallTopicView(home);
        parent.addView(view);
        Date now = new Date();
        // The topic date is formatted from the same now the check uses, so a topic from today
        // shows only its hour and minute.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        view.bindTopic(new Gson().fromJson("{\"name\":\"老朋友\",\"desc\":\"好久不见\",\"createDate\":\"" + today
                + "\",\"targetUrl\":\"https://topic.example.com/1\"}", RecallTopic.class));
        assertEquals("[老朋友, 好久不见, " + new SimpleDateFormat("HH:mm").format(now) + "]", texts(view, new ArrayList<String>()).toString());
        view.bindTopic(new Gson().fromJson("{\"createDate\":\"2001-02-03 04:05:06\"}", RecallTopic.class));
        // An older date shows as two-digit year, month and day plus hour and minute, so 2001-02-03
        // 04:05:06 becomes 01-02-03 04:05. Index 2 is the third visible text.
        assertEquals("01-02-03 04:05", texts(view, new ArrayList<String>()).get(2));
        view.bindTopic(new Gson().fromJson("{\"createDate\":\"2001-02-03 04:05:06\",\"targetUrl\":\"https://topic.example.com/1\"}", RecallTopic.class));
        view.performClick();
        // A click starts an activity whose data is the topic's targetUrl.
        assertEquals("https://topic.example.com/1", shadowOf(home).getNextStartedActivity().getDataString());
        view.bindTopic(null);
        // Binding null hides the parent FrameLayout, not only the view itself.
        assertEquals(View.GONE, parent.getVisibility());
    }
}
