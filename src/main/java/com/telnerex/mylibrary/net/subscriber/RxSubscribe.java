/*
 * Observer base that forwards values to _onNext and turns every error into a code and message pair
 * for _onError. RxHelper.ApiException keeps its own code, retrofit HttpException keeps its HTTP
 * status, and a socket timeout maps to 1001. Any other IOException maps to 1002, and every
 * remaining error maps to 1000 with the exception's message.
 */
package com.telnerex.mylibrary.net.subscriber;

import com.telnerex.mylibrary.net.core.RxHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * 请求结果观察者：结果交给 _onNext，服务端错误码、HTTP 错误和网络错误交给 _onError(code, message)
 */
public abstract class RxSubscribe<T> extends DisposableObserver<T> {

    /**
     * Set by any onNext call, so onComplete can tell whether the stream finished without a value.
     */
    private boolean received;

    @Override
    public void onNext(T t) {
        received = true;
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof RxHelper.ApiException) {
            _onError(((RxHelper.ApiException) e).code, e.getMessage());
        } else if (e instanceof HttpException) {
            _onError(((HttpException) e).code(), ((HttpException) e).message());
        } else if (e instanceof SocketTimeoutException) {
            _onError(1001, "请求超时");
        } else if (e instanceof IOException) {
            _onError(1002, "连接失败");
        } else {
            _onError(1000, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        // Applies when a subclass directly extends RxSubscribe<Void>. If such a stream completes
        // empty, _onNext(null) is called once so success-only requests still get a callback. Any
        // other type argument gets no _onNext call on an empty completion.
        Type type = getClass().getGenericSuperclass();
        if (!received && type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == Void.class) {
            _onNext(null);
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(int code, String message);
}
