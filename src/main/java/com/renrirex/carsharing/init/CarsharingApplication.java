/*
 * Sets up process-wide services at startup: logcat logging, ARouter with its route tables
 * registered by hand, the shared ExHttp Retrofit client and Sensors Data analytics. Requests made
 * through ExHttp get toServerSetting as an interceptor, added before the HTTP logger, which can
 * send hosts ending in .example to the server.url system property. registerRoutes must come after
 * ARouter.init, because it uses ARouter's instance and then runs ARouter's own post-init step.
 */
package com.renrirex.carsharing.init;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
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

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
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
        // Must precede registerRoutes, which calls ARouter.getInstance() and reaches into
        // ARouter's internals.
        ARouter.init(this);
        registerRoutes();
        ExHttp.init(getApplicationContext());
        // The base URL is the server.url property when set, otherwise the build's SERVER_URL;
        // toServerSetting reads the same property, so absolute URLs on .example hosts follow it
        // too. Bodies are logged only in debug builds.
        ExHttp.CONFIG()
                .baseUrl(System.getProperty("server.url", BuildConfig.SERVER_URL))
                .readTimeout(30)
                .writeTimeout(30)
                .connectTimeout(30)
                .interceptor(CarsharingApplication::toServerSetting)
                .interceptor(new HttpLogInterceptor().setLevel(BuildConfig.DEBUG ? HttpLogInterceptor.Level.BODY : HttpLogInterceptor.Level.NONE))
                .converterFactory(GsonConverterFactory.create())
                .callAdapterFactory(RxJava2CallAdapterFactory.create());
        // Analytics reads its own property, sa.server.url, separate from server.url.
        SensorsDataAPI.startWithConfigOptions(this,
                new SAConfigOptions(System.getProperty("sa.server.url", BuildConfig.SA_SERVER_URL)));
    }

    /** A request to a host that the code names (*.example) goes to the server setting, when one is given. */
    private static Response toServerSetting(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on each request rather than cached, so a changed property applies from the next
        // call.
        String server = System.getProperty("server.url");
        // With no property, or for any other host, the request passes through untouched; otherwise
        // only scheme, host and port are replaced, and path, query, method and headers carry over.
        if (server != null && request.url().host().endsWith(".example")) {
            // HttpUrl.get throws IllegalArgumentException when the property is not a valid http or
            // https URL, which fails that call.
            HttpUrl to = HttpUrl.get(server);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
        }
        return chain.proceed(request);
    }

    /** ARouter finds its tables by scanning the APK's dex; register the app's tables directly. */
    private static void registerRoutes() {
        // A LinkedHashMap keeps the vehicle module's groups in the order its root table adds them.
        Map<String, Class<? extends IRouteGroup>> vehicleGroups = new LinkedHashMap<>();
        // The root table gives group classes, not instances, so they are instantiated in the loop
        // below.
        new ARouter$$Root$$module_vehicle().loadInto(vehicleGroups);
        List<IRouteGroup> groups = new ArrayList<>();
        groups.add(new ARouter$$Group$$arouter());
        groups.add(new ARouter$$Group$$app());
        groups.add(new ARouter$$Group$$main());
        groups.add(new ARouter$$Group$$order());
        groups.add(new ARouter$$Group$$user());
        for (Class<? extends IRouteGroup> group : vehicleGroups.values()) {
            try {
                // A group that cannot be instantiated stops startup with IllegalStateException
                // instead of leaving its routes absent.
                groups.add(group.newInstance());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // The app's five groups are added first, then the vehicle module's in map order.
        for (IRouteGroup group : groups) {
            ARouter.getInstance().addRouteGroup(group);
        }
        try {
            // ARouter's own step after init: fetch its interceptor service, now that its table is in.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            // A null receiver works only because afterInit is static; a missing class or method,
            // or an exception inside it, ends startup as IllegalStateException.
            afterInit.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
