/*
 * Holds one static Config and the Retrofit built from it. CONFIG() discards the cached Retrofit on
 * every call, so settings changed through it take effect at the next RETROFIT(), which builds once
 * and then reuses the result. Changes made through an older Config reference, without calling
 * CONFIG() again, do not take effect. The expected order is init, then CONFIG() with at least
 * baseUrl, then RETROFIT(); the HTTP cache also needs init for its context.
 */
package com.telnerex.mylibrary.net;

import android.content.Context;

import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.request.DownloadRequest;
import com.telnerex.mylibrary.net.request.UploadRequest;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络入口：CONFIG() 配置，RETROFIT() 取按配置建好的 Retrofit，UPLOAD / DOWNLOAD 建上传下载请求
 */
public class ExHttp {

    private static Context context;
    private static Config CONFIG = new Config();
    private static Retrofit retrofit;

    /** Starts a fresh configuration for the application. */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        // Replacing Config drops every earlier setting, including added interceptors and
        // factories.
        CONFIG = new Config();
        retrofit = null;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized Config CONFIG() {
        retrofit = null;
        return CONFIG;
    }

    public static synchronized Retrofit RETROFIT() {
        if (retrofit == null) {
            retrofit = CONFIG.build();
        }
        return retrofit;
    }

    public static UploadRequest UPLOAD(String url, UCallback uCallback) {
        return new UploadRequest(url, uCallback);
    }

    public static DownloadRequest DOWNLOAD(String url) {
        return new DownloadRequest(url);
    }

    /**
     * Fluent builder in which every setter returns this. Timeouts are in seconds and default to
     * 10. Retry is off while the count is 0. The interceptor and factory lists only grow: each
     * call appends another entry.
     */
    public static class Config {
        private String baseUrl;
        private int readTimeout = 10;
        private int writeTimeout = 10;
        private int connectTimeout = 10;
        private int retryCount;
        private int retryDelayMillis;
        private boolean cookie;
        private boolean httpCache;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Config baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Config readTimeout(int seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public Config writeTimeout(int seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Config connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Config retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Config retryDelayMillis(int retryDelayMillis) {
            this.retryDelayMillis = retryDelayMillis;
            return this;
        }

        public Config setCookie(boolean cookie) {
            this.cookie = cookie;
            return this;
        }

        public Config setHttpCache(boolean httpCache) {
            this.httpCache = httpCache;
            return this;
        }

        public Config interceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Config converterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Config callAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        /**
         * Called only from RETROFIT. baseUrl must be set, because Retrofit rejects a null base URL
         * and one whose path does not end in "/".
         */
        private Retrofit build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS);
            if (retryCount > 0) {
                // This is the outermost application interceptor, so each retry passes through the
                // added interceptors again. Attempts total retryCount + 1. With a count of 2 and
                // 500 ms, the third IOException is rethrown after two 500 ms sleeps on the calling
                // thread.
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        for (int i = 0; ; i++) {
                            try {
                                return chain.proceed(chain.request());
                            } catch (IOException e) {
                                if (i >= retryCount) {
                                    throw e;
                                }
                                try {
                                    Thread.sleep(retryDelayMillis);
                                } catch (InterruptedException ie) {
                                    // Interruption surfaces as an IOException subtype, which the
                                    // interceptor signature allows.
                                    throw new InterruptedIOException();
                                }
                            }
                        }
                    }
                });
            }
            // Interceptors are added in registration order, and OkHttp runs application
            // interceptors in that order.
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            if (cookie) {
                // In-memory jar keyed by the request host, not by the cookie domain; its contents
                // last only as long as this jar object.
                client.cookieJar(new CookieJar() {
                    private final Map<String, List<Cookie>> store = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // New cookies come first, then stored ones that no new cookie matches by
                        // name, domain and path. Stored a=1, b=2 plus a new a=3 gives a=3, b=2.
                        // Both methods are synchronized because requests on different threads
                        // share the map.
                        List<Cookie> merged = new ArrayList<>(cookies);
                        List<Cookie> stored = store.get(url.host());
                        if (stored != null) {
                            for (Cookie old : stored) {
                                boolean replaced = false;
                                for (Cookie c : cookies) {
                                    if (c.name().equals(old.name()) && c.domain().equals(old.domain())
                                            && c.path().equals(old.path())) {
                                        replaced = true;
                                        break;
                                    }
                                }
                                if (!replaced) {
                                    merged.add(old);
                                }
                            }
                        }
                        store.put(url.host(), merged);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        // Returns the host's stored list as is, with no expiry or path check, or
                        // an empty list for an unknown host.
                        List<Cookie> cookies = store.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                });
            }
            if (httpCache && context != null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes, kept in an "http" folder under the app
                // cache dir. The cache is skipped when init never set a context.
                client.cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024));
            }
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client.build());
            // Gson is added only when no converter factory was given. Retrofit asks the factories
            // in the order added and uses the first one that handles a type.
            if (converterFactories.isEmpty()) {
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
            // Call adapters work the same way: RxJava2CallAdapterFactory is the default only when
            // the list is empty.
            if (callAdapterFactories.isEmpty()) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            for (CallAdapter.Factory factory : callAdapterFactories) {
                builder.addCallAdapterFactory(factory);
            }
            return builder.build();
        }
    }
}
