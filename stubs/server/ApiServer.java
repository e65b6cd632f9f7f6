package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server (not rebuilt here), run on loopback for the README start and
 * the tests; the app reaches it when the system property api.host names {@link #host()}. It answers
 * from what it is sent and what it holds, and keeps each request as "path body" in {@link #received}:
 * <ul>
 * <li>noss/checkUpdate.do: the newest plug-in file it holds above the sent plugVer, as data
 * {pver, purl}; no data when none is newer;</li>
 * <li>plugin/&lt;version&gt;: that plug-in file, 404 when it holds none;</li>
 * <li>report/deviceLog.do: code 200 with an IMEI, 400 without;</li>
 * <li>report/microspot.do: code 200 with records, 400 without;</li>
 * <li>report/ocpaConversion.do: ret 0 with a conversion type, 1 without;</li>
 * <li>spectator/updateSpectatorInfo.do, spectator/uploadThumb.do: code 200 with fields, 400 without.</li>
 * </ul>
 * While {@link #refusing} (down for maintenance), every JSON answer is code 503.
 */
public class ApiServer {

    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile boolean refusing;
    private final Map<String, byte[]> plugins = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void publishPlugin(String version, byte[] file) {
        plugins.put(version, file);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + " " + body);
        byte[] answer = path.startsWith("plugin/") ? plugins.get(path.substring(7))
                : answer(path, body).toString().getBytes(StandardCharsets.UTF_8);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private JSONObject answer(String path, String body) {
        try {
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (refusing) {
                return new JSONObject().put("code", 503);
            }
            switch (path) {
                case "noss/checkUpdate.do":
                    String current = request.optString("plugVer", "0");
                    String newest = current;
                    for (String version : plugins.keySet()) {
                        if (compare(version, newest) > 0) {
                            newest = version;
                        }
                    }
                    JSONObject answer = new JSONObject().put("code", 200);
                    return newest.equals(current) ? answer : answer.put("data",
                            new JSONObject().put("pver", newest).put("purl", "http://" + host() + "/plugin/" + newest));
                case "report/deviceLog.do":
                    return code(!request.optString("imei").isEmpty());
                case "report/microspot.do":
                    JSONArray records = request.optJSONArray("records");
                    return code(records != null && records.length() > 0);
                case "report/ocpaConversion.do":
                    return new JSONObject().put("ret", request.has("conversionType") ? 0 : 1);
                case "spectator/updateSpectatorInfo.do":
                case "spectator/uploadThumb.do":
                    return code(request.length() > 0);
                default:
                    return new JSONObject().put("code", 404);
            }
        } catch (JSONException e) {
            return code(false);
        }
    }

    private static JSONObject code(boolean ok) {
        try {
            return new JSONObject().put("code", ok ? 200 : 400);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compare(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.parseInt(i < a.length ? a[i] : "0") - Integer.parseInt(i < b.length ? b[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
