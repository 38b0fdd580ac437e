// Stand-in for xUtils 2 HttpHandler: runs one request on a background thread, callbacks on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
                       boolean autoResume, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public void cancel() {
        if (state != State.SUCCESS && state != State.FAILURE && state != State.CANCELLED) {
            state = State.CANCELLED;
            mainHandler.post(callBack::onCancelled);
        }
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    public State getState() {
        return state;
    }

    @Override
    public void run() {
        post(State.STARTED, callBack::onStart);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fullUrl()).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            long existing = target != null && autoResume && target.exists() ? target.length() : 0;
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (method == HttpRequest.HttpMethod.POST) {
                writeMultipart(connection);
            }
            int code = connection.getResponseCode();
            Object result;
            if (code == 416 && existing > 0) {
                result = target;
            } else if (code >= 300) {
                throw new HttpException(code + " " + connection.getResponseMessage());
            } else if (target == null) {
                try (InputStream in = connection.getInputStream()) {
                    // A body that is not a JSON object fails through onFailure here, and success
                    // hands over a JSONObject, while the library's handler gives the body as a
                    // String.
                    result = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                }
            } else {
                result = save(connection, code == 206 ? existing : 0);
            }
            if (result != null) {
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
                post(State.SUCCESS, () -> callBack.onSuccess(info));
            }
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(State.FAILURE, () -> callBack.onFailure(error, error.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Delivers an event on the main thread unless the request was cancelled first. */
    private void post(final State next, final Runnable event) {
        mainHandler.post(() -> {
            if (state != State.CANCELLED) {
                state = next;
                event.run();
            }
        });
    }

    private String fullUrl() throws IOException {
        if (params == null || params.queryStringParams.isEmpty()) {
            return url;
        }
        StringBuilder full = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> param : params.queryStringParams) {
            full.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8")).append('&');
        }
        return full.substring(0, full.length() - 1);
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "----xutils" + System.nanoTime();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            if (params != null) {
                for (Map.Entry<String, File> part : params.fileParams) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                            + "\"; filename=\"" + part.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    Files.copy(part.getValue().toPath(), out);
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    /** Writes the body to target, after the current bytes when resuming; null once cancelled. */
    private File save(HttpURLConnection connection, long current) throws IOException {
        long total = current + connection.getContentLengthLong();
        loading(total, current);
        byte[] buffer = new byte[8192];
        long reported = System.currentTimeMillis();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target, current > 0)) {
            for (int n; !isCancelled() && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (System.currentTimeMillis() - reported >= 200) {
                    reported = System.currentTimeMillis();
                    loading(total, current);
                }
            }
        }
        if (isCancelled()) {
            return null;
        }
        loading(total, current);
        return target;
    }

    private void loading(final long total, final long current) {
        // isUploading is always false here and a multipart upload reports no progress, unlike the
        // library, which reports upload progress with isUploading true.
        post(State.LOADING, () -> callBack.onLoading(total, current, false));
    }
}
