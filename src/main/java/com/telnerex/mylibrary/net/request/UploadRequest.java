/*
 * Builds a multipart form POST from queued text parameters, files and headers, and sends it
 * through the shared Retrofit call factory. The response reaches the ApiCallback on the main
 * thread. The result type T is read from the callback's generic interface, so Gson can decode both
 * the success body and a synthetic code/message object built for network failures. Upload progress
 * is counted as bytes pass through a wrapping request body and is posted to the optional
 * UCallback. Call all builder methods before request, which reads the maps once.
 */
package com.telnerex.mylibrary.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Retrofit;

/**
 * multipart 表单上传：参数、文件、请求头，进度交给 UCallback，结果按 ApiCallback 的类型参数解析
 */
public class UploadRequest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final String url;
    private final UCallback uCallback;
    /**
     * LinkedHashMaps keep the form parts and headers in the order they were added. Adding the same
     * key again replaces the earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Integer type;
    private String baseUrl;
    private Object tag;

    public UploadRequest(String url, UCallback uCallback) {
        this.url = url;
        this.uCallback = uCallback;
    }

    public UploadRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public UploadRequest addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public UploadRequest addType(Integer type) {
        this.type = type;
        return this;
    }

    public UploadRequest addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public UploadRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public UploadRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public <T> void request(final ApiCallback<T> callback) {
        // Takes the first type argument of the first generic interface on the callback's class.
        // That interface must be parameterized, as it is for an anonymous new
        // ApiCallback<UserResult>() {...}, which yields UserResult here. A lambda has no such type
        // argument, so the cast fails.
        final Type resultType = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        Retrofit retrofit = ExHttp.RETROFIT();
        // An explicit baseUrl overrides Retrofit's base. url is resolved against the chosen base,
        // so a relative path is joined to it and an absolute URL replaces it.
        HttpUrl base = baseUrl != null ? HttpUrl.get(baseUrl) : retrofit.baseUrl();
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A "type" form field is added only when addType gave a value and no explicit "type"
        // parameter exists. The explicit parameter wins whatever order the calls came in.
        if (type != null && !params.containsKey("type")) {
            form.addFormDataPart("type", String.valueOf(type));
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Parameters with null values are left out of the form.
            if (param.getValue() != null) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Each file becomes a binary part named by its map key, with the file's own name as
            // the filename.
            form.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        Request request = new Request.Builder().url(base.resolve(url)).headers(Headers.of(headers)).tag(tag)
                .post(progress(form.build())).build();
        retrofit.callFactory().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is shaped like a server reply: 1001 for a timeout and 1002 for
                // any other IOException, each with a message. Gson decodes it into T so onFail
                // receives the same type as onSuccess.
                final int code = e instanceof SocketTimeoutException ? 1001 : 1002;
                final String message = code == 1001 ? "请求超时" : "连接失败";
                JsonObject json = new JsonObject();
                json.addProperty("code", code);
                json.addProperty("message", message);
                final T result = gson.fromJson(json, resultType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uCallback != null) {
                            // The progress listener hears about the failure first, and the
                            // ApiCallback second.
                            uCallback.onFail(code, message);
                        }
                        callback.onFail(result);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String body;
                try {
                    // Reading the body can itself fail. That case reuses onFailure, so the caller
                    // gets the same 1001/1002 result as for a network error.
                    body = response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // The body is already held as a string, so the response can be closed before
                // parsing. The status code and message stay readable after the close.
                response.close();
                Runnable deliver;
                // A non-2xx status goes to onError with the HTTP code, and the body is not parsed.
                if (!response.isSuccessful()) {
                    deliver = error(callback, response.code(), response.message());
                } else {
                    try {
                        final T result = gson.fromJson(body, resultType);
                        deliver = new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        };
                    } catch (JsonParseException e) {
                        // A 2xx body that Gson cannot parse also goes to onError, carrying the
                        // HTTP status code and the parser's message.
                        deliver = error(callback, response.code(), e.getMessage());
                    }
                }
                // Exactly one runnable is posted per response, so the callback always runs on the
                // main thread.
                handler.post(deliver);
            }
        });
    }

    private static Runnable error(final ApiCallback<?> callback, final int code, final String message) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        };
    }

    /**
     * Wraps the form body so that every chunk written to the network also posts a progress event.
     * The content type and length come straight from the wrapped body.
     */
    private RequestBody progress(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The length is read once before writing. The percentage is current * 100 / total,
                // so 2048 of 8192 bytes gives 25.0.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        // The running count is copied into a final local so each posted event
                        // carries the value at that moment, not a later one.
                        written += byteCount;
                        final long current = written;
                        if (uCallback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uCallback.onProgress(current, total, current * 100f / total);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counting);
                // The flush pushes the last buffered bytes through the counting sink, so the final
                // progress event reaches the total.
                counting.flush();
            }
        };
    }
}
