/*
 * Sends HTTP requests with HttpURLConnection and reports each result by tag through the inherited
 * onSuccess and onError. get, post and postJson only queue their blocking counterparts on
 * EXECUTOR. All blocking paths go through request, which picks GET or POST by whether a body is
 * given.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于HttpURLConnection的HTTP收发器。阻塞方法在调用线程上执行并在返回前回调，异步方法在共享的单线程上执行
 */
public class UrlConnectionTranseiver extends HttpTranseiver {
    /**
     * One daemon thread shared by all instances runs queued requests one at a time in submission
     * order and does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "HttpTranseiver");
        thread.setDaemon(true);
        return thread;
    });
    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String JSON = "application/json;charset=UTF-8";

    @Override
    public void get(String tag, String url, Map<String, String> params) {
        EXECUTOR.execute(() -> getBlock(tag, url, params));
    }

    @Override
    public boolean getBlock(String tag, String url, Map<String, String> params) {
        String query = encode(params);
        // Example: url "host/api?a=1" with {b: "x y"} becomes "host/api?a=1&b=x+y"; empty or null
        // params leave url unchanged.
        String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return request(tag, null, target, null, null);
    }

    @Override
    public void post(String tag, String token, String url, Map<String, String> params) {
        EXECUTOR.execute(() -> postBlock(tag, token, url, params));
    }

    @Override
    public boolean postBlock(String tag, String token, String url, Map<String, String> params) {
        return request(tag, token, url, FORM, encode(params));
    }

    @Override
    public void postJson(String tag, String token, String url, String paramsJson) {
        EXECUTOR.execute(() -> postJsonBlock(tag, token, url, paramsJson));
    }

    @Override
    public void postJsonBlock(String tag, String token, String url, String paramsJson) {
        // A null JSON body becomes "", so the request is still sent as POST.
        request(tag, token, url, JSON, paramsJson == null ? "" : paramsJson);
    }

    private boolean request(String tag, String token, String url, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            String target = url.contains("://") ? url : "http://" + url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("Authorization", token);
            }
            // A null body leaves the default GET method; postBlock always passes a string, so it
            // posts even with no params.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any 2xx code is success and the body comes from the input stream; other codes read
            // the error stream, which may be null and then reads as "".
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (ok) {
                onSuccess(tag, text);
            } else {
                onError(tag, "HTTP " + code + ":" + text);
            }
            return ok;
        } catch (Exception ex) {
            // Any failure, including the 10 s connect or 30 s read timeout, is reported as
            // "SimpleName:message" and returns false.
            onError(tag, ex.getClass().getSimpleName() + ":" + ex.getMessage());
            return false;
        } finally {
            // Disconnecting in finally releases the connection on every path, success or failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys and values are form-encoded in UTF-8, with spaces becoming "+"; a null
                // value yields "key=".
                builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), StandardCharsets.UTF_8));
            }
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The loop stops at -1; with a non-empty buffer, read blocks rather than return 0.
            while ((len = stream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
