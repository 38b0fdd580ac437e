// Stand-in for xUtils 2 BitmapUtils: loads an http(s) URL or a file path into a view off the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    /** The uri each view waits for, so a recycled view ignores an older load. Main thread only. */
    private static final Map<View, String> waiting = new WeakHashMap<View, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is unused and nothing is cached, so every display loads again, unlike xUtils
     * with its memory and disk caches.
     */
    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new BitmapDisplayConfig(), null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
        display(container, uri, displayConfig, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        waiting.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            done(container, uri, null, displayConfig, callBack);
            return;
        }
        show(container, displayConfig.getLoadingDrawable());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(uri);
            mainHandler.post(() -> {
                if (uri.equals(waiting.get(container))) {
                    done(container, uri, bitmap, displayConfig, callBack);
                }
            });
        });
    }

    private static <T extends View> void done(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                              BitmapLoadCallBack<T> callBack) {
        waiting.remove(container);
        if (callBack == null) {
            show(container, bitmap != null ? new BitmapDrawable(container.getResources(), bitmap) : config.getLoadFailedDrawable());
        } else if (bitmap != null) {
            // Always reports URI, even for a file path, where xUtils also reports memory and disk
            // cache hits.
            callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
        } else {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
        }
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private static Bitmap load(String uri) {
        try {
            if (!uri.startsWith("http")) {
                return BitmapFactory.decodeFile(uri);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                return connection.getResponseCode() < 300 ? BitmapFactory.decodeStream(connection.getInputStream()) : null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
