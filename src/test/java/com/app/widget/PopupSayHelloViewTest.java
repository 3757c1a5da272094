package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.YYApplication;
import com.app.db.DBManager;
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

/** J13: the say-hello popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupSayHelloViewTest {
    private DatingServer server;
    private final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void asksForEachUngreetedMemberWithAnAvatarAndSavesTheAnswers() throws Exception {
        HomeActivity home = StandIn.signIn("13800000001", "123456");
        String image = "{\"thumbnailUrl\":\"" + server.url() + "/img/%s.png\"}";
        DBTask task = DBManager.getInstance(home).getDBTask();
        task.setSayHelloRecommendData("{\"listMemberBase\":[{\"id\":\"2005\",\"nickName\":\"佳佳\"},"
                + "{\"id\":\"2001\",\"gender\":1,\"image\":" + String.format(image, 2001) + "},"
                + "{\"id\":\"2002\",\"sayHello\":true,\"image\":" + String.format(image, 2002) + "},"
                + "{\"id\":\"2003\",\"gender\":1,\"image\":" + String.format(image, 2003) + "}]}");
        DBManager.getInstance(home).saveDBTask(task);

        PopupSayHelloView popup = new PopupSayHelloView(home);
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
        popup.showSayHelloDialog();
        StandIn.waitFor(() -> popup.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) popup.findViewById(R.id.sayhello_question)).getText().toString().contains("她"));
        popup.findViewById(R.id.question_btn_2).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertTrue(DBManager.getInstance(home).getDBTask().getSayHelloRecommendData().contains("\"id\":\"2001\",\"gender\":1,\"age\":0,\"image\""));

        popup.showSayHelloDialog();
        StandIn.waitFor(() -> popup.getVisibility() == View.VISIBLE);
        popup.findViewById(R.id.question_btn_1).performClick();
        popup.showSayHelloDialog();
        StandIn.waitFor(() -> told.size() == 3);
        assertEquals("[greet 2001_6, skip 2003, all seen]", told.toString());
        assertEquals(4, YYApplication.getInstance().getSayHelloViewedCount());
    }
}
