package com.telnerex.hainan;

import android.support.v4.content.FileProvider;

import com.dalrebex.SophixStubApplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The app's own Application for each test. Robolectric keeps statics between tests, so the event bus
 * still holds the screens of earlier tests, the database helpers their databases, FileProvider the first
 * test's folders and ARouter the first test's application and providers: each test's application starts
 * without them, as a new process would.
 */
public class TestApplication extends SophixStubApplication {

    private static final String[] DB_HELPERS = {"AreaCodeInfoHelper", "ChargeMessage", "CityInfoHelper",
            "DynamicHelper", "FilterStationHelp", "MessageHelper", "PoiInfoHelper", "ScreenHelper", "SearchHelper",
            "ShopInfoHelper", "StationHelper", "TestHelper", "VehicleModeHelper",
            "com.telnerex.module_base.db.common.MyDbHelper"};

    private static volatile Throwable crash;

    @Override
    public void onCreate() {
        try {
            for (String name : DB_HELPERS) {
                Class<?> helper = Class.forName(name.contains(".") ? name : "com.telnerex.module_base.db.DbHelp." + name);
                for (Field field : helper.getDeclaredFields()) {
                    if (field.getType() == helper && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                Field field = EventBus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The analytics SDK that super.onCreate() starts ends the process on an uncaught exception of any thread
        // unless a handler stands before it; here the handler keeps the crash, and onTerminate fails the test with it.
        crash = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (crash == null) {
                crash = e;
            }
        });
        super.onCreate();
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.core.LogisticsCenter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field context = Class.forName(name).getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(null, this);
            }
            Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(null)).clear();
            Field fileRoots = FileProvider.class.getDeclaredField("sCache");
            fileRoots.setAccessible(true);
            ((Map<?, ?>) fileRoots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric ends each test here: a crash of any thread during the test fails it, as it would end the app. */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (crash != null) {
            throw new AssertionError("uncaught exception on a thread of the app", crash);
        }
    }
}
