/*
 * Transformers for Retrofit results. handleResult and handleResultDataList share unwrap, which
 * turns each HttpResult into its payload or an error. All three subscribe upstream on the io
 * scheduler and deliver on the main thread. handleResult2 is raw and leaves HttpResult unopened.
 */
package com.telnerex.mylibrary.net.core;

import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 处理 HttpResult：handleResult / handleResultDataList 解包，code 非 0 时以 ApiException 结束；handleResult2 保留外层；请求在 io 线程，结果回到主线程
 */
public class RxHelper {

    public static <T> ObservableTransformer<HttpResult<T>, T> handleResult() {
        return unwrap(false);
    }

    public static <T> ObservableTransformer<HttpResult<T>, T> handleResultDataList() {
        return unwrap(true);
    }

    @SuppressWarnings("rawtypes")
    public static <T> ObservableTransformer handleResult2() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static <T> ObservableTransformer<HttpResult<T>, T> unwrap(final boolean dataList) {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                // subscribeOn acts on the whole upstream wherever it is placed, so the request
                // itself runs on io.
                return upstream.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HttpResult<T> result) {
                        // Any non-zero code ends the stream with an ApiException carrying that
                        // code and message. For example, code 401 gives onError with code 401.
                        if (result.getCode() != 0) {
                            return Observable.error(new ApiException(result.getCode(), result.getMessage()));
                        }
                        // Code 0 with a null payload completes without emitting, so onNext never
                        // runs for that result.
                        T data = dataList ? result.getDataList() : result.getData();
                        return data == null ? Observable.<T>empty() : Observable.just(data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * code is public so that error handlers can branch on the server code after casting.
     */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
