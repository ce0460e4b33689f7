/*
 * Holds one decoded API response: a status code, a message, a payload in data or dataList (both
 * typed T), and an update time string. isSuccess is true only when the code is 0.
 */
package com.telnerex.mylibrary.net.mode;

/**
 * 接口返回的统一结构，code 为 0 表示成功
 */
public class HttpResult<T> {
    private int code;
    private String message;
    private T data;
    private T dataList;
    private String updatedTime;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getDataList() {
        return dataList;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
