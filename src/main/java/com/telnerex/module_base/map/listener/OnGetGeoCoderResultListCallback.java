package com.telnerex.module_base.map.listener;

/** Reverse geocode result: the address, or a failure message. */
public interface OnGetGeoCoderResultListCallback {
    void success(String address);

    void failed(String message);
}
