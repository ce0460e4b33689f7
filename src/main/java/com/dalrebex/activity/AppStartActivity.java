/*
 * Runs the launch screen. initView checks privacy consent: without it, a PrivacyDialogFragment is
 * shown and initData waits for the agree callback; with it, initData runs at once. initData asks
 * the presenter to save app config, loads SplashFragment as the root fragment, inserts a test
 * record and asks the presenter for the city. Most SplashView callbacks are left empty here; only
 * showMessage does visible work, showing a toast.
 */
package com.dalrebex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalrebex.fragment.SplashFragment;
import com.dalrebex.mvp.presenter.SplashActivityPresenter;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.hainan.R;
import com.telnerex.module_base.base.BaseMvpActivity1;
import com.telnerex.module_base.db.DbHelp.TestHelper;
import com.telnerex.module_base.utils.PrivacyUtils;
import com.telnerex.module_main.dialog.PrivacyDialogFragment;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.util.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

@Route(path = "/app/activity/appstart")
public class AppStartActivity extends BaseMvpActivity1<SplashView, SplashActivityPresenter> implements SplashView {

    /**
     * Directory for the image disk cache built in setImageLoader.
     */
    private String directoryPath;

    @Override
    public SplashActivityPresenter initPresenter() {
        return new SplashActivityPresenter(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_start;
    }

    @Override
    public void initView(Bundle state) {
        // When consent is missing, initData runs only from the dialog's agree callback, so nothing
        // is saved or loaded until the user agrees.
        if (!PrivacyUtils.checkPrivacyOK(this)) {
            PrivacyDialogFragment privacyFragment = PrivacyDialogFragment.newInstance();
            privacyFragment.setAgreePrivacyListener(new PrivacyDialogFragment.AgreePrivacyListener() {
                @Override
                public void onClickAgreePrivacy() {
                    initData();
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(privacyFragment, "PrivacyDialogFragment");
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, where a plain commit would throw IllegalStateException.
            transaction.commitAllowingStateLoss();
        } else {
            initData();
        }
    }

    private void initData() {
        AppLog.d("AppStartActivity initView ");
        // If the presenter is null, config saving and the city request are skipped, but the splash
        // fragment below is still loaded.
        if (presenter != null) {
            presenter.saveAppConfig(this);
        }

        // The splash fragment is loaded after the config save and before the city request.
        loadRootFragment(R.id.app_activity_start_container, SplashFragment.newInstance());
        if (presenter != null) {
            // The test insert and the city request share one try block: if insertTest throws,
            // getCity is skipped and the exception is only printed.
            try {
                TestHelper.getInstance(context).insertTest();
                presenter.getCity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setImageLoader() {
        // The memory cache evicts by use frequency and is capped at 2 * 1024 * 1024 = 2,097,152
        // bytes; the disk cache lives in directoryPath.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(new File(directoryPath)))
                .diskCacheFileCount(50)
                .build();
        // The global ImageLoader must be initialised with this config before any image is loaded
        // through it.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void showImage(String imgPath) {

    }

    @Override
    public void showVideo(String videoPath) {

    }

    @Override
    protected boolean userScreenShot() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d("AppStartActivity onResume ");
    }


    @Override
    public void skip(int countDownInterval) {

    }

    @Override
    public void refreshLeftTime(int countDownInterval, int totalCountTime) {

    }

    @Override
    public void hideCountTimeBtn() {

    }

    @Override
    public void finishSplash() {

    }

    @Override
    public void showMessage(String msg) {
        // Messages coming from the presenter are shown to the user as a toast.
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showGIF(String filePath) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showAskPermissionDialog(Permission permission) {

    }

    @Override
    public void hideAskPermissionDialog() {

    }
}
