// Stand-in for the SDK's server (not rebuilt): a small HTTP server on 127.0.0.1 at a free port.
// It reads the one "data" field the way ParamsSignInterceptor writes it (AES, then the MD5 sign
// checked against the app key; a bad sign is refused with code 1001) and answers in ApiResponse's
// JSON: Auth/activate, Auth/updategame_a2318 (the app version and plug-ins it is given, whose
// files it serves for download), Auth/crash_base64 (the log kept) and Auth/updateGameRolev2 (1305
// for an emulator). The SDK is pointed at it with the system property
// ApiServiceHolder.BASE_URL_PROPERTY.
package sdkserver;

import com.google.gson.Gson;
import com.ky.gamesdk.internal.Encipher;
import com.ky.gamesdk.util.EncryptUtils;
import com.ky.gamesdk.util.QueryStringBuilderKt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    /** The fields of each request whose sign was right, in the order they came. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /** The paths of the requests refused for a bad sign. */
    public final List<String> refused = new CopyOnWriteArrayList<>();
    /** The crash logs uploaded, decoded. */
    public final List<String> crashLogs = new CopyOnWriteArrayList<>();
    /** When set, the update check answers code 0 with no data. */
    public volatile boolean noUpdateData;

    private final HttpServer server;
    private final String appKey;
    private final Map<String, Integer> plugins = new LinkedHashMap<>();
    private final Map<String, File> files = new HashMap<>();
    private int appVersionCode;
    private String appVersionName = "";

    public SdkServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Auth/", this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The app version the update check answers; apk, when given, is served as its download. */
    public synchronized void setAppVersion(int versionCode, String versionName, File apk) {
        appVersionCode = versionCode;
        appVersionName = versionName;
        if (apk != null) files.put("app", apk);
    }

    /** A plug-in the update check names; apk, when given, is served as its download. */
    public synchronized void addPlugin(String name, int version, File apk) {
        plugins.put(name, version);
        if (apk != null) files.put(name, apk);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = readData(form);
        String sign = params.remove("sign");
        for (String key : new String[] {"password", "newpwd"}) {
            if (params.containsKey(key)) params.put(key, Encipher.decryptPassword(URLDecoder.decode(params.get(key), "UTF-8")));
        }
        String expected = EncryptUtils.encryptMD5ToString(QueryStringBuilderKt.buildQueryString(params) + appKey).toLowerCase(Locale.ROOT);
        if (!expected.equals(sign)) {
            refused.add(exchange.getRequestURI().getPath());
            reply(exchange, 1001, "sign error", null);
            return;
        }
        received.add(params);
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/updategame_a2318")) {
            reply(exchange, 0, "", noUpdateData ? null : updateInfo());
        } else if (path.endsWith("/crash_base64")) {
            String base64 = URLDecoder.decode(params.get("crash_log"), "UTF-8");
            crashLogs.add(URLDecoder.decode(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8), "UTF-8"));
            reply(exchange, 0, "", null);
        } else if (path.endsWith("/updateGameRolev2") && "1".equals(params.get("emulator"))) {
            reply(exchange, 1305, "不支持模拟器", null);
        } else if (path.endsWith("/activate") || path.endsWith("/updateGameRolev2")) {
            reply(exchange, 0, "", null);
        } else {
            reply(exchange, 404, "no such api", null);
        }
    }

    private Map<String, String> readData(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String field : form.split("&")) {
            if (field.startsWith("data=")) {
                String query = Encipher.aesDecrypt(URLDecoder.decode(field.substring(5), "UTF-8"));
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    private synchronized Map<String, Object> updateInfo() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> plugin : plugins.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("version", plugin.getValue());
            item.put("filename", plugin.getKey());
            item.put("path", url() + "files/" + plugin.getKey());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("new_version", appVersionCode);
        data.put("version", appVersionName);
        data.put("callback", url() + "files/app");
        data.put("plugins", list);
        return data;
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        File file;
        synchronized (this) {
            file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private void reply(HttpExchange exchange, int code, String error, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", code);
        body.put("error", error);
        body.put("data", data);
        send(exchange, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
