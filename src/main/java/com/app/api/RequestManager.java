/*
 * Sends every server call as a JSON POST through one shared Volley queue and hands the parsed
 * answer, or the failure, to an HttpCallback. Calls that take a request object find their path in
 * PATHS by the object's class and send its Gson form; the other calls send {} to a fixed path.
 * post tags each request with its callback and reports the start. JsonPost builds the full URL
 * from YYApplication's server URL and parses the reply into the given class. message pulls the
 * server's msg out of a failed reply, and the callback is the key used for cancelling.
 */
package com.app.api;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.YYApplication;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.GetNearbyUsersRequest;
import com.app.model.request.GetUserWxQqRequest;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.request.IsVipUserRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.RegisterUploadLabelRequest;
import com.app.model.request.RiskAcceptInviteRequest;
import com.app.model.request.RiskCheckServiceRequest;
import com.app.model.request.RiskSendProblemRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendMatchedInfoRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.request.SendTrueWordRequest;
import com.app.model.request.SetReplyRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.util.http.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Every call to the app's server: the request object goes as JSON to the server URL plus the
 * call's path, and the answer, parsed into the class given, comes back to the callback on the
 * main thread.
 */
public class RequestManager {
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static RequestManager instance;

    /** The path of each request class sent through request(...). */
    private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();

    static {
        // Keys are exact runtime classes, because request(...) looks up request.getClass(); a
        // subclass of one of these classes is not matched.
        PATHS.put(LoginRequest.class, "/user/login");
        PATHS.put(SayHelloRequest.class, "/msg/sayHello");
        PATHS.put(BatchSayHelloRequest.class, "/msg/batchSayHello");
        PATHS.put(SendMessageRequest.class, "/msg/sendMessage");
        PATHS.put(GoNoPasswordPayRequest.class, "/pay/goNoPasswordPay");
        PATHS.put(GetUserWxQqRequest.class, "/user/getUserWxQq");
        PATHS.put(IsVipUserRequest.class, "/user/isVipUser");
        PATHS.put(UploadMyInfoRequest.class, "/user/uploadMyInfo");
        PATHS.put(RegisterUploadLabelRequest.class, "/user/registerUploadLabel");
        PATHS.put(SendMatchedInfoRequest.class, "/privilege/sendMatchedInfo");
        PATHS.put(RiskCheckServiceRequest.class, "/privilege/checkPrivilegeService");
        PATHS.put(RiskSendProblemRequest.class, "/privilege/riskSendProblem");
        PATHS.put(RiskAcceptInviteRequest.class, "/privilege/acceptInvite");
        PATHS.put(SendTrueWordRequest.class, "/privilege/sendTrueWord");
        PATHS.put(SetReplyRequest.class, "/setting/setReply");
        PATHS.put(GetNearbyUsersRequest.class, "/lbs/getNearbyUsers");
    }

    private final Gson gson = new Gson();
    /**
     * Created on first use from the application context, so YYApplication.onCreate must already
     * have run or getInstance would return null.
     */
    private RequestQueue queue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(YYApplication.getInstance());
        }
        return queue;
    }

    public void request(Object request, Class<?> cls, HttpCallback callback) {
        // Precondition: the object's class is a key of PATHS. Gson serializes the object's fields,
        // so each field name becomes the JSON key the server sees.
        post(PATHS.get(request.getClass()), gson.toJson(request), cls, callback);
    }

    public void getConfigInfo(Class<?> cls, HttpCallback callback) {
        // Calls without parameters still send {} as the body, because JsonPost always posts one.
        post("/setting/getConfigInfo", "{}", cls, callback);
    }

    public void requestVideoGirls(Class<?> cls, HttpCallback callback) {
        post("/onlineDating/getVideoGirl", "{}", cls, callback);
    }

    public void getUserTags(Class<?> cls, HttpCallback callback) {
        post("/user/getUserTags", "{}", cls, callback);
    }

    public void requestRecommendService(Class<?> cls, HttpCallback callback) {
        post("/recommend/hasRecommendService", "{}", cls, callback);
    }

    public void requestMonthlyMember(Class<?> cls, HttpCallback callback) {
        post("/user/isMonthlyMember", "{}", cls, callback);
    }

    public void getPrivilegeThemeInfo(Class<?> cls, HttpCallback callback) {
        post("/privilege/getPrivilegeThemeInfo", "{}", cls, callback);
    }

    public void checkPrivilegeService(RiskCheckServiceRequest request, Class<?> cls, HttpCallback callback) {
        // Same as request(...) but typed to one request class; the path still comes from PATHS.
        request(request, cls, callback);
    }

    public void getPretendLoverInfo(Class<?> cls, HttpCallback callback) {
        post("/privilege/getPretendLoverInfo", "{}", cls, callback);
    }

    public void sendMatchedInfo(SendMatchedInfoRequest request, Class<?> cls, HttpCallback callback) {
        request(request, cls, callback);
    }

    public void sendMessage(SendMessageRequest request, Class<?> cls, HttpCallback callback) {
        request(request, cls, callback);
    }

    public void getTrueWordInfo(Class<?> cls, HttpCallback callback) {
        post("/privilege/getTrueWordInfo", "{}", cls, callback);
    }

    public void sendTrueWord(SendTrueWordRequest request, Class<?> cls, HttpCallback callback) {
        request(request, cls, callback);
    }

    public void requestRiskProblems(Class<?> cls, HttpCallback callback) {
        post("/privilege/riskProblems", "{}", cls, callback);
    }

    public void sendRiskProblem(RiskSendProblemRequest request, Class<?> cls, HttpCallback callback) {
        request(request, cls, callback);
    }

    public void acceptRiskInvite(RiskAcceptInviteRequest request, Class<?> cls, HttpCallback callback) {
        request(request, cls, callback);
    }

    /**
     * Sends the recorded voice in the body beside the request's fields, as base64 text.
     */
    public void setReply(SetReplyRequest request, Class<?> cls, HttpCallback callback) {
        // The request's fields become a JSON tree first, so the voice can be added as one more
        // property before the body is sent.
        JsonObject body = gson.toJsonTree(request).getAsJsonObject();
        InputStream in = request.getInputStream();
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads into a 4096-byte buffer until read returns 0 or -1. For example, if every
                // read fills the buffer, a 10000-byte recording arrives as 4096, 4096 and 1808
                // bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // NO_WRAP keeps the base64 text on a single line, with no line breaks inside the
                // JSON string.
                body.addProperty("voice", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                if (callback != null) {
                    // Reported with status 0 and no message. onResponeStart was never called for
                    // this path, because post is not reached.
                    callback.onFailure("/setting/setReply", e, 0, null);
                }
                return;
            }
        }
        post("/setting/setReply", body.toString(), cls, callback);
    }

    /**
     * Calls a URL, such as an advert's show report, and ignores its answer.
     */
    public void requestUrl(String url) {
        // The null listeners discard both the answer and any error. The request carries no tag, so
        // neither cancel method can reach it.
        StringRequest request = new StringRequest(Request.Method.GET, url, null, null);
        request.setShouldCache(false);
        getQueue().add(request);
    }

    /**
     * Stops the callbacks still pending for this callback on this path.
     */
    public void cancelRequest(final HttpCallback callback, final String url) {
        getQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matches by identity of the callback tag and by the short path, such as
                // /user/login, not the full URL; only JsonPost requests qualify.
                return request.getTag() == callback && request instanceof JsonPost && ((JsonPost) request).path.equals(url);
            }
        });
    }

    public void cancelAllRequests(HttpCallback callback) {
        // Cancels every request tagged with this callback. Only posts made with a non-null
        // callback carry a tag, and Volley delivers nothing for a cancelled request.
        getQueue().cancelAll(callback);
    }

    private void post(String path, String body, Class<?> cls, HttpCallback callback) {
        JsonPost request = new JsonPost(path, body, cls, callback);
        // A null callback is allowed: the request is then sent untagged, and its answer and errors
        // go nowhere.
        if (callback != null) {
            request.setTag(callback);
            // Called on the caller's thread before the request is queued, so the start is reported
            // before any success or failure.
            callback.onResponeStart(path);
        }
        getQueue().add(request);
    }

    /**
     * An inner, non-static class, so it can use the outer gson instance for parsing.
     */
    private class JsonPost extends Request<Object> {
        private final String       path;
        private final byte[]       body;
        private final Class<?>     cls;
        private final HttpCallback callback;

        JsonPost(final String path, String body, Class<?> cls, final HttpCallback callback) {
            // The full URL is fixed here, so a later change to the server setting affects only
            // requests built afterwards.
            super(Method.POST, YYApplication.getInstance().getServerUrl() + path, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        NetworkResponse response = error.networkResponse;
                        // The status is 0 when no HTTP answer came back, as with a timeout or no
                        // connection. It is also 0 for a parse failure, whose error carries no
                        // network response.
                        callback.onFailure(path, error, response == null ? 0 : response.statusCode, message(response));
                    }
                }
            });
            this.path = path;
            // Encoded once here, so getBody returns the same array every time it is asked.
            this.body = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            this.cls = cls;
            this.callback = callback;
            // Answers are never cached, so each call reaches the server.
            setShouldCache(false);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return body;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // Runs on a Volley worker thread. The charset comes from the Content-Type header,
                // or UTF-8 when none is named. Any exception here becomes a ParseError, which
                // reaches onFailure with status 0.
                Object parsed = gson.fromJson(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")), cls);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            if (callback != null) {
                callback.onSuccess(path, response);
            }
        }
    }

    /**
     * The server's message of a failed call: the "msg" of its JSON body.
     */
    private String message(NetworkResponse response) {
        // No body means no message. For example, a reply of {"code":2,"msg":"busy"} gives busy.
        if (response == null || response.data == null) {
            return null;
        }
        try {
            // Always decoded as UTF-8, whatever the headers say. A body that is not a JSON object,
            // or a msg that is not a primitive, throws, and the result is null.
            JsonObject body = gson.fromJson(new String(response.data, "UTF-8"), JsonObject.class);
            return body != null && body.has("msg") ? body.get("msg").getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
