/*
 * downloadFile enqueues a GET on one shared OkHttpClient and streams the body into the file on
 * OkHttp's worker thread. Every step is forwarded through a main-looper handler, so the
 * CallBackPro methods run on the main thread. Progress is the number of bytes written so far. A
 * download ends with at most one of onSuccess or onFailed.
 */
package com.telnerex.module_base.utils;

import android.os.Handler;
import android.os.Looper;

import com.telnerex.module_base.interfaces.CallBackPro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file, reporting progress and the result on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    /**
     * One client for all downloads, sharing its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public void downloadFile(final File file, String url, final CallBackPro callBack) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    // A non-2xx status is reported as an IOException carrying the code, for
                    // example "HTTP 404".
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Creates missing parent folders; the result is ignored, because mkdirs also
                // returns false when they already exist.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // A cumulative count copied into a final local for the runnable: after
                        // chunks of 8192 and 3000 bytes, the callback sees 8192 and then 11192,
                        // with one post per chunk.
                        final long progress = done;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgressBar(progress);
                            }
                        });
                    }
                } catch (IOException e) {
                    // The partly written file is deleted before the failure is reported.
                    file.delete();
                    onFailure(call, e);
                    return;
                }
                // Posted after all progress posts on the same handler, so on the main thread
                // onSuccess comes after the last progress update.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(file);
                    }
                });
            }
        });
    }
}
