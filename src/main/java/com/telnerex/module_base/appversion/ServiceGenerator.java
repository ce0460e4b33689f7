/*
 * Builds a Retrofit service on the SERVER_URL base whose client wraps every response body in
 * ProgressBody through a network interceptor. ProgressBody passes the content type and length
 * through unchanged. As the caller reads the body, it reports to the listener the running byte
 * total, the full length and whether the end was reached.
 */
package com.telnerex.module_base.appversion;

import com.telnerex.module_base.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** Retrofit services whose response bodies report download progress. */
public class ServiceGenerator {

    public static <T> T createResponseService(Class<T> service, final ProgressResponseListener listener) {
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // The body is replaced here, not read, so progress follows the caller's own reads.
                return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
            }
        }).build();
        return new Retrofit.Builder().baseUrl(BuildConfig.SERVER_URL).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(service);
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressResponseListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built once, so repeated source() calls share one counter and
            // one buffer.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // A -1 read marks the end and adds nothing. For example, reads of 8192,
                        // 1808 and -1 on a 10000-byte body report totals of 8192, 10000 and 10000,
                        // and only the last has done set to true.
                        total += read == -1 ? 0 : read;
                        listener.onResponseProgress(total, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
