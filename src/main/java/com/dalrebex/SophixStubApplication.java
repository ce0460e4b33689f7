/*
 * Boots Sophix hot-patching before the real application runs. attachBaseContext records the base
 * context, installs MultiDex and then configures and starts SophixManager. The nested stub's
 * annotation tells Sophix which application class to run once patching is set up. A patch-load
 * listener logs every result and stores the patch version only when loading succeeds.
 */
package com.dalrebex;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.renrirex.carsharing.init.CarsharingApplication;
import com.telnerex.mylibrary.util.BLUtils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {

    /**
     * Tag for every log line written by the patch-load listener.
     */
    private  final String TAG = "SophixStubApplication";
    /**
     * Null until attachBaseContext runs; the listener later uses it to store the loaded patch
     * version.
     */
    private Context context = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        this.context = base;
        // MultiDex is installed before initSophix, so the patch manager starts only after
        // secondary dex files are loadable.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        String appVersion = "0.0.0";
        try {
            // If the package lookup throws, appVersion stays "0.0.0" and that value is passed to
            // setAppVersion.
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        // Every setter is chained before initialize(), which must come last so the manager starts
        // with the finished settings.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        Log.i(TAG, "onLoad mode:" + mode + "  info:" + info + " handlePatchVersion:" + handlePatchVersion);
                        // 1: patch loaded successfully
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success! patch_version：" + handlePatchVersion);
                            // Only code 1 stores handlePatchVersion under "patch_version"; any
                            // other code is only logged above.
                            BLUtils.setIntValue(context, "patch_version", handlePatchVersion);
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(CarsharingApplication.class)
    static class RealApplicationStub {
    }
}
