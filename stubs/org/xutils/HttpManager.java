// Stand-in for xUtils3's HTTP manager (org.xutils.HttpManager): sends a RequestParams with
// HttpURLConnection on a worker thread (form, multipart and header posts, gets, file downloads)
// and calls the callback on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpManager {

    private final ExecutorService pool = Executors.newCachedThreadPool();

    HttpManager() {
    }

    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        request("POST", params, callback);
    }

    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        request("GET", params, callback);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final String method, final RequestParams params, final Callback.CommonCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<T>) callback : null;
        if (x.debug) {
            Log.d("x.http", method + " " + params);
        }
        if (progress != null) {
            progress.onWaiting();
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    if (progress != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onStarted();
                            }
                        });
                    }
                    result = HttpTask.send(method, params, progress, main);
                } catch (Throwable e) {
                    error = e;
                }
                final Object r = result;
                final Throwable e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e != null) {
                            callback.onError(e, false);
                        } else {
                            try {
                                callback.onSuccess((T) r);
                            } catch (Throwable ex) {
                                callback.onError(ex, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
    }
}
