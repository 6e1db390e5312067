package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which cannot be had (stubs/server). A small HTTP server
 * on this machine that answers every endpoint the app calls (app/network/ApiService.java, the
 * streaming chat of app/net/ChatStreamer.java and chat/network/ChatClient.java, the photo-studio
 * stream of FaceSwapViewModel, and the two translators) with results computed from each request.
 * No model is rebuilt: a chat answer is the question's words in reverse order with a count,
 * pictures are drawn from the prompt or made from the uploaded picture (Pictures), lists come from
 * stubs/server/data.json, and a redeem code or key login is always refused.
 * The app is pointed at it with the system property backend.url (see RequestInterceptor).
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.StubServer [-Dserver.port=8080].
 */
public final class StubServer {

    private static final Gson GSON = new Gson();
    /** The most words a streamed answer carries; a longer one stops there without [DONE]. */
    static final int ANSWER_LIMIT = 40;
    private static final Set<String> META_KEYS = new HashSet<>(Arrays.asList(
            "appSign", "deviceId", "signature", "key", "timestamp", "token", "model", "role", "identity"));
    private static final Pattern PIC = Pattern.compile("/pic/(.+)-(\\d+)x(\\d+)\\.png");

    private final HttpServer http;
    private final String url;
    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger fileCount = new AtomicInteger();
    private final Map<Long, AtomicInteger> sceneTaps = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> exchanges = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", url)).getAsJsonObject();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port.
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080));
        System.out.println("Backend stand-in on " + server.url() + " - run the app with -Dbackend.url=" + server.url());
        Thread.currentThread().join();
    }

    /**
     * The base URL to set as backend.url, e.g. http://127.0.0.1:8080.
     */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The feedback received so far, oldest first.
     */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /**
     * The redeem requests received so far, oldest first.
     */
    public List<JsonObject> exchanges() {
        synchronized (exchanges) {
            return new ArrayList<>(exchanges);
        }
    }

    private static File dataFile() {
        String configured = System.getProperty("server.data");
        if (configured != null) {
            return new File(configured);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/data.json");
            if (candidate.isFile()) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found; set -Dserver.data=PATH");
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("msg", String.valueOf(e));
            send(ex, 500, error);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, List<String>> query = form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        switch (path) {
            case "/api/system/user/addNewUser":
                addNewUser(ex, json(text));
                return;
            case "/api/cleaner/switchConfig/list":
                // ConfigUtil parses the body's toString(): the document comes as one JSON string.
                send(ex, 200, new JsonPrimitive(GSON.toJson(data.get("switchConfig"))));
                return;
            case "/api/cleaner/versionControl":
                versionControl(ex, text);
                return;
            case "/api/ai123/msgSecCheck":
                JsonObject verdict = new JsonObject();
                verdict.addProperty("result", allowed(string(json(text), "content")));
                send(ex, 200, verdict);
                return;
            case "/api/ai123/exchangeTime":
                // A redeem code is always refused; no time is granted.
                exchanges.add(json(text));
                JsonObject refused = result("400", "This code is not valid.");
                refused.addProperty("endDay", 0);
                send(ex, 400, refused);
                return;
            case "/api/openai/checkKey":
                // A key login is always refused.
                send(ex, 401, result("401", "This key is not valid."));
                return;
            case "/api/openai/askByKey":
                askByKey(ex, text);
                return;
            case "/api/cleaner/feedback":
                JsonObject item = json(text);
                item.addProperty("receivedAt", System.currentTimeMillis());
                feedback.add(item);
                send(ex, 200, result("200", "received"));
                return;
            case "/api/scene/list":
                sceneList(ex, query.get("roleIdList"));
                return;
            case "/api/scene/heat":
                send(ex, 200, sceneHeat());
                return;
            case "/api/scene/brief_prompt":
                send(ex, 200, briefPrompts());
                return;
            case "/api/scene/increase":
                increase(ex, first(query, "sceneId"));
                return;
            case "/api/ai123/stream/askWithDone":
                streamAnswer(ex, question(text));
                return;
            case "/api/text2img_prompt/page":
                page(ex, "text2imgPrompts", query);
                return;
            case "/api/stableDiffusion/img2img/style/page":
                page(ex, "img2imgStyles", query);
                return;
            case "/api/faceswapTemplate/page":
                page(ex, "faceswapTemplates", query);
                return;
            case "/api/faceswapTemplate/page/group/style":
                page(ex, "photoStudio", query);
                return;
            case "/api/backgroundTemplate/page":
                page(ex, "backgroundTemplates", query);
                return;
            case "/api/stableDiffusion/style/select/gif":
                send(ex, 200, data.get("gifStyles"));
                return;
            case "/api/stableDiffusion/getPic":
            case "/api/stableDiffusion/getAnimePic":
                textToImage(ex, json(text), path.endsWith("AnimePic"));
                return;
            case "/api/stableDiffusion/img2img/controlNet":
                imageToImage(ex, Multipart.parse(contentType, body));
                return;
            case "/api/stableDiffusion/aiChangeFace":
                changeFace(ex, Multipart.parse(contentType, body), "sourceImgFile", "faceImgFile", "faceswapTemplateId");
                return;
            case "/faceswap/api/faceswap/faceswap":
            case "/faceswap/api/faceswap/faceswapByStyleInMini":
                changeFace(ex, Multipart.parse(contentType, body), "srcImg", "faceImg", "styleName");
                return;
            case "/api/stableDiffusion/removeBackground":
                removeBackground(ex, Multipart.parse(contentType, body));
                return;
            case "/api/faceswapTemplate/stream/swap/batch":
                photoStudioStream(ex, Multipart.parse(contentType, body));
                return;
            case "/api/2.0/get":
                woaiGet(ex, first(form(text), "hui_hua_lie_biao"));
                return;
            case "/api/2.0/save":
                woaiSave(ex, form(text));
                return;
            case "/translate":
                microsoftTranslate(ex, text, first(query, "to"));
                return;
            default:
                if (path.startsWith("/page/") && data.getAsJsonObject("pages").has(path.substring(6))) {
                    sendBytes(ex, 200, "text/html; charset=utf-8", data.getAsJsonObject("pages").get(path.substring(6)).getAsString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                    sendBytes(ex, 200, "image/png", files.get(path.substring(7)));
                    return;
                }
                Matcher pic = PIC.matcher(path);
                if (pic.matches()) {
                    BufferedImage image = Pictures.fromPrompt(pic.group(1), clamp(number(pic.group(2), 512)), clamp(number(pic.group(3), 512)), false);
                    sendBytes(ex, 200, "image/png", Pictures.png(image));
                    return;
                }
                send(ex, 404, result("404", "no such endpoint: " + path));
        }
    }

    // ---- account, config, moderation ----

    private void addNewUser(HttpExchange ex, JsonObject device) throws IOException {
        if (string(device, "appSign").isEmpty() && string(device, "deviceId").isEmpty()) {
            send(ex, 400, result("400", "no device bean"));
            return;
        }
        // The same device always gets the same token.
        String seed = string(device, "appSign") + "|" + string(device, "deviceId") + "|" + string(device, "deviceBrand")
                + "|" + string(device, "deviceModel");
        StringBuilder token = new StringBuilder();
        for (byte b : Pictures.sha256(seed)) {
            token.append(String.format("%02x", b & 0xff));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token.substring(0, 32));
        // No redeemed time: the end day lies at the epoch.
        answer.addProperty("endDay", 0);
        send(ex, 200, answer);
    }

    private void versionControl(HttpExchange ex, String text) throws IOException {
        JsonObject latest = data.getAsJsonObject("version");
        if ("POST".equals(ex.getRequestMethod())) {
            JsonObject installed = json(text);
            int code = installed.has("versionCode") ? installed.get("versionCode").getAsInt() : 0;
            send(ex, 200, new JsonPrimitive(latest.get("versionCode").getAsInt() > code));
        } else {
            send(ex, 200, latest);
        }
    }

    /**
     * The moderation rule: a text passes unless it contains one of the listed words.
     */
    private boolean allowed(String content) {
        String lower = content.toLowerCase();
        for (JsonElement word : data.getAsJsonArray("blockedWords")) {
            if (lower.contains(word.getAsString().toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    // ---- scenes ----

    /**
     * The roles asked for, and always the default role 0, which the app never asks for.
     */
    private void sceneList(HttpExchange ex, List<String> roleIds) throws IOException {
        Set<String> wanted = new HashSet<>();
        if (roleIds != null) {
            for (String ids : roleIds) {
                wanted.addAll(Arrays.asList(ids.split(",")));
            }
        }
        JsonArray roles = new JsonArray();
        for (JsonElement role : data.getAsJsonArray("roles")) {
            String id = role.getAsJsonObject().get("roleId").getAsString();
            if (wanted.isEmpty() || id.equals("0") || wanted.contains(id)) {
                roles.add(role);
            }
        }
        send(ex, 200, roles);
    }

    private List<JsonObject> allScenes() {
        List<JsonObject> scenes = new ArrayList<>();
        for (JsonElement role : data.getAsJsonArray("roles")) {
            for (JsonElement scene : role.getAsJsonObject().getAsJsonArray("sceneList")) {
                scenes.add(scene.getAsJsonObject());
            }
        }
        return scenes;
    }

    private int taps(JsonObject scene) {
        AtomicInteger count = sceneTaps.get(scene.get("sceneId").getAsLong());
        return count == null ? 0 : count.get();
    }

    /**
     * Every scene, most tapped first; equal counts keep the data's order.
     */
    private JsonArray sceneHeat() {
        List<JsonObject> scenes = allScenes();
        scenes.sort((a, b) -> Integer.compare(taps(b), taps(a)));
        JsonArray heat = new JsonArray();
        for (JsonObject scene : scenes) {
            JsonObject copy = scene.deepCopy();
            copy.addProperty("heat", taps(scene));
            heat.add(copy);
        }
        return heat;
    }

    private JsonArray briefPrompts() {
        JsonArray roles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject();
            JsonArray scenes = new JsonArray();
            for (JsonElement s : role.getAsJsonArray("sceneList")) {
                JsonObject scene = s.getAsJsonObject();
                JsonObject brief = new JsonObject();
                brief.add("sceneId", scene.get("sceneId"));
                brief.add("sceneName", scene.get("sceneName"));
                String prompt = string(scene, "briefPrompt");
                brief.addProperty("promptWord", prompt.isEmpty() ? string(scene, "promptWord") : prompt);
                brief.add("icon", scene.get("icon"));
                brief.add("roleId", role.get("roleId"));
                scenes.add(brief);
            }
            JsonObject brief = new JsonObject();
            brief.add("roleId", role.get("roleId"));
            brief.add("roleName", role.get("roleName"));
            brief.add("sceneList", scenes);
            roles.add(brief);
        }
        return roles;
    }

    private void increase(HttpExchange ex, String sceneId) throws IOException {
        for (JsonObject scene : allScenes()) {
            if (scene.get("sceneId").getAsString().equals(sceneId)) {
                int count = sceneTaps.computeIfAbsent(scene.get("sceneId").getAsLong(), id -> new AtomicInteger()).incrementAndGet();
                JsonObject answer = result("200", "ok");
                answer.addProperty("heat", count);
                send(ex, 200, answer);
                return;
            }
        }
        send(ex, 404, result("404", "no scene " + sceneId));
    }

    private void page(HttpExchange ex, String key, Map<String, List<String>> query) throws IOException {
        JsonArray all = data.getAsJsonArray(key);
        int pageNum = Math.max(1, number(first(query, "pageNum"), 1));
        int pageSize = Math.max(1, number(first(query, "pageSize"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            rows.add(all.get(i));
        }
        JsonObject answer = result("200", "ok");
        answer.addProperty("total", all.size());
        answer.add("rows", rows);
        send(ex, 200, answer);
    }

    // ---- chat ----

    /**
     * The stand-in answer: the question's words in reverse order (its characters, for a single
     * word), then a line counting words and characters.
     */
    static String answer(String question) {
        String q = question.trim();
        List<String> words = new ArrayList<>(Arrays.asList(q.split("\\s+")));
        String reversed;
        if (words.size() > 1) {
            Collections.reverse(words);
            reversed = String.join(" ", words);
        } else {
            reversed = new StringBuilder(q).reverse().toString();
        }
        return reversed + "\n(" + words.size() + (words.size() == 1 ? " word, " : " words, ")
                + q.codePointCount(0, q.length()) + " characters)";
    }

    /**
     * The answer as stream chunks, one word with its following space or line break each; spaces
     * and line breaks are written as the client's markers (&#32; and &#92n).
     */
    static List<String> chunks(String answer) {
        List<String> chunks = new ArrayList<>();
        Matcher m = Pattern.compile("\\S+\\s*").matcher(answer);
        while (m.find()) {
            chunks.add(m.group().replace(" ", "&#32;").replace("\n", "&#92n"));
        }
        return chunks;
    }

    private void streamAnswer(HttpExchange ex, String question) throws IOException {
        if (question.trim().isEmpty()) {
            send(ex, 400, result("400", "empty question"));
            return;
        }
        List<String> events = new ArrayList<>(chunks(answer(question)));
        if (events.size() > ANSWER_LIMIT) {
            events = events.subList(0, ANSWER_LIMIT);
        } else {
            events.add("[DONE]");
        }
        sendEvents(ex, events);
    }

    private void askByKey(HttpExchange ex, String text) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            send(ex, 200, result(401, "login required"));
            return;
        }
        String question = question(text);
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", answer(question));
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject answer = result(200, "ok");
        answer.addProperty("object", "chat.completion");
        answer.addProperty("created", System.currentTimeMillis() / 1000);
        answer.addProperty("model", "stand-in");
        answer.add("choices", choices);
        send(ex, 200, answer);
    }

    /**
     * The question of a chat request: the last message with the user's role when the body holds
     * role/content messages (also inside a JSON text such as askContent), otherwise its last text
     * value that is no signature or id.
     */
    static String question(String body) {
        List<String[]> messages = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        try {
            collect(JsonParser.parseString(body), null, messages, texts);
        } catch (RuntimeException e) {
            texts.add(body);
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if ("user".equals(messages.get(i)[0])) {
                return messages.get(i)[1];
            }
        }
        if (!messages.isEmpty()) {
            return messages.get(messages.size() - 1)[1];
        }
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    private static void collect(JsonElement e, String key, List<String[]> messages, List<String> texts) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String role = o.has("role") ? string(o, "role") : string(o, "identity");
            String content = o.has("content") ? string(o, "content") : string(o, "chatContent");
            if (!role.isEmpty() && (o.has("content") || o.has("chatContent"))) {
                messages.add(new String[]{role, content});
                return;
            }
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                collect(entry.getValue(), entry.getKey(), messages, texts);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collect(item, key, messages, texts);
            }
        } else if (e.getAsJsonPrimitive().isString() && !META_KEYS.contains(key)) {
            String s = e.getAsString();
            String t = s.trim();
            if (t.startsWith("[") || t.startsWith("{")) {
                try {
                    collect(JsonParser.parseString(t), key, messages, texts);
                    return;
                } catch (RuntimeException notJson) {
                    // plain text that starts with a bracket
                }
            }
            if (!t.isEmpty()) {
                texts.add(s);
            }
        }
    }

    // ---- pictures ----

    private String store(BufferedImage image) {
        String name = fileCount.incrementAndGet() + ".png";
        files.put(name, Pictures.png(image));
        return url + "/files/" + name;
    }

    private void textToImage(HttpExchange ex, JsonObject request, boolean anime) throws IOException {
        String prompt = request.has("prompt") ? string(request, "prompt") : "";
        List<Integer> numbers = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            JsonElement v = entry.getValue();
            if (prompt.isEmpty() && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                prompt = v.getAsString();
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                numbers.add(v.getAsInt());
            }
        }
        if (prompt.trim().isEmpty()) {
            send(ex, 400, result("400", "empty prompt"));
            return;
        }
        int width = request.has("width") ? request.get("width").getAsInt() : numbers.size() > 0 ? numbers.get(0) : 512;
        int height = request.has("height") ? request.get("height").getAsInt() : numbers.size() > 1 ? numbers.get(1) : width;
        BufferedImage image = Pictures.fromPrompt(prompt, clamp(width), clamp(height), anime);
        JsonObject answer = new JsonObject();
        answer.addProperty("imageUrl", store(image));
        send(ex, 200, answer);
    }

    private void imageToImage(HttpExchange ex, Map<String, Multipart.Part> parts) throws IOException {
        BufferedImage source = picture(parts, "file");
        if (source == null) {
            send(ex, 400, result("400", "file is no picture"));
            return;
        }
        String styleId = text(parts, "styleId");
        String styleName = "style " + styleId;
        for (JsonElement style : data.getAsJsonArray("img2imgStyles")) {
            if (style.getAsJsonObject().get("styleId").getAsString().equals(styleId)) {
                styleName = string(style.getAsJsonObject(), "styleName");
            }
        }
        int count = Math.max(1, Math.min(4, number(text(parts, "batchCount"), 1)));
        int width = number(text(parts, "width"), 0);
        int height = number(text(parts, "height"), 0);
        float strength;
        try {
            strength = Float.parseFloat(text(parts, "denoisingStrength"));
        } catch (NumberFormatException e) {
            strength = 0.5f;
        }
        // A missing or zero size keeps the upload's size.
        BufferedImage sized = Pictures.resize(source, clamp(width > 0 ? width : source.getWidth()), clamp(height > 0 ? height : source.getHeight()));
        JsonArray urls = new JsonArray();
        for (int i = 0; i < count; i++) {
            urls.add(store(Pictures.tint(sized, Pictures.colorOf(styleName + "#" + i), strength)));
        }
        JsonObject answer = new JsonObject();
        answer.add("imgUrlList", urls);
        send(ex, 200, answer);
    }

    /**
     * The face laid over the source picture; without a source picture, over one drawn from the
     * style or template the request names.
     */
    private void changeFace(HttpExchange ex, Map<String, Multipart.Part> parts, String sourceName, String faceName, String styleName) throws IOException {
        BufferedImage face = picture(parts, faceName);
        if (face == null) {
            send(ex, 400, result("400", faceName + " is no picture"));
            return;
        }
        BufferedImage source = picture(parts, sourceName);
        if (source == null) {
            source = Pictures.fromPrompt(text(parts, "styleCat") + " " + text(parts, styleName), 512, 512, false);
        }
        JsonObject answer = result("200", "ok");
        answer.addProperty("url", store(Pictures.swapFace(source, face)));
        send(ex, 200, answer);
    }

    private void removeBackground(HttpExchange ex, Map<String, Multipart.Part> parts) throws IOException {
        BufferedImage source = picture(parts, "file");
        if (source == null) {
            send(ex, 400, result("400", "file is no picture"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("imageUrl", store(Pictures.removeBackground(source)));
        send(ex, 200, answer);
    }

    /**
     * One event per template of the asked style: the URL of the upload laid over that template's
     * picture; then [Done].
     */
    private void photoStudioStream(HttpExchange ex, Map<String, Multipart.Part> parts) throws IOException {
        String style = text(parts, "style");
        JsonArray templates = null;
        for (JsonElement group : data.getAsJsonArray("photoStudio")) {
            if (string(group.getAsJsonObject(), "name").equals(style)) {
                templates = group.getAsJsonObject().getAsJsonArray("list");
            }
        }
        if (templates == null) {
            send(ex, 404, result("404", "no style " + style));
            return;
        }
        BufferedImage face = picture(parts, "file");
        if (face == null) {
            send(ex, 400, result("400", "file is no picture"));
            return;
        }
        List<String> events = new ArrayList<>();
        for (JsonElement t : templates) {
            JsonObject template = t.getAsJsonObject();
            int width = number(string(template, "width"), 512);
            int height = number(string(template, "height"), 512);
            BufferedImage base = Pictures.fromPrompt(string(template, "templateName"), clamp(width), clamp(height), false);
            events.add(store(Pictures.swapFace(base, face)));
        }
        events.add("[Done]");
        sendEvents(ex, events);
    }

    private static BufferedImage picture(Map<String, Multipart.Part> parts, String name) {
        Multipart.Part part = parts.get(name);
        return part == null ? null : Pictures.read(part.data);
    }

    private static String text(Map<String, Multipart.Part> parts, String name) {
        Multipart.Part part = parts.get(name);
        return part == null ? "" : part.text();
    }

    // ---- translators: they return the text they got ----

    private void woaiGet(HttpExchange ex, String list) throws IOException {
        JsonArray answer = new JsonArray();
        for (String item : list.split(",(?=\\d+_)")) {
            int cut = item.indexOf('_');
            if (cut < 0) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("n_r", item.substring(cut + 1));
            entry.addProperty("id", item.substring(0, cut));
            entry.addProperty("y_w", item.substring(cut + 1));
            answer.add(entry);
        }
        send(ex, 200, answer);
    }

    private void woaiSave(HttpExchange ex, Map<String, List<String>> fields) throws IOException {
        JsonObject entry = new JsonObject();
        entry.addProperty("n_r", first(fields, "source"));
        entry.addProperty("y_w", first(fields, "source"));
        entry.addProperty("from", first(fields, "from"));
        entry.addProperty("to", first(fields, "to"));
        JsonArray answer = new JsonArray();
        answer.add(entry);
        send(ex, 200, answer);
    }

    private void microsoftTranslate(HttpExchange ex, String body, String to) throws IOException {
        JsonArray answer = new JsonArray();
        for (JsonElement item : JsonParser.parseString(body).getAsJsonArray()) {
            JsonObject translation = new JsonObject();
            translation.addProperty("text", string(item.getAsJsonObject(), "Text"));
            translation.addProperty("to", to);
            JsonArray translations = new JsonArray();
            translations.add(translation);
            JsonObject entry = new JsonObject();
            entry.add("translations", translations);
            answer.add(entry);
        }
        send(ex, 200, answer);
    }

    // ---- plumbing ----

    private static JsonObject result(Object code, String msg) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("code", (Number) code);
        } else {
            o.addProperty("code", String.valueOf(code));
        }
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int number(String number, int fallback) {
        try {
            return (int) Double.parseDouble(number);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int clamp(int size) {
        return Math.max(16, Math.min(1024, size));
    }

    private static String first(Map<String, List<String>> values, String key) {
        List<String> list = values.get(key);
        return list == null || list.isEmpty() ? "" : list.get(0);
    }

    private static Map<String, List<String>> form(String encoded) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return values;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Server-sent events: one "data:" event per item, each flushed as it is written.
     */
    private static void sendEvents(HttpExchange ex, List<String> events) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (String event : events) {
                out.write(("data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }
}
