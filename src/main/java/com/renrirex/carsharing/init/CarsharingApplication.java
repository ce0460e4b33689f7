package com.renrirex.carsharing.init;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.alibaba.android.arouter.routes.ARouter$$Group$$order;
import com.alibaba.android.arouter.routes.ARouter$$Group$$user;
import com.alibaba.android.arouter.routes.ARouter$$Root$$module_vehicle;
import com.renrirex.carsharing.BuildConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.logger.inner.LogcatTree;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.interceptor.HttpLogInterceptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Application: SophixStubApplication hands over to it (@SophixEntry).
 * Server addresses are settings (system properties) that default to BuildConfig's values.
 */
public class CarsharingApplication extends Application {

    public static String BROAD_CAST = "";
    public static int type;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.plant(new LogcatTree());
        ARouter.init(this);
        registerRoutes();
        ExHttp.init(getApplicationContext());
        ExHttp.CONFIG()
                .baseUrl(System.getProperty("server.url", BuildConfig.SERVER_URL))
                .readTimeout(30)
                .writeTimeout(30)
                .connectTimeout(30)
                .interceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BODY))
                .converterFactory(GsonConverterFactory.create())
                .callAdapterFactory(RxJava2CallAdapterFactory.create());
        SensorsDataAPI.startWithConfigOptions(this,
                new SAConfigOptions(System.getProperty("sa.server.url", BuildConfig.SA_SERVER_URL)));
    }

    /** ARouter finds its tables by scanning the APK's dex; register the app's tables directly. */
    private static void registerRoutes() {
        Map<String, Class<? extends IRouteGroup>> vehicleGroups = new LinkedHashMap<>();
        new ARouter$$Root$$module_vehicle().loadInto(vehicleGroups);
        List<IRouteGroup> groups = new ArrayList<>();
        groups.add(new ARouter$$Group$$app());
        groups.add(new ARouter$$Group$$main());
        groups.add(new ARouter$$Group$$order());
        groups.add(new ARouter$$Group$$user());
        for (Class<? extends IRouteGroup> group : vehicleGroups.values()) {
            try {
                groups.add(group.newInstance());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        for (IRouteGroup group : groups) {
            ARouter.getInstance().addRouteGroup(group);
        }
    }
}
