/*
 * Sends each HTTP request synchronously over HttpURLConnection and tracks open connections by
 * owner, so another thread can cut them off. send posts a JSON body only when the request has
 * parameters, fails on any non-200 status, and buffers the whole reply in memory before wrapping
 * it in a Response.
 */
package frame.http;

import frame.http.model.Request;
import frame.http.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用唯一的 HTTP 通道：上报、插件更新与下载、用户资料都经由这里
 */
public final class ServiceManager {

    public interface Progress {
        void onProgress(int done, int total);
    }

    /**
     * Maps each connection to its owner; an entry exists only while send runs and is removed in
     * its finally.
     */
    private static final Map<HttpURLConnection, Object> openConnections = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    /**
     * 同步发送请求；HTTP 状态不是 200 或网络出错时抛出 IOException
     */
    public static Response send(Object owner, Request request, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Registered before any I/O, so release can disconnect during connect or read.
        openConnections.put(connection, owner);
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (request.getParams().length() > 0) {
                // setDoOutput switches the method to POST; a request without parameters goes as
                // GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getParams().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + request.getUrl());
            }
            // This is -1 when the server sends no Content-Length, and progress then receives -1 as
            // the total.
            int total = connection.getContentLength();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                    if (progress != null) {
                        // Called after each read of up to 8192 bytes with the running count. A 20
                        // 000-byte body read in full chunks reports 8192, 16384, then 20000.
                        progress.onProgress(body.size(), total);
                    }
                }
            }
            return new Response(body.toByteArray());
        } finally {
            openConnections.remove(connection);
            connection.disconnect();
        }
    }

    /**
     * 断开 owner 仍在进行的请求
     */
    public static void release(Object owner) {
        openConnections.entrySet().removeIf(entry -> {
            // Compares by identity, so only the exact owner object given to send matches.
            if (entry.getValue() != owner) {
                return false;
            }
            entry.getKey().disconnect();
            return true;
        });
    }
}
