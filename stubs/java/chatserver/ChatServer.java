/*
 * A replacement of the chat server, for local runs and tests. It listens on a loopback port and
 * speaks what the chat SDK sends and reads: connect (init/getInfo), the robot (robot/sendMsg,
 * prediction, evaluate), the visitor's messages to the operator (operator/sendMsg), polling
 * (operator/getMsg), media upload and download (media/upload, media/get) and the rating page
 * (page/rating, evaluate/submit). Tokens, conversations, queued items and files are kept in memory.
 *
 * Since no person answers here, an operator side lets a run play the operator:
 *   GET  <base>/operator-side/conversation?userAccount=U   that visitor's stored conversation
 *   POST <base>/operator-side/queue?userAccount=U          body: one item (msgType text, image,
 *        voice, video, system, or event with eventType chatting, operator, begin, end, evaluate,
 *        productAnalyse); msgTime, chatMsgId, operatorId (and msgId, operatorPhoto for chatting,
 *        width and height for a stored picture) are filled in where missing
 *   POST <base>/operator-side/media?type=image&name=a.png  body: the file's bytes; answers a mediaId
 *
 *   ChatServer server = new ChatServer("appKey");
 *   String base = server.start();   // "http://127.0.0.1:PORT/sdk", for LIVManager.setServerUrl
 */
package chatserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ChatServer {

    private static final String OPERATOR_ID = "operator1";
    private static final String[][] EVALUATE_LIST = {
            {"非常满意", "1"}, {"满意", "2"}, {"一般", "3"}, {"不满意", "4"}, {"非常不满意", "5"}};

    private final Set<String> appKeys;
    private final Robot robot = new Robot();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Visitor> visitorsByAccount = new HashMap<String, Visitor>();
    private final Map<String, Visitor> visitorsByToken = new HashMap<String, Visitor>();
    private final Map<String, Media> media = new HashMap<String, Media>();
    private boolean operatorMode;
    private long lastMsgTime;
    private HttpServer http;
    private String base;

    public ChatServer(String... appKeys) {
        this.appKeys = new HashSet<String>(Arrays.asList(appKeys));
    }

    /** true: connect answers currentServiceStatus "2" (operator); false (default): "1" (robot). */
    public synchronized void setOperatorMode(boolean operatorMode) {
        this.operatorMode = operatorMode;
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. "http://127.0.0.1:PORT/sdk". */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/sdk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        synchronized (this) {
            base = "http://127.0.0.1:" + http.getAddress().getPort() + "/sdk";
            // The pictures the replies point at: robot and operator portraits, news pictures.
            media.put("robot", new Media("robot.png", picture(0x3F7FBF)));
            media.put("operator", new Media("operator.png", picture(0x3FA05A)));
            media.put("news", new Media("news.png", picture(0xE08A2E)));
        }
        http.start();
        return base;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Queues an item for the visitor, as POST operator-side/queue does; returns the item as queued. */
    public synchronized JsonObject queueForVisitor(String userAccount, JsonObject item) {
        JsonObject reply = operatorQueue(userAccount, item);
        if (!"0".equals(str(reply, "code"))) {
            throw new IllegalArgumentException(str(reply, "msg"));
        }
        return reply.getAsJsonObject("item");
    }

    /** The visitor's stored conversation, as GET operator-side/conversation lists it. */
    public synchronized JsonArray conversationOf(String userAccount) {
        Visitor v = visitorsByAccount.get(userAccount);
        return v == null ? new JsonArray() : v.log.deepCopy();
    }

    /** Stores a file for the operator to send, as POST operator-side/media does; returns its mediaId. */
    public synchronized String putMedia(String name, byte[] bytes) {
        String mediaId = newId();
        media.put(mediaId, new Media(name, bytes));
        return mediaId;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/sdk".length());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/media/get")) {
                Media m;
                synchronized (this) {
                    m = media.get(query.get("mediaId"));
                }
                if (m == null) {
                    send(ex, 404, json(error("20004", "文件不存在")));
                } else {
                    send(ex, 200, m.contentType(query.get("type")), m.bytes);
                }
                return;
            }
            if (path.startsWith("/page/")) {
                String page = page(path.substring("/page/".length()));
                if (page == null) {
                    send(ex, 404, json(error("404", "no such page")));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject reply;
            synchronized (this) {
                reply = route(path, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            if (reply == null) {
                send(ex, 404, json(error("404", "no such path: " + path)));
            } else {
                send(ex, 200, json(reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, json(error("500", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String path, Map<String, String> query, byte[] body, String contentType) {
        if (path.equals("/init/getInfo")) {
            return getInfo(parse(body));
        } else if (path.equals("/operator-side/conversation")) {
            Visitor v = visitorsByAccount.get(query.get("userAccount"));
            if (v == null) {
                return error("20002", "没有这个访客");
            }
            JsonObject reply = ok();
            reply.addProperty("userAccount", v.userAccount);
            reply.addProperty("nickname", v.nickname);
            reply.addProperty("token", v.token);
            reply.addProperty("msgId", v.msgId);
            reply.addProperty("active", v.active);
            reply.add("content", v.log.deepCopy());
            return reply;
        } else if (path.equals("/operator-side/queue")) {
            return operatorQueue(query.get("userAccount"), parse(body));
        } else if (path.equals("/operator-side/media")) {
            String name = query.containsKey("name") ? query.get("name") : "file";
            JsonObject reply = ok();
            reply.addProperty("mediaId", putMedia(name, body));
            return reply;
        }
        boolean fromPage = path.equals("/evaluate/submit");
        JsonObject request = path.equals("/media/upload") ? null : parse(body);
        Visitor v = visitorsByToken.get(fromPage ? str(request, "token") : query.get("token"));
        if (v == null && (fromPage || path.startsWith("/robot/") || path.startsWith("/operator/") || path.startsWith("/media/"))) {
            return error("20001", "token 无效，请重新连接");
        }
        if (path.equals("/robot/sendMsg")) {
            log(v, "visitor", "robotText", request);
            JsonObject answer = robot.answer(str(request, "content"), base);
            log(v, "robot", kind(answer), answer);
            return withContent(answer);
        } else if (path.equals("/robot/prediction")) {
            JsonObject item = new JsonObject();
            item.addProperty("msgType", "robotPrediction");
            item.add("predictions", robot.predict(str(request, "keywords")));
            return withContent(item);
        } else if (path.equals("/robot/evaluate")) {
            log(v, "visitor", "robotEvaluate", request);
            // The reply says what the rated answer's other held for this choice ("0" solved).
            String text = str(request, "other");
            JsonObject item = new JsonObject();
            item.addProperty("msgType", "robotText");
            item.addProperty("content", !text.isEmpty() ? text : robot.text("0".equals(str(request, "value")) ? "solved" : "unsolved"));
            item.addProperty("needEvaluate", "0");
            return withContent(item);
        } else if (path.equals("/operator/sendMsg")) {
            return visitorSends(v, request);
        } else if (path.equals("/operator/getMsg")) {
            if (v.queue.isEmpty() && !v.active) {
                return error("20043", "对话已结束");
            }
            JsonObject reply = ok();
            JsonArray content = new JsonArray();
            for (JsonObject item : v.queue) {
                content.add(item);
            }
            v.queue.clear();
            reply.add("content", content);
            return reply;
        } else if (path.equals("/media/upload")) {
            Media upload = filePart(contentType, body);
            if (upload == null) {
                return error("20005", "没有收到文件");
            }
            String mediaId = newId();
            media.put(mediaId, new Media(query.containsKey("fna") ? query.get("fna") : upload.name, upload.bytes));
            JsonObject reply = ok();
            reply.addProperty("mediaId", mediaId);
            return reply;
        } else if (fromPage) {
            request.remove("token");
            request.addProperty("via", "ratingPage");
            log(v, "visitor", "evaluate", request);
            JsonObject reply = ok();
            reply.addProperty("msg", "评价成功");
            return reply;
        }
        return null;
    }

    private JsonObject getInfo(JsonObject request) {
        if (!appKeys.contains(str(request, "serviceAccount"))) {
            return error("10001", "serviceAccount 无效: " + str(request, "serviceAccount"));
        }
        String account = str(request, "userAccount");
        if (account.isEmpty()) {
            return error("10002", "userAccount 不能为空");
        }
        Visitor v = visitorsByAccount.get(account);
        if (v == null) {
            v = new Visitor(account);
            visitorsByAccount.put(account, v);
        }
        // The token the client sends back is kept when it is this visitor's; otherwise a new one.
        if (visitorsByToken.get(str(request, "token")) != v) {
            visitorsByToken.remove(v.token);
            v.token = newId();
            visitorsByToken.put(v.token, v);
        }
        v.nickname = str(request, "nickname");
        if (operatorMode && !v.active) {
            beginConversation(v, OPERATOR_ID);
        }
        JsonObject content = new JsonObject();
        content.addProperty("currentServiceStatus", v.active ? "2" : "1");
        // "3": robot first, operators reachable; "2": operators only.
        content.addProperty("serviceStatus", operatorMode ? "2" : "3");
        content.addProperty("token", v.token);
        content.addProperty("fileServerUrl", base);
        content.addProperty("url", base + "/page/rating?token=" + v.token);
        JsonArray evaluateList = new JsonArray();
        for (String[] option : EVALUATE_LIST) {
            JsonObject bean = new JsonObject();
            bean.addProperty("description", option[0]);
            bean.addProperty("value", option[1]);
            evaluateList.add(bean);
        }
        content.add("evaluateList", evaluateList);
        content.addProperty("robotWelcome", robot.text("welcome"));
        content.addProperty("robotPortrait", mediaUrl("robot"));
        content.addProperty("switchHumanButton", "1");
        content.addProperty("isOpenSuggest", "1");
        content.addProperty("chatEndSurvey", "1");
        content.addProperty("productInfoUrl", base + "/page/product");
        content.addProperty("focusQuestionTitle", robot.text("focusQuestionTitle"));
        content.add("focusQuestionContent", robot.focusQuestions());
        content.addProperty("recommendQuestionTips", robot.text("recommendQuestionTips"));
        content.addProperty("relatedQuestionTips", robot.text("relatedQuestionTips"));
        JsonObject reply = ok();
        reply.add("content", content);
        return reply;
    }

    /** operator/sendMsg: stores what the visitor sends; a transfer starts an operator conversation. */
    private JsonObject visitorSends(Visitor v, JsonObject request) {
        String kind = kind(request);
        log(v, "visitor", kind, request);
        if (kind.equals("robotBegin") || kind.equals("begin") || kind.equals("switchToOperator")) {
            if (!v.active) {
                JsonObject routing = request.has("routingInfo") && request.get("routingInfo").isJsonObject()
                        ? request.getAsJsonObject("routingInfo") : new JsonObject();
                String operatorId = str(routing, "operatorId");
                beginConversation(v, operatorId.isEmpty() ? OPERATOR_ID : operatorId);
            }
        } else if (kind.equals("end")) {
            v.active = false;
        }
        return ok();
    }

    /** A new operator conversation: a new msgId, and begin and chatting events queued for the visitor. */
    private void beginConversation(Visitor v, String operatorId) {
        JsonObject begin = new JsonObject();
        begin.addProperty("msgType", "event");
        begin.addProperty("eventType", "begin");
        enqueue(v, begin);
        JsonObject chatting = new JsonObject();
        chatting.addProperty("msgType", "event");
        chatting.addProperty("eventType", "chatting");
        chatting.addProperty("operatorId", operatorId);
        enqueue(v, chatting);
    }

    private JsonObject operatorQueue(String userAccount, JsonObject item) {
        Visitor v = visitorsByAccount.get(userAccount);
        if (v == null) {
            return error("20002", "没有这个访客");
        }
        if (str(item, "msgType").isEmpty()) {
            return error("20003", "msgType 不能为空");
        }
        JsonObject reply = ok();
        reply.add("item", enqueue(v, item.deepCopy()).deepCopy());
        return reply;
    }

    /** Fills what the item lacks, applies what it means to the conversation, and queues it. */
    private JsonObject enqueue(Visitor v, JsonObject item) {
        String kind = kind(item);
        if (kind.equals("chatting") || kind.equals("operator")) {
            if (!str(item, "operatorId").isEmpty()) {
                v.operatorId = str(item, "operatorId");
            }
            if (str(item, "operatorPhoto").isEmpty()) {
                item.addProperty("operatorPhoto", mediaUrl("operator"));
            }
        }
        if (kind.equals("chatting")) {
            if (str(item, "msgId").isEmpty()) {
                item.addProperty("msgId", newId());
            }
            v.msgId = str(item, "msgId");
            v.active = true;
        } else if (kind.equals("end")) {
            v.active = false;
        }
        if (str(item, "operatorId").isEmpty() && v.operatorId != null) {
            item.addProperty("operatorId", v.operatorId);
        }
        if (kind.equals("image") && !item.has("width") && media.containsKey(str(item, "mediaId"))) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(media.get(str(item, "mediaId")).bytes));
                if (image != null) {
                    item.addProperty("width", String.valueOf(image.getWidth()));
                    item.addProperty("height", String.valueOf(image.getHeight()));
                }
            } catch (IOException ignored) {
                // not a picture ImageIO reads; the client then shows it at 0 x 0
            }
        }
        // msgTime: epoch milliseconds as a string, increasing, so lastMsgTime follows the queue.
        long time = item.has("msgTime") ? Long.parseLong(str(item, "msgTime")) : Math.max(System.currentTimeMillis(), lastMsgTime + 1);
        lastMsgTime = Math.max(lastMsgTime, time);
        item.addProperty("msgTime", String.valueOf(time));
        if (str(item, "chatMsgId").isEmpty()) {
            item.addProperty("chatMsgId", "server_" + newId());
        }
        v.queue.add(item);
        log(v, "operator", kind, item);
        return item;
    }

    /** msgType, or eventType for events; for a request body without them, what its fields say. */
    private static String kind(JsonObject body) {
        String type = str(body, "msgType");
        if (type.equals("event")) {
            type = str(body, "eventType");
        }
        if (!type.isEmpty()) {
            return type;
        } else if (body.has("robotInfo")) {
            return "robotBegin";
        } else if (body.has("msgId") && body.has("value")) {
            return "evaluate";
        } else if (body.has("thumbMediaId")) {
            return "video";
        } else if (body.has("mediaId")) {
            return body.has("duration") || body.has("format") ? "voice" : "image";
        } else if (body.has("locationUrl") || body.has("label")) {
            return "location";
        } else if (body.has("content")) {
            return "text";
        }
        return "status";
    }

    private void log(Visitor v, String from, String kind, JsonObject item) {
        JsonObject entry = item.deepCopy();
        entry.addProperty("from", from);
        entry.addProperty("kind", kind);
        v.log.add(entry);
    }

    private String page(String name) throws IOException {
        InputStream in = name.matches("[a-z]+") ? ChatServer.class.getResourceAsStream("/chatserver/" + name + ".html") : null;
        if (in == null) {
            return null;
        }
        StringBuilder options = new StringBuilder();
        for (int i = 0; i < EVALUATE_LIST.length; i++) {
            options.append("<label><input type=\"radio\" name=\"value\" value=\"").append(EVALUATE_LIST[i][1]).append('"')
                    .append(i == 0 ? " checked" : "").append("> ").append(EVALUATE_LIST[i][0]).append("</label>\n");
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8).replace("{{OPTIONS}}", options);
        } finally {
            in.close();
        }
    }

    /** The part named "file" of a multipart/form-data body, or null. */
    private static Media filePart(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it, so search from a virtual CRLF.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                return null;
            }
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (Pattern.compile("(?i)[;\\s]name=\"file\"").matcher(headers).find()) {
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                return new Media(fileName.find() ? fileName.group(1) : "file", Arrays.copyOfRange(data, headersEnd + 4, next));
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private String mediaUrl(String mediaId) {
        return base + "/media/get?type=image&mediaId=" + mediaId + "&fna=" + media.get(mediaId).name;
    }

    /** A plain 48 x 48 PNG of one colour. */
    private static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private JsonObject withContent(JsonObject item) {
        JsonObject reply = ok();
        JsonArray content = new JsonArray();
        content.add(item);
        reply.add("content", content);
        return reply;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        return reply;
    }

    private static JsonObject error(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The string value of a key, or "" when it is missing, null or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject parse(byte[] body) {
        JsonElement e = body.length == 0 ? null : new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private byte[] json(JsonObject reply) {
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Ids and tokens are plain [0-9a-f], so they pass Html.fromHtml and URLs unchanged. */
    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static class Visitor {
        final String userAccount;
        String token;
        String nickname;
        /** The current (or last) operator conversation's id; active while it has not ended. */
        String msgId;
        boolean active;
        String operatorId;
        final JsonArray log = new JsonArray();
        final List<JsonObject> queue = new ArrayList<JsonObject>();

        Visitor(String userAccount) {
            this.userAccount = userAccount;
        }
    }

    private static class Media {
        final String name;
        final byte[] bytes;

        Media(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }

        /** By the file name's extension, else by the type asked for. */
        String contentType(String type) {
            String byName = URLConnection.guessContentTypeFromName(name);
            if (byName != null) {
                return byName;
            } else if (name.endsWith(".amr")) {
                return "audio/amr";
            } else if (name.endsWith(".mp4")) {
                return "video/mp4";
            } else if ("image".equals(type) || "thumb".equals(type)) {
                return "image/jpeg";
            } else if ("voice".equals(type)) {
                return "audio/amr";
            } else if ("video".equals(type)) {
                return "video/mp4";
            }
            return "application/octet-stream";
        }
    }
}
