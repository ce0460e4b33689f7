/*
 * Downloads one URL to a local file through the shared Retrofit call factory and reports the
 * outcome on the main thread. Set the root, directory and file name with the chained setters
 * before calling request, because the path is built from them when the response arrives. An HTTP
 * error status goes to onError with the status code. A network failure or a failed write goes to
 * onFail with the exception message. A fully written file goes to onSuccess.
 */
package com.telnerex.mylibrary.net.request;

import android.os.Handler;
import android.os.Looper;

import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 把 url 下载到 rootName/dirName/fileName，成功时 onSuccess 收到该文件
 */
public class DownloadRequest {

    /**
     * Bound to the main looper so every callback runs on the UI thread, not on the HTTP client's
     * worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private String rootName;
    private String dirName;
    private String fileName;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest setRootName(String rootName) {
        this.rootName = rootName;
        return this;
    }

    public DownloadRequest setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public DownloadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * The callback is typed Object because onSuccess receives the written File rather than a
     * decoded body.
     */
    public void request(final ApiCallback<Object> callback) {
        Request request = new Request.Builder().url(url).build();
        ExHttp.RETROFIT().callFactory().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closed before returning so the unread body does not hold on to the
                    // connection.
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(response.code(), response.message());
                        }
                    });
                    return;
                }
                // The result of mkdirs is ignored. If the directory cannot be created, opening the
                // sink below throws and takes the catch path.
                File dir = new File(rootName, dirName);
                dir.mkdirs();
                final File file = new File(dir, fileName);
                // The try-with-resources block closes the file sink on both outcomes, and writeAll
                // copies the whole body stream into the file.
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    // The partial file is deleted, and the error then goes through onFailure so
                    // the caller sees the same onFail as for a network error.
                    file.delete();
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs after a complete copy and after a failed one, so the response is closed
                    // on both paths.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        });
    }
}
