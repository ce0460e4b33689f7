/*
 * Runs the splash screen: asks for storage and location permissions, shows cached splash media,
 * counts down before telling the view to skip ahead, and starts background requests for display
 * icons, stations, a dynamic list and member clause addresses. checkAppPermissions leads into
 * startCountTime once every requested permission has reported a result, or at once if nothing
 * needs asking. The countdown's Disposable is kept so stopCountTime can cancel it. The permission
 * counters, isGo, waitTime and leftTime are fields shared between these callbacks and are reset at
 * the start of each permission check. Icon images fetched by queryAppDisplayIcon are written as
 * PNG files under the app cache directory on an IO thread.
 */
package com.dalrebex.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.renrirex.carsharing.dal.ActivityIconHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dalrebex.fragment.SplashFragment;
import com.dalrebex.mvp.model.SplashModel;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.FilterStationHelp;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.DynamicInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.StationInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * Presenter for SplashView; the context passed in must be an Activity, because checkAppPermissions
 * casts it to build RxPermissions.
 */
public class SplashFragmentPresenter extends BasePresenter<SplashView> {
    private SplashModel splashModel;
    private SplashFragment splashFragment;
    private ActivityIconHelper activityIconHelper;
    private String advedioDirPath = Environment.getExternalStorageDirectory() + "/dalrebex/advedio";
    private File advedioDir = new File(advedioDirPath);
    private String adgifDirPath = Environment.getExternalStorageDirectory() + "/dalrebex/adgif";
    private File adgifDir = new File(adgifDirPath);
    private Context context;
    private Disposable disposable;
    /**
     * Set once the last permission result arrives, so the countdown is started at most once per
     * permission check.
     */
    private boolean isGo = false;
    private List<String> permissions = new ArrayList<>();
    private List<Permission> permissionList = new ArrayList<>();  //存储Permission详细信息
    /**
     * Countdown length in seconds; startCountTime replaces it with the stored "splash_waitTime"
     * value, using the current value as the fallback.
     */
    private int waitTime = 2;//跳转时间
    /**
     * Last tick value received from the countdown, passed to the view together with waitTime.
     */
    private int leftTime = 0;
    /**
     * Read from preferences in playWelcomePage.
     */
    private int loginCount = 0;

    public SplashFragmentPresenter(Context context, SplashFragment splashFragment) {
        this.context = context;
        this.splashFragment = splashFragment;
        splashModel = new SplashModel(context);
    }

    @Override
    public void detach() {
        // Dialogs are hidden while the view reference is still available, before the base class
        // detaches it.
        if (view != null) {
            view.hideAskPermissionDialog();
            view.hideProgressDialog();
        }
        super.detach();
    }

    /**
     * Per-check tallies: permissionCount counts granted results, and mustPermissionCount counts
     * granted storage permissions only.
     */
    private int permissionCount = 0;
    private int rationaleCount = 0;
    private int mustPermissionCount = 0;
    private int neverAskAgainCount=0;
    /**
     * 检查应用权限
     */
    public void checkAppPermissions() {
        // State is cleared so a repeated call starts fresh; without this, old results would make
        // permissionList larger than permissions and the completion check would never match.
        permissionList.clear();
        permissions.clear();
        isGo = false;
        permissionCount=0;
        rationaleCount=0;
        neverAskAgainCount=0;
        mustPermissionCount=0;
        AppLog.d("AppStartActivity SplashFragment checkAppPermissions ");
        // A non-empty flag means that pair was refused on an earlier run, so it is not requested
        // again. For example, if storage was refused before and location was not, only the two
        // location permissions are requested.
        String storage=BLUtils.getStringValue(context, "permissionRefuseStorage", "");
        String location=BLUtils.getStringValue(context, "permissionRefuseLocation", "");
        if(StringUtils.isEmpty(storage)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(StringUtils.isEmpty(location)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Both pairs were refused before, so nothing is asked and the countdown starts
        // immediately.
        if (permissions.size() == 0) {
            startCountTime();
            return;
        }
        RxPermissions rxPermission = new RxPermissions((Activity) context);
        // requestEach emits one Permission result per requested name, so the callback runs once
        // for each entry in permissions.
        rxPermission.requestEach(permissions.toArray(new String[permissions.size()]))
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        AppLog.d("permission:" + permission.name);
                        permissionList.add(permission);
                        if (permission.granted) {
                            // Only the two storage permissions count toward mustPermissionCount;
                            // location grants raise only permissionCount.
                            if(permission.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)||permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                mustPermissionCount++;
                            }
                            permissionCount++;
                        }else{
                            // Denied results are split by the rationale flag: those without it
                            // count in neverAskAgainCount, those with it in
                            // rationaleCount.
                            if(!permission.shouldShowRequestPermissionRationale){
                                neverAskAgainCount++;
                            }else{
                                rationaleCount++;
                            }
                        }
                        // Any denial of either storage permission saves the refusal flag, so later
                        // launches skip the storage request.
                        if(!permission.granted&&(permission.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)||permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                            BLUtils.setStringValue(context,"permissionRefuseStorage","storage");
                        }
                        // The same applies to location: denying either location permission saves
                        // its flag.
                        if(!permission.granted&&(permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)||permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))){
                            BLUtils.setStringValue(context,"permissionRefuseLocation","location");
                        }
                        // The countdown starts after the last result, whether each permission was
                        // granted or denied. For example, with four permissions requested, the
                        // fourth result starts it.
                        if (permissionList.size() == permissions.size()) {
                            if (isGo) {
                                return;
                            }
                            isGo = true;
                            startCountTime();
                        }
                    }
                });
    }


    /**
     * 播放欢迎页
     */
    public void playWelcomePage() {
        // Media details come from values already saved in preferences; no network request is made
        // here.
        String splashImgUrl = BLUtils.getStringValue(context, "splash_imgUrl", "");
        BLUtils.getStringValue(context, "splash_adUrl", "");
        loginCount = BLUtils.getIntValue(context, "splash_login_count", 0);
        // Values other than 0, 1 and 2 match no branch, so the view is left unchanged.
        int imgType = BLUtils.getIntValue(context, "imgType", 0);
        //接口的图片类型 0--图片 1--视频 2--GIF
        if (imgType == 0) {//显示图片
            // With no image URL there is nothing to show, so the countdown button is hidden
            // instead.
            if (!splashImgUrl.isEmpty()) {
                if (view != null) {
                    view.showImage(splashImgUrl);
                }
            } else {
                if (view != null) {
                    view.hideCountTimeBtn();
                }
            }
        } else if (imgType == 1) {//显示视频
            String vedioPath = BLUtils.getStringValue(context, "vedioPath", "");
            File file = new File(vedioPath);
            // The video is shown only when a file exists at the saved path; an empty path points
            // to no file and also hides the countdown button.
            if (file.exists()) {
                if (view != null) {
                    view.showVideo(vedioPath);
                }
            } else {
                if (view != null) {
                    view.hideCountTimeBtn();
                }
            }
        } else if (imgType == 2) {//显示GIF
            String gifPath = BLUtils.getStringValue(context, "gifPath", "");
            File file = new File(gifPath);
            // The GIF follows the same rule as the video: it plays only when the saved file
            // exists.
            if (file.exists()) {
                if (view != null) {
                    view.showGIF(gifPath);
                }
            } else {
                if (view != null) {
                    view.hideCountTimeBtn();
                }
            }
        }
    }

    /**
     * 启动查询图标服务
     */
    public void queryAppDisplayIcon() {
        String token = ApiUtils.getToken(context);
        // The current time in milliseconds, as a string, is sent together with the token.
        String time = "" + new Date().getTime();
        splashModel.queryAppDisplayIcon(token, time).observeOn(Schedulers.newThread()).doOnNext(new Consumer<List<DisplayIcon>>() {
            @Override
            public void accept(List<DisplayIcon> displayIcons) throws Exception {
                if (displayIcons != null && displayIcons.size() == 0) {
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<List<DisplayIcon>>() {
                    @Override
                    protected void _onNext(List<DisplayIcon> displayIcons) {
                        downloadMarkerIcon(displayIcons);
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * 下载markerIcon
     *
     * @param displayIcons
     */
    private void downloadMarkerIcon(final List<DisplayIcon> displayIcons) {
        // A null or empty list leaves the cache untouched.
        if (displayIcons == null || displayIcons.size() == 0) {
            return;
        }
        final String shopIconPath = context.getCacheDir() + "/hainan/netimg/shop_icon";
        // mkdirs on this path creates the shop_icon directory together with a ".nomedia" entry
        // inside it, made as a directory.
        File markerPoint1 = new File(shopIconPath, "/.nomedia");
        if (!markerPoint1.exists()) {
            markerPoint1.mkdirs();
        }
        // The single item makes the loop below run once on an IO thread; Glide's get() blocks
        // until each image loads, so the loop must stay off the main thread.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Each icon can save up to three files, named by operatorId and a suffix: _1 for
                // the fault logo, _2 for offline, _3 for online. For example, operatorId 12 with
                // an online logo gives shop_icon/12_3.png.
                for (DisplayIcon displayIcon : displayIcons) {
                    // Each logo has its own try block, so one failed download or write does not
                    // stop the remaining logos or icons.
                    try {
                        if (displayIcon.appStationFaultLogo != null && !displayIcon.appStationFaultLogo.isEmpty()) {
                            Bitmap bitmap = Glide.with(context).load(displayIcon.appStationFaultLogo.trim()).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            File markerPoint1 = new File(shopIconPath + "/", displayIcon.operatorId + "_1" + ".png");
                            // The bitmap is written to the file and then recycled to free its
                            // memory, because a new bitmap is loaded for each logo.
                            if (!bitmap.isRecycled()) {
                                Tools.compressBmpToFile1(bitmap, markerPoint1);
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (displayIcon.appStationOfflineLogo != null && !displayIcon.appStationOfflineLogo.isEmpty()) {
                            Bitmap bitmap = Glide.with(context).load(displayIcon.appStationOfflineLogo.trim()).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            File markerPoint1 = new File(shopIconPath + "/", displayIcon.operatorId + "_2" + ".png");
                            if (!bitmap.isRecycled()) {
                                Tools.compressBmpToFile1(bitmap, markerPoint1);
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (displayIcon.appStationOnlineLogo != null && !displayIcon.appStationOnlineLogo.isEmpty()) {
                            Bitmap bitmap = Glide.with(context).load(displayIcon.appStationOnlineLogo.trim()).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            File markerPoint1 = new File(shopIconPath + "/", displayIcon.operatorId + "_3" + ".png");
                            if (!bitmap.isRecycled()) {
                                Tools.compressBmpToFile1(bitmap, markerPoint1);
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer imageId) throws Exception {
            }
        });
    }

    /**
     * 倒计时
     */
    public void startCountTime() {
        // The stored setting wins when present; otherwise the current field value is kept.
        waitTime = BLUtils.getIntValue(context, "splash_waitTime", waitTime);
        // A negative setting skips the countdown and jumps ahead at once (see the else branch).
        if (waitTime >= 0) {
            // Zero is treated as the default of two seconds.
            if (waitTime == 0) {
                waitTime = 2;
            }
            Log.e("startCountTime0", "" + waitTime);
            // intervalRange emits 1 through waitTime, the first value at once and then one per
            // second. With waitTime 3, the ticks 1, 2 and 3 arrive at 0 s, 1 s and 2 s, and tick 3
            // calls skip(1). bindToLifecycle ends the stream with the fragment's lifecycle.
            disposable = Observable.intervalRange(1, waitTime, 0, 1, TimeUnit.SECONDS)
                    .compose(splashFragment.<Long>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            leftTime = aLong.intValue();
                            if (view != null) {
                                view.refreshLeftTime(leftTime, waitTime);
                            }
                            Log.e("startCountTime", "" + leftTime + waitTime);
                            // Only the final tick equals waitTime, so skip is called once per
                            // countdown.
                            if (leftTime == waitTime) {
                                if (view != null) {
                                    view.skip(1);
                                }
                            }
                        }
                    });
        } else {
            // In the negative case the view gets a total of 0 and is skipped ahead right away,
            // without a timer.
            if (view != null) {
                view.refreshLeftTime(leftTime, 0);
            }
            if (view != null) {
                view.skip(1);
            }
        }

    }

    /**
     * 取消倒计时
     */
    public void stopCountTime() {
        // The null check and the reset to null mean that a second call, or a call before any
        // countdown has started, does nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void queryAllStation(String id) {
        // On the first location, the filter station table is deleted once and the flag is cleared,
        // so later calls keep the table.
        if (CommonConfig.isFirstLocation) {
            FilterStationHelp filterStationHelp = new FilterStationHelp(context);
            filterStationHelp.deleteTable();
            CommonConfig.isFirstLocation = false;
        }
        // The station response is not used by this presenter; the call only starts the request in
        // the model.
        splashModel.queryAllStation(id)
                .subscribe(new RxSubscribe<HttpResult<List<StationInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<StationInfo>> o) {

                    }

                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }

    public void getDynamicList(String token) {
        // The request is subscribed to so it runs; both the result and any error are ignored here.
        splashModel.getDynamicList(token).subscribe(new RxSubscribe<HttpResult<List<DynamicInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<DynamicInfo>> listHttpResult) {

            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    public void queryMemberClauseAddress() {
        // Returns early if the order module service or its query is unavailable. Note that
        // queryMember() is called again below, which produces a new observable.
        if (RouteUtils.getOrderModuleService() == null || RouteUtils.getOrderModuleService().queryMember() == null) {
            return;
        }
        RouteUtils.getOrderModuleService().queryMember()
                .subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                    @Override
                    protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> resultHttpResult) {
                        // A non-zero result code is treated as failure, and nothing is stored.
                        if (resultHttpResult.getCode() != 0) {
                            return;
                        }
                        // Each non-empty field is stored under its name for ApiUtils.getClauseAddressByKey.
                        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(resultHttpResult.getData()).getAsJsonObject().entrySet()) {
                            // Empty strings are skipped, so a blank field does not overwrite a
                            // value stored earlier under the same key.
                            if (!field.getValue().getAsString().isEmpty()) {
                                ApiUtils.setSharedPreferencesValue(context, field.getKey(), field.getValue().getAsString());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }
}
