/*
 * Sets up the vehicle module when the process starts, in this order: logging, then debug tooling
 * and routing, then the shared HTTP client, then the Baidu map SDK. Stetho, ARouter logging and
 * debug mode, and the two HTTP interceptors are all gated on BuildConfig.DEBUG. That flag is false
 * in the release config, so none of them run there.
 */
package com.telnerex.module_vehicle;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.logger.inner.LogcatTree;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.interceptor.HttpLogInterceptor;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VehicleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.getLogConfig()
                .configAllowLog(BuildConfig.DEBUG)
                .configShowBorders(true);
        AppLog.plant(new LogcatTree());
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(this);
            /**组件化开启日志*/
            ARouter.openLog();
            // These debug switches are set before ARouter.init so they are in place when the
            // router starts.
            ARouter.openDebug();
        }
        ARouter.init(this);
        // The client is initialized before any CONFIG() call below configures it.
        ExHttp.init(getApplicationContext());
        String SERVER_URL = BuildConfig.SERVER_URL;
        // Each timeout is 30, with 3 retries spaced 1000 ms apart and no cookie or HTTP cache.
        // Responses are parsed with Gson and calls return RxJava2 types.
        ExHttp.CONFIG()
                .baseUrl(SERVER_URL)
                .readTimeout(30)//读取超时时间
                .writeTimeout(30)//写入超时时间
                .connectTimeout(30)//连接超时时间
                .retryCount(3) //重试次数
                .retryDelayMillis(1000)//重试延迟
                .setCookie(false)//是否缓存Cookie
                .setHttpCache(false)
                .converterFactory(GsonConverterFactory.create())
                .callAdapterFactory(RxJava2CallAdapterFactory.create());
        // This second CONFIG() call adds to the same configuration. BODY level logs full request
        // and response bodies.
        if (BuildConfig.DEBUG) {
            ExHttp.CONFIG()
                    .interceptor(new StethoInterceptor())
                    .interceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BODY));
        }
        SDKInitializer.initialize(this);
    }

}
