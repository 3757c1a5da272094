/*
 * Checks RequestManager against a new DatingServer for each test through one shared callback,
 * which records every call as a line in order and keeps the last success body and the thread it
 * ran on. The tests cover a sign-in answered with start and then success, plus failures carrying
 * status and message, and cancelled requests that deliver no body.
 */
package com.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.StandIn;
import com.app.model.request.LoginRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.SayHelloResponse;
import com.yy.util.http.HttpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.DatingServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private DatingServer server;
    /**
     * Entries read start, success or failure followed by the request path; failures add the status
     * and message, so assertions compare whole strings.
     */
    private final List<String> calls = new ArrayList<String>();
    private Object result;
    private Thread thread;

    private final HttpCallback callback = new HttpCallback.SimpleCallback() {
        @Override
        public void onResponeStart(String url) {
            calls.add("start " + url);
        }

        @Override
        public void onSuccess(String url, Object object) {
            calls.add("success " + url);
            result = object;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(String url, Throwable error, int statusCode, String msg) {
            calls.add("failure " + url + " " + statusCode + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInThenCallsAnswerParsedOnTheMainThread() throws Exception {
        RequestManager.getInstance().request(new LoginRequest("13800000001", "123456"), LoginResponse.class, callback);
        // waitFor idles the main looper, where the answers are delivered; the count of two covers
        // start and one outcome.
        StandIn.waitFor(() -> calls.size() == 2);
        assertEquals("start /user/login", calls.get(0));
        assertEquals("success /user/login", calls.get(1));
        assertEquals("阿明", ((LoginResponse) result).getUser().getNickName());
        // Proves that onSuccess ran on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread);

        RequestManager.getInstance().getConfigInfo(GetConfigInfoResponse.class, callback);
        // The callback is shared, so calls keep growing: two more entries make four, and result
        // now holds the config body.
        StandIn.waitFor(() -> calls.size() == 4);
        assertEquals("1", ((GetConfigInfoResponse) result).getOtherCfg().getLbsFlag());
    }

    @Test
    public void failuresCarryTheServersMessage() throws Exception {
        RequestManager.getInstance().request(new LoginRequest("13800000001", "bad"), LoginResponse.class, callback);
        StandIn.waitFor(() -> calls.size() == 2);
        assertEquals("failure /user/login 400 账号或密码错误", calls.get(1));

        RequestManager.getInstance().request(new SayHelloRequest("2001", 1), SayHelloResponse.class, callback);
        StandIn.waitFor(() -> calls.size() == 4);
        // Index 3 is the second request's outcome, with the server's status and message.
        assertEquals("failure /msg/sayHello 401 请先登录", calls.get(3));
    }

    @Test
    public void cancelledRequestsNeverCallBack() throws Exception {
        RequestManager.getInstance().request(new LoginRequest("13800000001", "123456"), LoginResponse.class, callback);
        RequestManager.getInstance().cancelRequest(callback, "/user/login");
        RequestManager.getInstance().getConfigInfo(GetConfigInfoResponse.class, callback);
        RequestManager.getInstance().cancelAllRequests(callback);
        // The sleep gives any answer time to arrive, and idle runs whatever was posted to the main
        // looper, so a late callback would show up in calls.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.size());
        // A null result proves that neither cancelled request reached onSuccess.
        assertNull(result);
    }
}
