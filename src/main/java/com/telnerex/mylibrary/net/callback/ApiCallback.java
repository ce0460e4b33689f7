/*
 * onFail receives a parsed result just as onSuccess does, while onError carries only a code and a
 * message.
 */
package com.telnerex.mylibrary.net.callback;

/**
 * 上传/下载请求的结果回调，T 为响应解析成的类型
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    void onFail(T result);

    void onError(int code, String message);
}
