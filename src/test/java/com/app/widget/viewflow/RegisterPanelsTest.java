/*
 * Drives RegisterPkPanel, RegisterQaPanel and RecommendPanel in Robolectric, each against a
 * DatingServer started per test and a signed-in HomeActivity. setUp fixes the PK labels and the
 * Q&A questions through RegisterPkResponse before any panel is built. Each panel's observer
 * appends what it is told to the told list. The tests click views and then wait on the server's
 * log of called paths or on told. Matched users come from the server's /user/registerUploadLabel,
 * which lists users of the other gender whose labels include the uploaded one.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.StandIn;
import com.app.api.RequestManager;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.RegisterPkResponse;
import com.app.model.response.RegisterResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.HomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.util.http.HttpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.DatingServer;

/** The register PK labels, the Q&A and the recommended five. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPanelsTest {
    private DatingServer server;
    private HomeActivity home;
    /**
     * Holds everything the observers are told, in order. JUnit builds a new instance per test
     * method, so the list starts empty in each test. The recommend test shares it between two
     * panels, so its indexes count entries from both.
     */
    private final List<Object> told = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        home = StandIn.signIn("13800000001", "123456");
        // Sets what the panels read: a success title, four PK labels shown a pair at a time, and
        // two questions with two and three answers. It runs before any panel in these tests is
        // built.
        RegisterPkResponse.setResponse(new Gson().fromJson("{\"regSucTitle\":\"注册成功\",\"labelList\":["
                + "{\"labelTitle\":\"旅行\",\"labelGirlImg\":\"img/2001.png\"},{\"labelTitle\":\"电影\"},"
                + "{\"labelTitle\":\"音乐\"},{\"labelTitle\":\"美食\"}],\"listRegPkLabel\":["
                + "{\"desc\":\"周末你喜欢？\",\"listLabels\":[\"旅行\",\"读书\"]},{\"desc\":\"你更爱？\",\"listLabels\":[\"咖啡\",\"瑜伽\",\"电影\"]}]}",
                RegisterResponse.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if root lacks the id, so a layout change fails the test at this lookup.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The observer argument is cast unchecked, so a value that is not a list of UserBase fails
     * only inside the loop, with ClassCastException. Ids keep the list's order, which the string
     * comparisons below rely on.
     */
    @SuppressWarnings("unchecked")
    private static List<String> ids(Object users) {
        List<String> ids = new ArrayList<String>();
        for (UserBase user : (List<UserBase>) users) {
            ids.add(user.getId());
        }
        return ids;
    }

    @Test
    public void pkPicksUploadLabelsAndTheLastHalfTellsTheMatchedUsers() throws Exception {
        RegisterPkPanel panel = new RegisterPkPanel(home);
        panel.addObserver((o, users) -> told.add(users));
        // tv2 shows the second label here and the fourth after one click, so each pick moves the
        // panel on by a pair.
        panel.showNext();
        View root = panel.getView();
        assertEquals("注册成功", text(root, R.id.tv_title));
        assertEquals("电影", text(root, R.id.tv2));
        root.findViewById(R.id.iv1).performClick();
        assertEquals("美食", text(root, R.id.tv2));
        // After the first pick its upload has reached the server, yet the observer has heard
        // nothing; it is told only once the last pair is picked.
        StandIn.settle(server, "/user/registerUploadLabel", 1);
        assertEquals(0, told.size());
        root.findViewById(R.id.iv2).performClick();
        StandIn.waitFor(() -> told.size() == 1);
        // The matched list the panel passes on after the final pick is compared through its string
        // form, so order matters.
        assertEquals("[2001, 2004]", ids(told.get(0)).toString());
    }

    @Test
    public void qaAnswersAdvanceAndTheLastTellsTheMatchedUsers() throws Exception {
        RegisterQaPanel panel = new RegisterQaPanel(home);
        panel.addObserver((o, arg) -> told.add(arg));
        // Two progress strings, one per question, are told before the matched users, so told ends
        // with three entries.
        panel.nextQuestion();
        ViewGroup answers = panel.getView().findViewById(R.id.container);
        assertEquals("周末你喜欢？", text(panel.getView(), R.id.tv_desc));
        answers.getChildAt(0).performClick();
        // Answering the first question, which has two answers, replaced the children with the
        // second question's three answers.
        assertEquals(3, answers.getChildCount());
        StandIn.settle(server, "/user/registerUploadLabel", 1);
        // Index 2 exists only on the second question, so this click answers the last one.
        answers.getChildAt(2).performClick();
        StandIn.waitFor(() -> told.size() == 3);
        assertEquals("回答问题(1/2)", told.get(0));
        assertEquals("回答问题(2/2)", told.get(1));
        assertEquals("[2002]", ids(told.get(2)).toString());
    }

    @Test
    public void qaAnswersGivenQuicklyTellTheMatchedUsersOnce() throws Exception {
        RegisterQaPanel panel = new RegisterQaPanel(home);
        panel.addObserver((o, arg) -> told.add(arg));
        panel.nextQuestion();
        ViewGroup answers = panel.getView().findViewById(R.id.container);
        answers.getChildAt(0).performClick();
        answers.getChildAt(2).performClick();
        // This click lands after the last question is answered; the asserts below show it makes no
        // third upload and no fourth observation.
        answers.getChildAt(1).performClick();
        StandIn.settle(server, "/user/registerUploadLabel", 2);
        // Counted from the server's log of request paths, so exactly two uploads arrived, one per
        // question.
        assertEquals(2, server.calledUrls().stream().filter("/user/registerUploadLabel"::equals).count());
        assertEquals(3, told.size());
        assertEquals("[2002]", ids(told.get(2)).toString());
    }

    @Test
    public void recommendBindsFiveAndGreetsThemAllAtOnce() throws Exception {
        RecommendPanel panel = new RecommendPanel(home);
        panel.addObserver((o, arg) -> told.add("done"));
        // The TypeToken keeps the generic element type, so Gson builds UserBase objects rather
        // than maps. Only the first user has labels, three of them.
        ArrayList<UserBase> five = new Gson().fromJson("[{\"id\":\"2001\",\"labelList\":[\"a\",\"b\",\"c\"]},{\"id\":\"2002\"},"
                + "{\"id\":\"2003\"},{\"id\":\"2004\"},{\"id\":\"2005\"}]", new TypeToken<ArrayList<UserBase>>() { }.getType());
        panel.update(null, five);
        ViewGroup cards = panel.getView().findViewById(R.id.container);
        // The first card shows only two of its three labels.
        assertEquals(2, ((ViewGroup) cards.getChildAt(0).findViewById(R.id.labelLayout)).getChildCount());
        View root = panel.getView();
        // An exact 360px width and an unspecified height let the cards take the height they need
        // before their bounds are checked.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 360, root.getMeasuredHeight());
        Rect[] placed = new Rect[5];
        for (int i = 0; i < 5; i++) {
            View card = cards.getChildAt(i);
            placed[i] = new Rect(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
            // Card bounds are relative to the container, so they are checked against the
            // container's own 0-based box. The inner loop compares each card with every earlier
            // one, ten pairs in all. Rect.intersects ignores shared edges, so cards that only
            // touch pass.
            assertTrue(placed[i].toShortString(), new Rect(0, 0, cards.getWidth(), cards.getHeight()).contains(placed[i]));
            for (int j = 0; j < i; j++) {
                assertFalse(placed[i] + " covers " + placed[j], Rect.intersects(placed[i], placed[j]));
            }
        }
        panel.getView().findViewById(R.id.btn_ok).performClick();
        StandIn.waitFor(() -> told.size() == 1);
        String[] answer = new String[1];
        // The server adds each batch id to the signed-in user's greeted set. Greeting 2005 alone
        // now answers with the already-greeted message, which shows the batch reached the server.
        RequestManager.getInstance().request(new SayHelloRequest("2005", 1), SayHelloResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String url, Object object) {
                answer[0] = ((SayHelloResponse) object).getMsg();
            }
        });
        StandIn.waitFor(() -> "已经打过招呼了".equals(answer[0]));

        // This user has no id. The count is asserted without waiting, so the observer must be told
        // on the click itself.
        panel.update(null, new Gson().fromJson("[{\"nickName\":\"无id\"}]", new TypeToken<ArrayList<UserBase>>() { }.getType()));
        panel.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(2, told.size());

        RecommendPanel nobody = new RecommendPanel(home);
        nobody.addObserver((o, arg) -> told.add("none"));
        // With no users bound, the button still tells this panel's own observer. It lands at index
        // 2 because the first two entries came from the other panel.
        nobody.update(null, null);
        nobody.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("none", told.get(2));
    }
}
