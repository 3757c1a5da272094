/*
 * Tests the say-hello popup on the home screen, fed by a member list saved as JSON in the DBTask
 * record. A showing asks about a member who is not yet greeted and whose avatar loads from the
 * local server. An answer hides the popup and is written back into the saved JSON. Listener calls
 * are appended to told. Members with no image or with sayHello already true are passed over. When
 * no member is left to ask, the listener hears showAllMemberDataOk.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.db.DBManager;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.DatingServer;

/** The say-hello popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupSayHelloViewTest {
    private DatingServer server;
    /**
     * Listener calls in arrival order, recorded as "skip <id>", "greet <id>" or "all seen".
     */
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A popup on the home screen over the members saved as listMemberBase. */
    private PopupSayHelloView popup(HomeActivity home, String members) {
        // Overwrites the saved recommendation data before the popup is built, so the popup reads
        // this list.
        DBTask task = DBManager.getInstance(home).getDBTask();
        task.setSayHelloRecommendData("{\"listMemberBase\":[" + members + "]}");
        DBManager.getInstance(home).saveDBTask(task);
        PopupSayHelloView popup = new PopupSayHelloView(home);
        // Added with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2) over the home screen's
        // content.
        home.addContentView(popup, new android.view.ViewGroup.LayoutParams(-1, -2));
        popup.setOnSayHelloListener(new PopupSayHelloView.OnSayHelloListener() {
            public void onClickNotSayHello(String userId) {
                told.add("skip " + userId);
            }

            public void onClickSayHello(String id) {
                told.add("greet " + id);
            }

            public void showAllMemberDataOk() {
                told.add("all seen");
            }
        });
        return popup;
    }

    private String member(String id, String more) {
        // Builds one member's JSON with a thumbnail at /img/<id>.png on the local server; more is
        // spliced in after the id, so it must be empty or start with a comma. For example,
        // member("2001", ",\"gender\":1") gives {"id":"2001","gender":1,"image":{...}}.
        return "{\"id\":\"" + id + "\"" + more + ",\"image\":{\"thumbnailUrl\":\"" + server.url() + "/img/" + id + ".png\"}}";
    }

    @Test
    public void asksForEachUngreetedMemberWithAnAvatarAndSavesTheAnswers() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        // 2005 has no image and 2002 is already greeted, so the first question is about 2001.
        PopupSayHelloView popup = popup(home, "{\"id\":\"2005\",\"nickName\":\"佳佳\"}," + member("2001", ",\"gender\":1") + ","
                + member("2002", ",\"sayHello\":true") + "," + member("2003", ",\"gender\":1"));
        popup.showSayHelloDialog();
        StandIn.waitFor(() -> popup.getVisibility() == View.VISIBLE);
        // The question text is checked for the wording that goes with 2001's gender value of 1.
        assertTrue(((TextView) popup.findViewById(R.id.sayhello_question)).getText().toString().contains("她"));
        popup.findViewById(R.id.question_btn_2).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        // The saved JSON now holds 2001 with default fields such as age 0 written out after
        // gender.
        assertTrue(DBManager.getInstance(home).getDBTask().getSayHelloRecommendData().contains("\"id\":\"2001\",\"gender\":1,\"age\":0,\"image\""));

        popup.showSayHelloDialog();
        StandIn.waitFor(() -> popup.getVisibility() == View.VISIBLE);
        popup.findViewById(R.id.question_btn_1).performClick();
        popup.showSayHelloDialog();
        StandIn.waitFor(() -> told.size() == 3);
        // The expected listener order across the three showings; the greet entry reports 2001_6,
        // not the bare id.
        assertEquals("[greet 2001_6, skip 2003, all seen]", told.toString());
        assertEquals(4, YYApplication.getInstance().getSayHelloViewedCount());
    }

    @Test
    public void showingsLeftUnansweredKeepAskingTheUngreetedMembers() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        // 2002 is already greeted, so only 2001 and 2003 are candidates.
        PopupSayHelloView popup = popup(home, member("2002", ",\"sayHello\":true") + "," + member("2001", "") + "," + member("2003", ""));
        for (int i = 0; i < 5; i++) {
            // Unanswered showings alternate: i = 0, 2 and 4 expect 2001, and i = 1 and 3 expect
            // 2003.
            String next = i % 2 == 0 ? "2001" : "2003";
            popup.showSayHelloDialog();
            // The member on screen is read from the UserBase stored as question_btn_1's tag.
            StandIn.waitFor(() -> popup.findViewById(R.id.question_btn_1).getTag() instanceof UserBase
                    && next.equals(((UserBase) popup.findViewById(R.id.question_btn_1).getTag()).getId()));
        }
        // Showing without answering produces no listener call, and no end of round while ungreeted
        // members remain.
        assertEquals("[]", told.toString());
    }

    @Test
    public void membersWhoseAvatarsFailEndTheRound() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        // 9001 and 9002 are given image URLs that the test expects to fail, and the round is
        // expected to end with all seen.
        popup(home, member("9001", "") + "," + member("9002", "")).showSayHelloDialog();
        StandIn.waitFor(() -> told.contains("all seen"));
    }
}
