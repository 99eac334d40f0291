/*
 * Sends form-encoded POST requests, each on its own new thread, and hands the result back on the
 * main thread. httpPost opens the connection, writes the parameters built by encode, and reads the
 * whole body with read only when the status is 200. Any other status, or an IOException, becomes
 * an HttpClientError. answer posts exactly one of onSucceed or onFailed to the main looper through
 * the shared handler, so listeners never run on the worker thread.
 */
package com.zensatra.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensatra.common.log.JLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求：表单POST在工作线程发出，结果回到主线程
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;
    private static HttpClient mInstance;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface HttpResponseListener {
        /**
         * Receives the response body as a String.
         */
        void onSucceed(Object data);

        void onFailed(HttpClientError error);
    }

    /**
     * Creates the shared instance on first use; synchronized so that two concurrent first calls
     * cannot create two instances.
     */
    public static synchronized HttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new HttpClient();
        }
        return mInstance;
    }

    /**
     * url后拼接编码后的参数
     */
    public static String getAppendUrl(String url, Map<String, String> params) {
        // An empty map still adds the '?', giving "url?".
        return url + "?" + encode(params);
    }

    /**
     * Returns at once. The listener may be null, in which case the request is still sent but
     * nobody hears the result.
     */
    public void httpPost(Context context, final String url, final Map<String, Object> params, final HttpResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    // Pairs are written in the map's iteration order; an empty map sends an empty
                    // body.
                    out.write(encode(params).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int status = conn.getResponseCode();
                    // Only 200 counts as success. Other 2xx statuses are reported as server
                    // errors, and their bodies are not read.
                    if (status == HttpURLConnection.HTTP_OK) {
                        answer(listener, read(conn.getInputStream()), null);
                    } else {
                        answer(listener, null, HttpClientError.serverError(status));
                    }
                } catch (IOException e) {
                    JLog.e(TAG, "post " + url + " fail: " + e.getMessage());
                    answer(listener, null, HttpClientError.netError(e.getMessage()));
                } finally {
                    if (conn != null) {
                        // disconnect runs on every path, including after a failed connect.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void answer(final HttpResponseListener listener, final String body, final HttpClientError error) {
        if (listener == null) {
            return;
        }
        // Posting instead of calling directly moves the callback off the worker thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSucceed(body);
                } else {
                    listener.onFailed(error);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // The whole body is buffered and decoded as UTF-8 only once it is complete, so multibyte
        // characters split across reads stay intact.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Null values become the text "null" through String.valueOf. Keys and values are
                // encoded separately, so an "=" or "&" inside them cannot split a pair.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
