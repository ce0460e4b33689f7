/*
 * Logs each request and response through AppLog.d when the level is BODY, so the output also
 * depends on AppLog's config and planted trees. At NONE, the default, requests pass straight
 * through.
 */
package com.telnerex.mylibrary.net.interceptor;

import com.telnerex.mylibrary.logger.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 通过 AppLog 打印请求和响应
 */
public class HttpLogInterceptor implements Interceptor {

    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        NONE, BODY
    }

    private Level level = Level.NONE;

    public HttpLogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        RequestBody body = request.body();
        MediaType type = body == null ? null : body.contentType();
        // Multipart bodies are not copied. Other bodies are written into a buffer and read as
        // UTF-8, whatever their charset.
        if (body != null && (type == null || !"multipart".equals(type.type()))) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        AppLog.d(sb.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns logs
        // 2ms. peekBody copies at most 64 KiB without consuming the body, so the caller still
        // reads it in full.
        AppLog.d("<-- " + response.code() + ' ' + response.request().url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)\n" + response.headers()
                + response.peekBody(MAX_BODY).string());
        return response;
    }
}
