package com.dorveza.dravevan.helpers;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP transport of the app's API calls ({@link com.dorveza.dravevan.apiclients.ApiClient}).
 *
 * The helper gives the URL and the JSON body; the status and text of the answer go back to its
 * parseResponse, and the parsed object to its onComplete. When no answer arrives at all
 * (no connection, timeout) onComplete gets null.
 *
 * A sync call does all of it on the calling thread. An async call keeps the main thread free:
 * made on the main thread, the request runs on a worker and onComplete is posted back to the
 * main thread; made on any other thread, that thread is already a worker, so it runs in place.
 *
 * The "dravevan.backend" setting (a Java system property such as http://127.0.0.1:8080), when
 * given, sends every request to that host instead, with the request's own path and query.
 */
public class WebRequestHelper {

    private static final String BACKEND_SETTING = "dravevan.backend";
    private static final int TIMEOUT_MILLIS = 30000;
    private static final String CHARSET = "UTF-8";

    /**
     * Unbounded: each async request made while others run gets its own thread, and idle threads
     * are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    public static void getSync(HelperInterface helper) {
        execute("GET", helper);
    }

    public static void getAsync(HelperInterface helper) {
        executeAsync("GET", helper);
    }

    public static void postSync(HelperInterface helper) {
        execute("POST", helper);
    }

    public static void postAsync(HelperInterface helper) {
        executeAsync("POST", helper);
    }

    public static void putSync(HelperInterface helper) {
        execute("PUT", helper);
    }

    public static void putAsync(HelperInterface helper) {
        executeAsync("PUT", helper);
    }

    private static void execute(String method, HelperInterface helper) {
        helper.onComplete(request(method, helper));
    }

    private static void executeAsync(final String method, final HelperInterface helper) {
        // Off the main thread the call blocks, and onComplete runs on the calling thread rather
        // than the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            execute(method, helper);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // parseResponse runs here on the worker; only onComplete is moved to the main
                // thread.
                final ResponseObject result = request(method, helper);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        helper.onComplete(result);
                    }
                });
            }
        });
    }

    /**
     * Synchronized because workers create it on first use; only one handler is ever made.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Sends the request and hands the answer to the helper's parser; null when no answer came.
     */
    private static ResponseObject request(String method, HelperInterface helper) {
        int status;
        String text;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolveUrl(helper.getUrl())).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept-Charset", CHARSET);
            String body = helper.getBody();
            // A body is never written for GET; a null body sends no content and no Content-Type.
            if (body != null && !method.equals("GET")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes(CHARSET));
                } finally {
                    out.close();
                }
            }
            status = connection.getResponseCode();
            // Error statuses read the error stream, so their bodies still reach parseResponse; a
            // missing stream reads as empty text.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            text = readStream(in);
        } catch (IOException e) {
            // Timeouts, failed connects and a backend URL that cannot be parsed all end here as a
            // null result.
            LogHelper.error("WebRequestHelper", "Request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Outside the try, so an exception thrown by the parser propagates instead of becoming a
        // null result.
        ResponseObject result = helper.parseResponse(text, status);
        if (result != null) {
            // The raw text replaces whatever the parser put in response.
            result.response = text;
        }
        return result;
    }

    /**
     * With the backend setting given, keeps the path and query of the URL and puts them on the
     * backend's host; without it the URL is used as it is.
     */
    static String resolveUrl(String url) throws IOException {
        String backend = System.getProperty(BACKEND_SETTING);
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        try {
            URI uri = new URI(url);
            if (backend.endsWith("/")) {
                backend = backend.substring(0, backend.length() - 1);
            }
            // Opaque URIs have no path; the raw forms keep their percent-encoding unchanged.
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            return backend + path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        // An answer without a body reads as empty text.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // Always decoded as UTF-8, whatever charset the response declares.
        return content.toString(CHARSET);
    }

    /**
     * What a caller of the transport supplies: the request, the parser of the answer, and the
     * receiver of the parsed result.
     */
    public interface HelperInterface {
        String getUrl();

        String getBody();

        ResponseObject parseResponse(String response, int responseCode);

        void onComplete(ResponseObject result);
    }

    /**
     * The outcome of one request: the parsed data, whether the call succeeded, and the raw text of
     * the answer (null when none arrived).
     */
    public static class ResponseObject<T> {
        public T data;
        public boolean success;
        public String response;
        public String errorMessage;

        public ResponseObject() {
        }

        /**
         * Stores the parsed data; a call counts as successful only when it gave some.
         */
        public void onSuccess(T result) {
            data = result;
            success = result != null;
        }

        public T getData() {
            return data;
        }

        /**
         * getData, getResult and getResponse all return data; getResponse does not give the raw
         * text.
         */
        public T getResult() {
            return data;
        }

        public T getResponse() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isSuccessful() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
