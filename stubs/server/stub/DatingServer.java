package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's dating backend, which can't be had: an in-process HTTP server on a free
 * loopback port, seeded from seed.json. It answers every path RequestManager calls from its own
 * state (who is signed in, greetings, matches, sent questions, voices, labels) and serves each
 * user's picture as a small solid-colour PNG. Sign-in checks the seed's accounts. Billing is a
 * stand-in too: every user is unpaid until a test calls markPaid.
 */
public class DatingServer {
    private static final int BATCH = 3;

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Set<String> paid = new HashSet<String>();
    private final Map<String, Set<String>> greeted = new HashMap<String, Set<String>>();
    private final Map<String, String> partners = new HashMap<String, String>();
    private final Map<String, String> trueWordsSent = new HashMap<String, String>();
    private final Map<String, String> riskSent = new HashMap<String, String>();
    private final Map<String, byte[]> voices = new HashMap<String, byte[]>();
    private final Map<String, Integer> videoOffsets = new HashMap<String, Integer>();
    private final List<JsonObject> messages = new ArrayList<JsonObject>();
    private final List<String> calledUrls = new ArrayList<String>();
    private HttpServer server;
    private String current;
    private int planType;

    public DatingServer() {
        seed = gson.fromJson(new InputStreamReader(DatingServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
        }
        planType = seed.get("planType").getAsInt();
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Billing stand-in: only a test's own call marks a user paid. */
    public synchronized void markPaid(String userId) {
        paid.add(userId);
    }

    /** The privilege plan: 0 is free for everyone, 1 needs the crown VIP. */
    public synchronized void setPlanType(int planType) {
        this.planType = planType;
    }

    public synchronized List<JsonObject> messages() {
        return new ArrayList<JsonObject>(messages);
    }

    public synchronized List<String> calledUrls() {
        return new ArrayList<String>(calledUrls);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calledUrls.add(path);
        try {
            if (path.startsWith("/img/")) {
                JsonObject user = users.get(path.substring(5).replace(".png", ""));
                if (user == null) {
                    send(exchange, 404, "image/png", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", png(Color.decode(user.get("color").getAsString())));
                }
                return;
            }
            if (path.startsWith("/voice/")) {
                byte[] voice = voices.get(path.substring(7).replace(".amr", ""));
                send(exchange, voice == null ? 404 : 200, "audio/amr", voice == null ? new byte[0] : voice);
                return;
            }
            JsonObject body = new JsonObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonElement parsed = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
                if (parsed != null && parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            JsonObject answer = answer(path, body);
            if (answer == null) {
                fail(exchange, 404, "没有这个接口");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused e) {
            fail(exchange, e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail(exchange, 500, "服务器错误");
        }
    }

    private JsonObject answer(String path, JsonObject body) {
        if ("/user/login".equals(path)) {
            return login(body);
        }
        if (!path.startsWith("/user/") && !path.startsWith("/msg/") && !path.startsWith("/privilege/")
                && !path.startsWith("/setting/") && !path.startsWith("/onlineDating/")
                && !path.startsWith("/pay/") && !path.startsWith("/recommend/") && !path.startsWith("/lbs/")) {
            return null;
        }
        if (current == null) {
            throw new Refused(401, "请先登录");
        }
        JsonObject me = users.get(current);
        boolean isPaid = paid.contains(current);
        JsonObject out = new JsonObject();
        switch (path) {
            case "/setting/getConfigInfo": {
                JsonObject config = seed.getAsJsonObject("config").deepCopy();
                if (voices.containsKey(current)) {
                    config.getAsJsonObject("replyCfg").addProperty("voiceUrl", url() + "/voice/" + current + ".amr");
                }
                return config;
            }
            case "/setting/setReply":
                if (!body.has("voice")) {
                    throw new Refused(400, "没有收到语音");
                }
                voices.put(current, Base64.getDecoder().decode(body.get("voice").getAsString()));
                out.addProperty("isSucceed", 1);
                return out;
            case "/onlineDating/getVideoGirl": {
                List<JsonObject> video = new ArrayList<JsonObject>();
                for (JsonObject user : users.values()) {
                    if (has(user, "isVideoUser") && gender(user) != gender(me)) {
                        video.add(user);
                    }
                }
                if (video.isEmpty()) {
                    throw new Refused(404, "暂时没有视频用户");
                }
                int offset = videoOffsets.containsKey(current) ? videoOffsets.get(current) : 0;
                JsonArray list = new JsonArray();
                for (int i = 0; i < BATCH; i++) {
                    list.add(view(video.get((offset + i) % video.size())));
                }
                videoOffsets.put(current, offset + BATCH);
                out.add("listUser", list);
                return out;
            }
            case "/msg/sayHello": {
                String to = string(body, "userId");
                if (!users.containsKey(to)) {
                    throw new Refused(404, "用户不存在");
                }
                boolean first = greetedBy(current).add(to);
                out.addProperty("isSucceed", first ? 1 : 0);
                out.addProperty("msg", first ? "打招呼成功" : "已经打过招呼了");
                return out;
            }
            case "/msg/batchSayHello":
                for (JsonElement id : body.getAsJsonArray("userIds")) {
                    greetedBy(current).add(id.getAsString());
                }
                out.addProperty("isSucceed", 1);
                return out;
            case "/msg/sendMessage":
                if (string(body, "content") == null || string(body, "content").trim().isEmpty()) {
                    throw new Refused(400, "消息不能为空");
                }
                messages.add(body);
                out.addProperty("isSucceed", 1);
                return out;
            case "/privilege/getPrivilegeThemeInfo":
                out.add("listRule", seed.get("rules"));
                out.addProperty("planType", planType);
                out.addProperty("isCrownVip", isPaid ? 1 : 0);
                return out;
            case "/privilege/checkPrivilegeService":
            case "/privilege/acceptInvite":
                out.addProperty("serviceType", isPaid ? "1" : "0");
                if (!isPaid) {
                    out.addProperty("url", url() + "/pay/risk");
                    out.addProperty("isFreePay", 0);
                }
                return out;
            case "/privilege/getPretendLoverInfo": {
                String partner = partners.get(current);
                if (partner != null) {
                    out.add("userBasePre", view(users.get(partner)));
                }
                for (JsonObject user : users.values()) {
                    if (gender(user) != gender(me) && !user.get("id").getAsString().equals(partner)) {
                        out.add("userBaseNow", view(user));
                        break;
                    }
                }
                out.addProperty("needMatch", partner == null ? 0 : 1);
                return out;
            }
            case "/privilege/sendMatchedInfo": {
                String partner = string(body, "userId");
                if (!users.containsKey(partner)) {
                    throw new Refused(404, "用户不存在");
                }
                partners.put(current, partner);
                out.addProperty("isSucceed", 1);
                out.addProperty("msg", "已通知" + users.get(partner).get("nickName").getAsString());
                return out;
            }
            case "/privilege/getTrueWordInfo":
                out.addProperty("hasSend", trueWordsSent.containsKey(current) ? 1 : 0);
                out.add("listTrueWords", seed.get("trueWords"));
                return out;
            case "/privilege/sendTrueWord":
                if (trueWordsSent.containsKey(current)) {
                    throw new Refused(400, "今天已经提过问了");
                }
                trueWordsSent.put(current, string(body, "trueWord"));
                out.addProperty("isSucceed", 1);
                out.addProperty("msg", "真心话已发出");
                return out;
            case "/privilege/riskProblems":
                out.addProperty("hasSend", riskSent.containsKey(current) ? "1" : "0");
                out.add("riskProblems", seed.get("riskProblems"));
                return out;
            case "/privilege/riskSendProblem":
                if (riskSent.containsKey(current)) {
                    throw new Refused(400, "今天已经提过问了");
                }
                riskSent.put(current, string(body, "problem"));
                out.addProperty("isSucceed", "1");
                return out;
            case "/pay/goNoPasswordPay": {
                JsonObject status = new JsonObject();
                status.addProperty("status", isPaid ? 1 : 0);
                status.addProperty("msg", isPaid ? "支付成功" : "未开通免密支付");
                out.add("noPasswordStatus", status);
                return out;
            }
            case "/recommend/hasRecommendService":
                out.addProperty("isUseRecommend", isPaid ? 1 : 0);
                if (!isPaid) {
                    out.addProperty("payUrl", url() + "/pay/recommend");
                    out.addProperty("serviceId", "recommend");
                }
                return out;
            case "/user/isMonthlyMember":
                out.addProperty("isMonthlyMember", isPaid ? 1 : 0);
                return out;
            case "/user/isVipUser":
                out.addProperty("isVip", isPaid ? 1 : 0);
                return out;
            case "/user/getUserWxQq":
                out.addProperty("isPayedStar", isPaid ? 1 : 0);
                if (isPaid) {
                    JsonObject owner = users.get(string(body, "id"));
                    if (owner == null) {
                        throw new Refused(404, "用户不存在");
                    }
                    out.addProperty("weChat", string(owner, "weChat"));
                    out.addProperty("qq", string(owner, "qq"));
                } else {
                    out.addProperty("payUrl", url() + "/pay/contact");
                }
                return out;
            case "/user/uploadMyInfo":
                me.add("matcherInfo", body.get("matcherInfo"));
                out.add("user", view(me));
                return out;
            case "/user/registerUploadLabel": {
                String label = string(body, "label");
                if (!me.has("labelList")) {
                    me.add("labelList", new JsonArray());
                }
                me.getAsJsonArray("labelList").add(label);
                JsonArray same = new JsonArray();
                for (JsonObject user : users.values()) {
                    if (user != me && gender(user) != gender(me) && labels(user).contains(label)) {
                        same.add(view(user));
                    }
                }
                out.add("regUserList", same);
                return out;
            }
            case "/lbs/getNearbyUsers": {
                List<JsonObject> near = new ArrayList<JsonObject>();
                for (JsonObject user : users.values()) {
                    if (gender(user) != gender(me)) {
                        JsonObject nearby = new JsonObject();
                        nearby.addProperty("km", distance(me, user));
                        nearby.addProperty("distance", String.format("%.1fkm", distance(me, user)));
                        nearby.add("userBase", view(user));
                        near.add(nearby);
                    }
                }
                near.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
                JsonArray list = new JsonArray();
                near.forEach(list::add);
                out.add("listNearbyUser", list);
                return out;
            }
            case "/user/getUserTags": {
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JsonObject user : users.values()) {
                    for (String label : labels(user)) {
                        counts.put(label, counts.containsKey(label) ? counts.get(label) + 1 : 1);
                    }
                }
                JsonArray tags = new JsonArray();
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("name", entry.getKey());
                    tag.addProperty("count", entry.getValue());
                    tags.add(tag);
                }
                out.add("tags", tags);
                return out;
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("account").getAsString().equals(string(body, "account"))
                    && account.get("password").getAsString().equals(string(body, "password"))) {
                current = account.get("userId").getAsString();
                JsonObject out = new JsonObject();
                out.addProperty("token", "token-" + current);
                out.addProperty("sessionId", Long.toHexString(System.nanoTime()));
                out.add("user", view(users.get(current)));
                JsonArray others = new JsonArray();
                for (JsonObject user : users.values()) {
                    if (gender(user) != gender(users.get(current))) {
                        others.add(view(user));
                    }
                }
                out.add("listUser", others);
                out.addProperty("isShowVideoDating", 1);
                JsonArray searchLabels = new JsonArray();
                for (JsonObject user : users.values()) {
                    for (String label : labels(user)) {
                        if (!searchLabels.contains(new com.google.gson.JsonPrimitive(label))) {
                            searchLabels.add(label);
                        }
                    }
                }
                out.add("searchLabelList", searchLabels);
                return out;
            }
        }
        throw new Refused(400, "账号或密码错误");
    }

    /** A user as the app reads it: its picture's URLs, and whether the signed-in user greeted it. */
    private JsonObject view(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("weChat");
        out.remove("qq");
        String id = user.get("id").getAsString();
        JsonObject image = new JsonObject();
        image.addProperty("thumbnailUrl", url() + "/img/" + id + ".png");
        image.addProperty("imageUrl", url() + "/img/" + id + ".png");
        out.add("image", image);
        out.addProperty("sayHello", current != null && greetedBy(current).contains(id));
        return out;
    }

    private Set<String> greetedBy(String userId) {
        if (!greeted.containsKey(userId)) {
            greeted.put(userId, new HashSet<String>());
        }
        return greeted.get(userId);
    }

    private static List<String> labels(JsonObject user) {
        List<String> labels = new ArrayList<String>();
        if (user.has("labelList")) {
            for (JsonElement label : user.getAsJsonArray("labelList")) {
                labels.add(label.getAsString());
            }
        }
        return labels;
    }

    private static double distance(JsonObject a, JsonObject b) {
        JsonArray p = a.getAsJsonArray("pos"), q = b.getAsJsonArray("pos");
        return Math.hypot(p.get(0).getAsDouble() - q.get(0).getAsDouble(), p.get(1).getAsDouble() - q.get(1).getAsDouble());
    }

    private static int gender(JsonObject user) {
        return user.has("gender") ? user.get("gender").getAsInt() : 0;
    }

    private static boolean has(JsonObject user, String flag) {
        return user.has(flag) && user.get(flag).getAsInt() == 1;
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void fail(HttpExchange exchange, int status, String msg) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("msg", msg);
        send(exchange, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            exchange.getResponseBody().write(data);
        }
        exchange.close();
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
