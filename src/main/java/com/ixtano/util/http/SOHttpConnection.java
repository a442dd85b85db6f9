/*
 * Runs GET and POST requests with HttpURLConnection on a shared thread pool and hands the outcome
 * to the main thread. request builds the URL or the form body from SORequestParams, reads the
 * status and body, and picks one result runnable. deliver posts that runnable to the main looper
 * and always follows it with onFinished. The pool and the handler are static and shared by all
 * requests.
 */
package com.ixtano.util.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP requests. The request runs on a background thread; the callback runs on the
 * main thread: onSuccess (HTTP 200), onCodeError (any other code) or onHttpError (transport error),
 * then onFinished.
 */
public class SOHttpConnection {

    /**
     * Applies separately to connecting and to each read, so a slowly trickling response can take
     * longer than 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * A cached pool reuses idle threads and starts new ones when none is free, so simultaneous
     * requests run in parallel instead of queueing.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper explicitly, so the class can be loaded from any thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private SOHttpConnection() {
    }

    /**
     * GET with the parameters URL-encoded in the query.
     */
    public static void get(Activity activity, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        request("GET", params, callBack);
    }

    /**
     * POST with the parameters as an application/x-www-form-urlencoded body.
     */
    public static void post(Activity activity, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        request("POST", params, callBack);
    }

    /**
     * Reads the response body as UTF-8 text: the error body for a code of 400 and up.
     * Call it after {@link HttpURLConnection#getResponseCode()}.
     */
    public static StringBuilder obtainDatas(HttpURLConnection conn) throws IOException {
        StringBuilder builder = new StringBuilder();
        // getInputStream throws for codes of 400 and above, so the error stream is read there
        // instead. getErrorStream can be null when there is no body, and then the result is empty.
        InputStream in = conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST
                ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return builder;
        }
        // Closing the reader also closes the underlying stream.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
        }
        return builder;
    }

    private static void request(final String method, final SORequestParams params,
                                final SOCallBack.SOCommonCallBack<String> callBack) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The encoded parameters become the query for GET and the body for POST; null
                    // means there are none.
                    String query = params.getParamsStr();
                    String url = params.getUrl();
                    if ("GET".equals(method) && query != null) {
                        // Joins with & when the URL already has a query. For example, "path?a=1"
                        // plus "b=2" gives "path?a=1&b=2".
                        url = url + (url.contains("?") ? "&" : "?") + query;
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    if ("POST".equals(method)) {
                        // With no parameters the POST still goes out, with an empty body and
                        // Content-Length 0.
                        byte[] body = query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // Fixed-length streaming sends the Content-Length header and lets the
                        // connection write the body without buffering it.
                        conn.setFixedLengthStreamingMode(body.length);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    final int code = conn.getResponseCode();
                    // The body is read whatever the status is, and a failure while reading it is
                    // reported through onHttpError like any other I/O error.
                    final String body = obtainDatas(conn).toString();
                    // Only exactly 200 counts as success; 201, 204 and unfollowed redirects go to
                    // onCodeError.
                    if (code == HttpURLConnection.HTTP_OK) {
                        deliver(callBack, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(body);
                            }
                        });
                    } else {
                        // getResponseMessage can return null, which then appears as "null" in the
                        // text.
                        final String message = "HTTP " + code + " " + conn.getResponseMessage();
                        deliver(callBack, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onCodeError(new SOCallBack.CodeErrorException(message));
                            }
                        });
                    }
                } catch (final IOException | RuntimeException e) {
                    deliver(callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onHttpError(e, false);
                        }
                    });
                } finally {
                    if (conn != null) {
                        // Runs as soon as the result is queued, before the main thread has
                        // delivered it, because deliver only posts work.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Runs {@code result} and then onFinished on the main thread.
     */
    private static void deliver(final SOCallBack.SOCommonCallBack<String> callBack, final Runnable result) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the result callback throws, onFinished still runs, and the exception then
                    // continues on the main thread.
                    result.run();
                } finally {
                    callBack.onFinished();
                }
            }
        });
    }
}
