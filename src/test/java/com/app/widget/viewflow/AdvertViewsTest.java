/*
 * Tests the advert views against a signed-in home screen and three adverts built in setUp, each
 * with a title pair in content, an image, a load URL and a link on the local server. Three slot
 * layouts receive the adverts through static setAdverts, and their positions are checked by
 * attaching into throwaway rows. The banner rotates on a timer, opens an autoOpen advert by itself
 * and drops it from the list. MemberAdLayout shows one row per advert. Opened links are read from
 * the data of the next intent the home activity started.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.StandIn;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wbtech.ums.UmsAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.DatingServer;

/** Advert slots, the rotating banner and the advert rows. */
@RunWith(RobolectricTestRunner.class)
public class AdvertViewsTest {
    private DatingServer server;
    private HomeActivity home;
    /**
     * Rebuilt for each test; the banner test replaces one entry, and the list ends up with fewer
     * entries.
     */
    private List<Advert> ads;

    /**
     * Lets checkSlots drive the different attach methods through one signature.
     */
    interface Attach {
        void run(ViewGroup row, int position);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        home = StandIn.signIn("13800000001", "123456");
        String json = "[";
        for (int i = 0; i < 3; i++) {
            // Advert i gets content "[标题i,副标题i]", image /img/200(i+1).png, load URL /ad/load/i and
            // link /ad/i; for example, i=1 gives /img/2002.png and /ad/1.
            json += (i > 0 ? "," : "") + "{\"content\":\"[标题" + i + ",副标题" + i + "]\",\"imgUrl\":\"" + server.url() + "/img/200" + (i + 1)
                    + ".png\",\"onLoadUrl\":\"" + server.url() + "/ad/load/" + i + "\",\"linkUrl\":\"" + server.url() + "/ad/" + i + "\"}";
        }
        // The anonymous TypeToken subclass keeps the generic ArrayList<Advert> type for Gson.
        ads = new Gson().fromJson(json + "]", new TypeToken<ArrayList<Advert>>() { }.getType());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String opened() throws Exception {
        StandIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Returns the URL that the started intent carries as its data.
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    private void checkSlots(Attach attach, int id) {
        List<Integer> withAd = new ArrayList<Integer>();
        // Over positions 0 to 15, adverts are expected at 2, 8 and 14, that is, every sixth
        // position from 2.
        for (int i = 0; i < 16; i++) {
            FrameLayout row = new FrameLayout(home);
            attach.run(row, i);
            if (row.findViewById(id) != null) {
                withAd.add(i);
            }
        }
        assertEquals("[2, 8, 14]", withAd.toString());
        FrameLayout row = new FrameLayout(home);
        // Reuses one row: attaching at 14 after 8 keeps the same advert view, and attaching at 3
        // leaves the row with no advert view.
        attach.run(row, 8);
        View ad = row.findViewById(id);
        attach.run(row, 14);
        assertSame(ad, row.findViewById(id));
        attach.run(row, 3);
        assertNull(row.findViewById(id));
    }

    @Test
    public void slotsHoldTheAdvertsAndATapRunsIt() throws Exception {
        for (int refresh = 0; refresh < 2; refresh++) {
            // Called twice, as on a refresh; the test's own list is then checked to still hold 3
            // entries.
            NearByAdLayout.setAdverts(ads);
            SearchAdLayout.setAdverts(ads);
            YuanFenAdLayout.setAdverts(ads);
        }
        assertEquals(3, ads.size());
        // The NearBy and Search slots use view id 43456, and the YuanFen slots use 33456.
        checkSlots((row, i) -> NearByAdLayout.attachAd(home, row, i), 43456);
        checkSlots((row, i) -> SearchAdLayout.attachAdView(home, row, i), 43456);
        checkSlots((row, i) -> YuanFenAdLayout.attachAd(home, row, i), 33456);

        FrameLayout row = new FrameLayout(home);
        NearByAdLayout.attachAd(home, row, 8);
        // Position 8 is the second slot and holds advert index 1, so its link /ad/1 opens.
        row.findViewById(43456).performClick();
        assertEquals(server.url() + "/ad/1", opened());
        // The tap is also expected as the latest event recorded by UmsAgent.
        assertEquals("nearbyAdvertisementIconClick", UmsAgent.getEvents().get(UmsAgent.getEvents().size() - 1));
        // The server must also have received a request for advert 1's load URL.
        StandIn.waitFor(() -> server.calledUrls().contains("/ad/load/1"));
    }

    @Test
    public void bannerRotatesOpensTheAutoAdvertOnceAndStops() throws Exception {
        // Advert 1 is replaced with an autoOpen advert linking to /ad/auto.
        ads.set(1, new Gson().fromJson("{\"autoOpen\":1,\"linkUrl\":\"" + server.url() + "/ad/auto\"}", Advert.class));
        YuanFenBannerAdLayout banner = new YuanFenBannerAdLayout(home);
        home.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        YuanFenBannerAdLayout.AdData data = new YuanFenBannerAdLayout.AdData();
        data.setAdverts(ads);
        // An interval of 2, matched by the 2-second looper steps below.
        data.setInterval(2);
        banner.setAdResponse(data);
        banner.startRotation();
        // idle runs only the tasks that are already due, which makes the banner visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // A tap on the first advert opens /ad/0.
        assertEquals(server.url() + "/ad/0", opened());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 seconds the banner reaches the autoOpen advert and opens it without a tap; that
        // entry is then gone from the shared list, leaving 2.
        assertEquals(server.url() + "/ad/auto", opened());
        assertEquals(2, ads.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        banner.performClick();
        // Records whichever advert is shown after another step, so the check after stopping does
        // not depend on the rotation order.
        String shown = opened();
        banner.stopRotation();
        // After stopRotation, 10 seconds pass without the shown advert changing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        banner.performClick();
        assertEquals(shown, opened());
    }

    @Test
    public void advertRowsShowTitleAndSubtitleAndGiveTheAdvert() {
        MemberAdLayout rows = new MemberAdLayout(home);
        Advert[] tapped = new Advert[1];
        rows.setOnItemClickListener((advert, v) -> tapped[0] = advert);
        // Only the first two adverts are bound, so there are two rows.
        rows.bindAdverts(ads.subList(0, 2));
        assertEquals(2, rows.getChildCount());
        ViewGroup second = (ViewGroup) rows.getChildAt(1);
        // Content "[标题1,副标题1]" is split into child 1 and child 2 of the row.
        assertEquals("标题1", ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals("副标题1", ((TextView) second.getChildAt(2)).getText().toString());
        second.performClick();
        // The listener receives the same Advert instance that was bound.
        assertSame(ads.get(1), tapped[0]);
    }
}
