/*
 * Stand-in for afinal's net.tsz.afinal.FinalHttp (the afinal library cannot be had here). Only
 * download, which the app calls: it really downloads url into the file target over
 * HttpURLConnection on its own thread, and reports through the AjaxCallBack on the main thread.
 * With isResume an existing target is continued with a Range request.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    /**
     * afinal also has download overloads without isResume or with AjaxParams; this stub has only
     * this four-argument form.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
            final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        final Handler main = new Handler(Looper.getMainLooper());
        post(main, handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long start = isResume && file.exists() ? file.length() : 0;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The timeouts are fixed here, unlike afinal, where configTimeout sets them.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (start > 0) {
                        conn.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    final int status = conn.getResponseCode();
                    if (status >= 300) {
                        final String message = "HTTP " + status + " " + conn.getResponseMessage();
                        conn.disconnect();
                        post(main, handler, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new IOException(message), status, message);
                            }
                        });
                        return;
                    }
                    if (status != HttpURLConnection.HTTP_PARTIAL) {
                        start = 0;
                    }
                    int length = conn.getContentLength();
                    final long count = length < 0 ? -1 : start + length;
                    long current = start;
                    long last = 0;
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file, start > 0);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while (!handler.isStop() && (len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            long now = System.currentTimeMillis();
                            if (callBack.isProgress() && now - last >= callBack.getRate()) {
                                last = now;
                                loading(main, handler, callBack, count, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (callBack.isProgress()) {
                        loading(main, handler, callBack, count, current);
                    }
                    post(main, handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    post(main, handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, e.getMessage());
                        }
                    });
                }
            }
        }).start();
        return handler;
    }

    private static void loading(Handler main, HttpHandler<File> handler, final AjaxCallBack<File> callBack,
            final long count, final long current) {
        post(main, handler, new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    // Runs the callback on the main thread, unless the download was stopped.
    private static void post(Handler main, final HttpHandler<File> handler, final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStop()) {
                    callback.run();
                }
            }
        });
    }
}
