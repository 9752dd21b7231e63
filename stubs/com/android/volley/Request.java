// Stand-in for the networking library (Volley fork): one HTTP exchange over HttpURLConnection, its identifier and cancel flag.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Request {

    /**
     * Only GET and POST are defined in this stub, whereas Volley's Request.Method also has
     * DEPRECATED_GET_OR_POST, PUT, DELETE and other methods.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-worker");
        t.setDaemon(true);
        return t;
    });

    private final int identifier;
    private final String url;
    private final int method;
    private final byte[] body;
    private final Map<String, String> headers;
    private volatile boolean canceled;

    public Request(int identifier, String url, int method, byte[] body, Map<String, String> headers) {
        this.identifier = identifier;
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Runs a job on the worker pool. */
    public static void background(Runnable job) {
        POOL.execute(job);
    }

    /** Delivers on the main thread. */
    public static void onMain(Runnable job) {
        new Handler(Looper.getMainLooper()).post(job);
    }

    /** Blocking exchange (worker thread): the reply of a 2xx, else the classified error. */
    public NetworkResponse perform() throws VolleyError {
        URLConnection c = null;
        try {
            c = new URL(url).openConnection();
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            }
            HttpURLConnection http = c instanceof HttpURLConnection ? (HttpURLConnection) c : null;
            if (http != null && method == Method.POST) http.setRequestMethod("POST");
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = http != null ? http.getResponseCode() : 200;
            NetworkResponse response = new NetworkResponse(status, read(status >= 400 ? http.getErrorStream() : c.getInputStream()));
            if (status == 401 || status == 403) throw new AuthFailureError(response, null);
            if (status < 200 || status > 299) throw new ServerError(response, null);
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(null, e);
        } catch (MalformedURLException | IllegalArgumentException e) {
            throw new VolleyError(null, e);
        } catch (IOException e) {
            throw new NetworkError(null, e);
        } finally {
            if (c instanceof HttpURLConnection) ((HttpURLConnection) c).disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream is = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
