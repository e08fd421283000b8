/*
 * Dispatches each request by path: downloadFile goes to a file lookup, /camera/…/nothing to the
 * camera handler, other /app/ calls to the CMS handler and anything else to a 404, and the
 * exchange is closed in every case. Login checks the users list and records a random token, which
 * the site camera queries and getCamerasStatus require in an "X-TOKEN:" Authorization header;
 * logout drops it. Camera command 26 trades a control account's Name and Pass for a camera token.
 * Later commands are accepted and recorded only for a camera of that account matched by device_id.
 * The CMS and camera handlers, commands and setVersion are synchronized to serialize access to the
 * shared token sets, command list and version data. Each camera's controlServerUrl has {port}
 * replaced by the bound port, so start(0) works.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement of the CMS server and camera control server for tests and local runs; not the real
 * server. Listens on 127.0.0.1, serves the CMS calls under /app/ and the camera control calls
 * under /camera/, with its data read from stubs/server/cms-data.json.
 */
public class CmsServer {

    private static final String DATA_FILE = "stubs/server/cms-data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final File baseDir;
    private final Set<String> cmsTokens = new HashSet<>();
    // camera token -> control account name
    private final Map<String, String> cameraTokens = new HashMap<>();
    private final List<String> commands = new ArrayList<>();

    private CmsServer(int port) throws IOException {
        File file = new File(DATA_FILE);
        baseDir = file.getParentFile();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CmsServer start(int port) throws IOException {
        return new CmsServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies of the camera commands accepted so far, as JSON text. */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized void setVersion(String versionType, String versionCode, int updateType) {
        JsonObject version = data.getAsJsonObject("versions").getAsJsonObject(versionType);
        if (version == null) {
            version = new JsonObject();
            version.addProperty("versionType", versionType);
            data.getAsJsonObject("versions").add(versionType, version);
        }
        version.addProperty("versionCode", versionCode);
        version.addProperty("updateType", updateType);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/app/file/downloadFile")) {
                download(ex);
            } else if (path.startsWith("/camera/") && path.endsWith("/nothing")) {
                camera(ex, readBody(ex));
            } else if (path.startsWith("/app/")) {
                cms(ex, path.substring("/app/".length()), readBody(ex));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized void cms(HttpExchange ex, String call, JsonObject body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("X-TOKEN:") ? auth.substring("X-TOKEN:".length()) : "";
        if (call.equals("auth/login")) {
            login(ex, body);
        } else if (call.equals("auth/logout")) {
            cmsTokens.remove(token);
            answer(ex, 0, "退出成功", null);
        } else if (call.equals("version/findByVersionType")) {
            JsonObject version = data.getAsJsonObject("versions").getAsJsonObject(text(body, "versionType"));
            if (version == null) {
                answer(ex, 4, "无此版本类型", null);
            } else {
                answer(ex, 0, "成功", version);
            }
        } else if (!call.equals("videoServer/queryAll") && !call.equals("videoServer/queryAllBySiteIds")
                && !call.equals("nruCamera/getCamerasStatus")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (!cmsTokens.contains(token)) {
            answer(ex, 3, "token无效，请重新登录", null);
        } else if (call.equals("nruCamera/getCamerasStatus")) {
            answer(ex, 0, "成功", data.getAsJsonArray("cameraStates"));
        } else {
            Set<Integer> siteIds = new HashSet<>();
            if (call.equals("videoServer/queryAll")) {
                siteIds.add(body.get("siteId").getAsInt());
            } else if (body.has("siteIds") && body.get("siteIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("siteIds")) {
                    siteIds.add(id.getAsInt());
                }
            }
            JsonArray cameras = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("cameras")) {
                JsonObject camera = element.getAsJsonObject();
                if (siteIds.contains(camera.get("siteId").getAsInt())) {
                    camera = camera.deepCopy();
                    if (camera.has("controlServerUrl")) {
                        camera.addProperty("controlServerUrl",
                                text(camera, "controlServerUrl").replace("{port}", String.valueOf(port())));
                    }
                    cameras.add(camera);
                }
            }
            answer(ex, 0, "成功", cameras);
        }
    }

    private void login(HttpExchange ex, JsonObject body) throws IOException {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "account").equals(text(body, "account"))
                    && text(user, "password").equals(text(body, "password"))) {
                JsonObject userInfo = user.deepCopy();
                userInfo.remove("password");
                JsonArray userSites = (JsonArray) userInfo.remove("siteIds");
                StringBuilder siteIds = new StringBuilder();
                JsonArray siteInfos = new JsonArray();
                for (JsonElement site : data.getAsJsonArray("sites")) {
                    if (userSites.contains(site.getAsJsonObject().get("id"))) {
                        siteIds.append(siteIds.length() > 0 ? "," : "").append(site.getAsJsonObject().get("id").getAsInt());
                        siteInfos.add(site);
                    }
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                cmsTokens.add(token);
                JsonObject result = new JsonObject();
                result.addProperty("token", token);
                result.add("userInfo", userInfo);
                result.addProperty("siteIds", siteIds.toString());
                result.add("siteInfos", siteInfos);
                answer(ex, 0, "登录成功", result);
                return;
            }
        }
        answer(ex, 1, "账号或密码错误", null);
    }

    private synchronized void camera(HttpExchange ex, JsonObject body) throws IOException {
        if ("26".equals(text(body, "cmd"))) {
            for (JsonElement element : data.getAsJsonArray("cameras")) {
                JsonObject config = element.getAsJsonObject().getAsJsonObject("controlServerConfig");
                if (config != null && text(config, "Name").equals(text(body, "Name"))
                        && text(config, "Pass").equals(text(body, "Pass"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    cameraTokens.put(token, text(config, "Name"));
                    JsonObject result = new JsonObject();
                    result.addProperty("token", token);
                    send(ex, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        } else {
            String account = cameraTokens.get(text(body, "token"));
            for (JsonElement element : data.getAsJsonArray("cameras")) {
                JsonObject camera = element.getAsJsonObject();
                JsonObject config = camera.getAsJsonObject("controlServerConfig");
                if (account != null && config != null && account.equals(text(config, "Name"))
                        && text(camera, "cameraId").equals(text(body, "device_id"))) {
                    commands.add(body.toString());
                    JsonObject result = new JsonObject();
                    result.add("cmd", body.get("cmd"));
                    result.add("device_id", body.get("device_id"));
                    send(ex, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String filePath = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("filePath=")) {
                filePath = URLDecoder.decode(pair.substring("filePath=".length()), "UTF-8");
            }
        }
        JsonElement local = data.getAsJsonObject("files").get(filePath);
        File file = local == null ? null : new File(baseDir, local.getAsString());
        if (file == null || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try (Reader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void answer(HttpExchange ex, int code, String desc, JsonElement payload) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("desc", desc);
        res.add("data", payload);
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
