/*
 * Turns a latitude and longitude into an address string through Baidu's GeoCoder and hands it to
 * the caller's callback. All state is static: one lazily created coder, one listener object and a
 * FIFO of callbacks. reverseGeoCode queues the callback, makes sure the coder exists with the
 * listener attached, then sends the request; each reverse result removes the oldest queued
 * callback and reports success with the address or failure with a message. destroy releases the
 * coder and empties the queue, and a later request builds a fresh coder.
 */
package com.telnerex.module_base.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telnerex.module_base.map.listener.OnGetGeoCoderResultListCallback;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Describe: 百度地图逆地址解析
 */
public class BaiduUtils {

    /**
     * One coder is shared by every caller of this class; each request's callback waits in turn
     * for its result.
     */
    private static GeoCoder mCoder;

    /**
     * Pairing is purely by order: the nth result goes to the nth callback still queued.
     */
    private static Queue<OnGetGeoCoderResultListCallback> mOnGetResultListCallbacks = new LinkedList<>();

    private static OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Polled before the error check so a failed result still consumes its callback and
            // keeps later pairings aligned; poll yields null once destroy has emptied the queue,
            // hence the null checks.
            OnGetGeoCoderResultListCallback onGetResultListCallback = mOnGetResultListCallbacks.poll();
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                //获取点击的坐标地址
                String address = reverseGeoCodeResult.getAddress();
                if (onGetResultListCallback != null) {
                    onGetResultListCallback.success(address);
                }
            } else {
                if (onGetResultListCallback != null) {
                    onGetResultListCallback.failed("没有找到检索结果");
                }
            }
        }
    };

    private static void initGeoCoder() {
        if (null == mCoder) {
            mCoder = GeoCoder.newInstance();
        }
    }


    public static void setOnGetGeoCodeResultListener() {
        if (null != mCoder) {
            mCoder.setOnGetGeoCodeResultListener(listener);
        }
    }

    /**
     * 根据经纬度逆地址解析
     */
    public static void reverseGeoCode(double lat, double lng, OnGetGeoCoderResultListCallback onGetResultListCallback) {
        // Queued before the request is sent so the callback is already waiting when the result
        // arrives.
        mOnGetResultListCallbacks.offer(onGetResultListCallback);
        initGeoCoder();
        // Reattaches the same listener on every call, which also covers a coder just recreated
        // after destroy.
        setOnGetGeoCodeResultListener();
        LatLng latLng = new LatLng(lat, lng);
        mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .newVersion(1)
                .location(latLng)
                .radius(500));
    }

    /**
     * Callbacks still queued are dropped and never called.
     */
    public static void destroy() {
        if (null != mCoder) {
            mCoder.destroy();
            mCoder = null;
        }
        mOnGetResultListCallbacks.clear();
    }

}
