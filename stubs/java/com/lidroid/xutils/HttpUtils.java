// Stand-in for xUtils 2 HttpUtils: starts downloads and requests on a background thread.
package com.lidroid.xutils;

import android.os.AsyncTask;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

    /** Saves url at target; autoResume asks for the rest of a partial file. autoRename is not done. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume, callBack));
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, null, false, callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(handler);
        return handler;
    }
}
