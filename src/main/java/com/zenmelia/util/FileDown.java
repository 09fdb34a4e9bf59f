/*
 * Downloads a URL with AFinal's FinalHttp into a file under /sdcard named after the URL's last
 * path segment. downFile is static: it keeps the returned HttpHandler in the shared static field
 * and in a one-slot array that its own callback reads on success to stop that transfer. A failure
 * shows a short toast that carries the library's message.
 */
package com.zenmelia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FileDown {

    /**
     * Static: the handle of the latest downFile call; each call's onSuccess stops its own.
     */
    private static HttpHandler handler;
    private String url;

    private Handler handlers;
    private Context context;

    public FileDown(Handler handler, String url, Context context) {
        super();
        handlers = handler;
        this.url = url;
        this.context = context;
    }


    @SuppressLint("SdCardPath")

    public static void downFile(String url, final Context context) {
        FinalHttp finalHttp = new FinalHttp();
        // One-slot array so the anonymous callback, built before download returns the handle, can
        // still read that handle later.
        final HttpHandler[] own = new HttpHandler[1];
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        String savefile = "/sdcard/" + name;
        handler = own[0] = finalHttp.download(url, savefile, false, new AjaxCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                // Skips the first and final progress reports; otherwise the fraction is scaled to
                // a whole percent, e.g. 250 of 1000 gives 25.
                if (current == count || current == 0) {
                    return;
                } else {
                    int length = (int) ((float) current / (float) count * 100);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(context, "下载失败" + strMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public AjaxCallBack<File> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

            @Override
            public void onSuccess(File file) {
                own[0].stop();
            }
        });
    }


}
