/*
 * Hosts the app's main screen: four sibling tabs (an H5 home page, a vehicle page from RouteUtils,
 * an H5 discover page and an H5 mine page) share one container and are switched by the bottom
 * radio buttons and by bus events. mFragments holds the four tabs and currentIndex the one on
 * screen; each switch calls showHideFragment with the new tab and mFragments[currentIndex], then
 * updates currentIndex, so the two must stay in step. On view setup it asks the presenter for
 * icons and dynamics and initializes the map, analytics and image-loading libraries. Once the
 * privacy terms are accepted it requests storage and location permissions. Bus events drive tab
 * changes, fragments opened on top, page refreshes and slides of the bottom bar.
 */
package com.telnerex.module_main.mvp.fragment;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.SDKInitializer;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMainFragment;
import com.telnerex.module_base.db.DbHelp.DynamicHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.MainBottomDisplayEvent;
import com.telnerex.module_base.event.RefreshMyMapLocEvent;
import com.telnerex.module_base.event.SearchChargingPointEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.UpdateDynamicEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.PrivacyUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.module_main.dialog.PermissionShowDialogFragment;
import com.telnerex.module_main.mvp.fragment.index.HnDiscoverH5WebFragment;
import com.telnerex.module_main.mvp.fragment.index.HnIndexH5WebFragment;
import com.telnerex.module_main.mvp.fragment.mine.HnMineH5WebFragment;
import com.telnerex.module_main.mvp.presenter.MainHNPresenter;
import com.telnerex.module_main.mvp.view.MainHNView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 海南版本主tab页面
 */
@Route(path = "/main/fragment/mainhn")
public class MainHNFragment extends BaseMainFragment<MainHNView, MainHNPresenter> implements MainHNView, View.OnClickListener {
    /**
     * Indices into mFragments, in the order the bottom tabs appear and are loaded.
     */
    public  static final int FIRST = 0;
    public  static final int SECOND = 1;
    public  static final int THIRD = 2;
    public  static final int  FOUR = 3;
    /*首页、充电、发现、个人中心*/
    private RadioButton rb_mf_index, rb_mf_electric, rb_mf_discover,  rb_mf_mine;
    private RelativeLayout rl_mf_qr_code;// 二维码扫描
    private FrameLayout fl_mf_content,fl_mhnf_bottom;
    private TextView tv_sure;
    private LinearLayout ll_yd_view;
    private DynamicHelper dynamicHelper;
    private StationHelper helper;
    /*当前Fragment的索引*/
    private int currentIndex = FIRST;
    /**
     * Holds exactly four tabs indexed by FIRST to FOUR. addFragments fills it and every tab switch
     * reads it, so a new tab needs both a slot here and a matching constant.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];

    public static MainHNFragment newInstance() {
        return new MainHNFragment();
    }

    @Override
    public void addFragments(@Nullable Bundle savedInstanceState) {
        // Fresh start: all four tabs are created, each H5 tab with its route appended to
        // CommonConfig.h5Url, and loaded together with FIRST visible.
        if (savedInstanceState == null) {
                mFragments[FIRST] = HnIndexH5WebFragment.newInstance("", CommonConfig.h5Url+"#/pages/home/home/index/index", 0, "", "","");
                mFragments[SECOND] = RouteUtils.getVehicleMainFragment();
                mFragments[THIRD] = HnDiscoverH5WebFragment.newInstance("", CommonConfig.h5Url+"#/pages/service/service/index/index", 0, "", "","");
                mFragments[FOUR] = HnMineH5WebFragment.newInstance("", CommonConfig.h5Url+"#/pages/my/my/index", 0, "", "","");
            loadMultipleRootFragment(R.id.fl_mf_content, FIRST, //加载多个同级根Fragment,类似Wechat, QQ主页的场景
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOUR]);
        } else {
            // Restore: the tabs already exist in the fragment manager, so they are looked up by
            // class rather than recreated.
            mFragments[FIRST] = findFragment(HnIndexH5WebFragment.class);
            // The vehicle tab's class is only known from an instance, so RouteUtils builds one
            // here just to read its class.
            mFragments[SECOND] = findFragment(RouteUtils.getVehicleMainFragment().getClass());
            mFragments[THIRD] = findFragment(HnDiscoverH5WebFragment.class);
            mFragments[FOUR] = findFragment(HnMineH5WebFragment.class);
            // The first tab that is not hidden becomes currentIndex. For example, if only the
            // discover tab is showing, the loop stops at i = 2 (THIRD); if every slot is null or
            // hidden, currentIndex keeps FIRST.
            for (int i = 0; i < mFragments.length; i++) {
                if (mFragments[i] != null && !mFragments[i].isHidden()) {
                    currentIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public MainHNPresenter initPresenter() {
        return new MainHNPresenter(_mActivity,this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_main_hn;
    }

    @Override
    public void initView(View view) {
        // 底部的tableLayout
        rb_mf_index = (RadioButton) view.findViewById(R.id.rb_mf_index);
        rb_mf_electric = (RadioButton) view.findViewById(R.id.rb_mf_electric);
        rb_mf_discover = (RadioButton) view.findViewById(R.id.rb_mf_discover);
        rb_mf_mine = (RadioButton) view.findViewById(R.id.rb_mf_mine);
        rl_mf_qr_code = (RelativeLayout) view.findViewById(R.id.rl_mf_qr_code);
        fl_mhnf_bottom = (FrameLayout) view.findViewById(R.id.fl_mhnf_bottom);
        fl_mf_content = (FrameLayout) view.findViewById(R.id.fl_mf_content);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        ll_yd_view = (LinearLayout) view.findViewById(R.id.ll_yd_view);

        rb_mf_index.setOnClickListener(this);
        rb_mf_electric.setOnClickListener(this);
        rb_mf_discover.setOnClickListener(this);
        rb_mf_mine.setOnClickListener(this);
        rl_mf_qr_code.setOnClickListener(this);
        // The home button starts checked to match the FIRST tab shown further down.
        rb_mf_index.setChecked(true);
        rb_mf_electric.setChecked(false);
        rb_mf_discover.setChecked(false);
        rb_mf_mine.setChecked(false);

        if(presenter!=null){
            presenter.queryAppDisplayIcon();
        }

        // The guide overlay is hidden at once when it has been seen ("mainyd" set).
        if(!TextUtils.isEmpty(ApiUtils.getMainYD(_mActivity))){
            ll_yd_view.setVisibility(View.GONE);
        }
        // Dismissing the guide stores "1" under "mainyd", so the overlay stays hidden on later
        // launches.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭
                ll_yd_view.setVisibility(View.GONE);
                ApiUtils.setSharedPreferencesValue(_mActivity, "mainyd", "1");
            }
        });
        // The empty listener makes the overlay consume taps, so they do not reach the views
        // beneath it.
        ll_yd_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // This shows the home tab and hides the tab at currentIndex, which after a restore is the
        // tab that was on screen. The bottom-bar
        // animations are built next and must exist before any MainBottomDisplayEvent arrives.
        showHideFragment(mFragments[FIRST], mFragments[currentIndex]);
        currentIndex = FIRST;
        initAnimation();

        // Initial dynamic list load; UpdateDynamic repeats the same call when asked.
        if(presenter!=null){
            presenter.getDynamicList("");
        }

        dealPer();
        // Clears an icon folder on external storage each time the view is created. onDestroy
        // clears a folder with the same relative path under the app cache directory.
        String rootPath = Environment.getExternalStorageDirectory() + "/hainan/netimg/shop_icon";
        File rootFiles = new File(rootPath);
        if(rootFiles.exists()){
            Tools.deleteFileFromPath(rootFiles);
        }

    }
    /**
     * Library setup and permission start-up, run on each view creation. It resets the "getCarShop"
     * preference to "0", initializes the map SDK and analytics, and makes sure the image folder
     * exists before the image loaders are configured on it. If PrivacyUtils reports the terms as
     * accepted, permissions are requested at once; otherwise the privacy dialog is shown and the
     * request waits for its agree callback.
     */
    private void dealPer() {
        ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "0");
      SDKInitializer.initialize(_mActivity.getApplicationContext());
        // 初始化友盟统计
        UMConfigure.init(getContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // mkdirs creates "netimg" together with any missing parent folders.
        String rootPath = Environment.getExternalStorageDirectory() + "/dalrebex/netimg";
        File rootFiles = new File(rootPath);
        if (!rootFiles.exists()) {
            rootFiles.mkdirs();
        }
        LoaderManager.getLoader().init(_mActivity);
        setImageLoader(rootPath);
        if (PrivacyUtils.checkShowOK(getContext())){
            checkAppPermissions();
        }else {
            final PermissionShowDialogFragment dialogShow = PermissionShowDialogFragment.newInstance();
            dialogShow.setAgreePrivacyListener(new PermissionShowDialogFragment.AgreePrivacyListener() {
                @Override
                public void onClickAgreePrivacy() {
                    checkAppPermissions();
                }
            });
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialogShow,"PermissionShowDialogFragment");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where commit would throw an IllegalStateException. The cost is that this
            // add may not survive a restore.
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Configures the global ImageLoader singleton, so this setup applies app-wide. It gets a
     * memory cache of 1024*1024*2 = 2,097,152 bytes (2 MiB) that evicts less frequently used
     * images, plus a disk cache rooted at rootPath.
     */
    private void setImageLoader(String rootPath) {
        int cacheSize = 1024*1024*2;
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder( _mActivity ).memoryCache( new UsingFreqLimitedMemoryCache( cacheSize ) )
                .memoryCacheSize( cacheSize ).diskCache( new UnlimitedDiskCache( new File( rootPath ) ) ).diskCacheFileCount( 50 ).build();
        ImageLoader.getInstance().init( configuration );
    }

    /**
     * Builds both bottom-bar slides at 500 ms each, with offsets measured in the bar's own height.
     * outBottomAnimation moves from one bar height below (1f) to its place (0f) and leaves the bar
     * VISIBLE. inBottomAnimation moves from its place down by one height and then sets the bar
     * GONE. The end listeners therefore set the final visibility once each slide finishes.
     */
    public void initAnimation() {
        outBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        outBottomAnimation.setDuration(500);

        inBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f);
        inBottomAnimation.setDuration(500);
        inBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_mhnf_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_mhnf_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Any UpdateDynamicEvent reloads the dynamic list with an empty argument, the same call
     * initView makes.
     */
    @Subscribe
    public void UpdateDynamic(UpdateDynamicEvent event) {
        if(presenter!=null){
            presenter.getDynamicList("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*按钮点击监听*/
    @Override
    public void onClick(View v) {
        // Each tab branch checks its own button, unchecks the other three and bolds its label. It
        // then shows its fragment and hides the one at currentIndex before updating currentIndex.
        // Tapping the tab already on screen passes the same fragment as both arguments.
        int id = v.getId();//显示隐藏Fragment
        if (id == R.id.rb_mf_index) {
                rb_mf_index.setChecked(true);
                rb_mf_electric.setChecked(false);
                rb_mf_discover.setChecked(false);
                rb_mf_mine.setChecked(false);
                rb_mf_index.setTypeface(Typeface.DEFAULT_BOLD);
                rb_mf_electric.setTypeface(Typeface.DEFAULT);
                rb_mf_discover.setTypeface(Typeface.DEFAULT);
                rb_mf_mine.setTypeface(Typeface.DEFAULT);
                showHideFragment(mFragments[FIRST], mFragments[currentIndex]);
                currentIndex = FIRST;
        } else if (id == R.id.rb_mf_electric) {
                rb_mf_electric.setChecked(true);
                rb_mf_discover.setChecked(false);
                rb_mf_mine.setChecked(false);
                rb_mf_index.setChecked(false);
                rb_mf_index.setTypeface(Typeface.DEFAULT);
                rb_mf_electric.setTypeface(Typeface.DEFAULT_BOLD);
                rb_mf_discover.setTypeface(Typeface.DEFAULT);
                rb_mf_mine.setTypeface(Typeface.DEFAULT);
                showHideFragment(mFragments[SECOND], mFragments[currentIndex]);
                currentIndex = SECOND;
        } else if (id == R.id.rb_mf_discover) {
                rb_mf_electric.setChecked(false);
                rb_mf_discover.setChecked(true);
                rb_mf_mine.setChecked(false);
                rb_mf_index.setChecked(false);
                rb_mf_index.setTypeface(Typeface.DEFAULT);
                rb_mf_electric.setTypeface(Typeface.DEFAULT);
                rb_mf_discover.setTypeface(Typeface.DEFAULT_BOLD);
                rb_mf_mine.setTypeface(Typeface.DEFAULT);
                showHideFragment(mFragments[THIRD], mFragments[currentIndex]);
                currentIndex = THIRD;
                // The discover page is reloaded at its default route on every tap. Any exception
                // from the cast or the refresh is swallowed, so the tab switch above still stands.
                try {
                    ((HnDiscoverH5WebFragment) mFragments[THIRD]).refreshH5(CommonConfig.h5Url+"#/pages/service/service/index/index");
                }catch (Exception e){}

        } else if (id == R.id.rb_mf_mine) {
                rb_mf_electric.setChecked(false);
                rb_mf_discover.setChecked(false);
                rb_mf_index.setChecked(false);
                rb_mf_mine.setChecked(true);
                rb_mf_index.setTypeface(Typeface.DEFAULT);
                rb_mf_electric.setTypeface(Typeface.DEFAULT);
                rb_mf_discover.setTypeface(Typeface.DEFAULT);
                rb_mf_mine.setTypeface(Typeface.DEFAULT_BOLD);


                showHideFragment(mFragments[FOUR], mFragments[currentIndex]);
                currentIndex = FOUR;
        } else if (id == R.id.rl_mf_qr_code) {
                // Scanning needs the camera. When the permission is granted and external storage
                // is mounted, the scanner opens. When it is denied with "don't ask again", the
                // app-details settings page opens. A plain denial does nothing, so the next tap
                // asks again.
                new RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                            RouteUtils.startScan(_mActivity,"","");
                                    }
                                }
                                else if (!permission.shouldShowRequestPermissionRationale) {
                                    //已经禁止提示了
                                    showMessage("请授权相机权限！");
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, AppInfoUtil.getAppPackageName(_mActivity));
                                }
                            }
                        });
        }
    }
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void hideProgressDialog() {
    }

    private int loginCount=0;

    @Subscribe
    public void searchShop(SearchChargingPointEvent event){
        // Only an input type of "main" switches to the vehicle tab. equals is called on the type
        // itself, so a null input type throws here.
        if(event.getInputType().equals("main")){
            rb_mf_electric.setChecked(true);
            rb_mf_discover.setChecked(false);
            rb_mf_mine.setChecked(false);
            rb_mf_index.setChecked(false);
            showHideFragment(mFragments[SECOND], mFragments[currentIndex]);
            currentIndex = SECOND;
        }
    }

    @Subscribe
    public void startCarParkEvent(StartMainBrotherFragmentEvent event){
        // Opens the event's fragment on top of this one without hiding this fragment; a null event
        // or a null fragment is ignored.
        if(event!=null&&event.fragment!=null){
            extraTransaction().startDontHideSelf(event.fragment);
        }
    }

    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent event){
            // Index 0 selects home, 1 the vehicle tab and 2 discover; any other index changes
            // nothing.
            if (event.getIndex() == 0){
                rb_mf_electric.setChecked(false);
                rb_mf_discover.setChecked(false);
                rb_mf_mine.setChecked(false);
                rb_mf_index.setChecked(true);
                showHideFragment(mFragments[FIRST], mFragments[currentIndex]);
                currentIndex = FIRST;
                // This ChangeTabStatusEvent with index 1002 also reaches changeTabStatusEvent,
                // where it matches no branch, so posting it does not loop back into a tab switch.
                BusManager.getBus().post(new ChangeTabStatusEvent(1002,"刷新个人登录信息"));
            }
            else if (event.getIndex() == 1){
                rb_mf_electric.setChecked(true);
                rb_mf_discover.setChecked(false);
                rb_mf_mine.setChecked(false);
                rb_mf_index.setChecked(false);
                showHideFragment(mFragments[SECOND], mFragments[currentIndex]);
                currentIndex = SECOND;
            }
            else if (event.getIndex() == 2){
                // The discover page is loaded with the route carried in getMapDataType before it
                // is shown; failures are swallowed, as in onClick.
                try {
                    ((HnDiscoverH5WebFragment) mFragments[THIRD]).refreshH5(event.getMapDataType());
                }catch (Exception e){}
                rb_mf_electric.setChecked(false);
                rb_mf_discover.setChecked(true);
                rb_mf_mine.setChecked(false);
                rb_mf_index.setChecked(false);
                showHideFragment(mFragments[THIRD], mFragments[currentIndex]);
                currentIndex = THIRD;
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requireNonNull throws a NullPointerException if the fragment no longer has a context.
        // The cache-dir folder is created if absent and then passed to Tools.deleteFileFromPath.
        String rootPath = Objects.requireNonNull(getContext()).getCacheDir() + "/hainan/netimg/shop_icon";
        File rootFiles = new File(rootPath);
        if(!rootFiles.exists()){
            rootFiles.mkdirs();
        }
        Tools.deleteFileFromPath(rootFiles);
    }

    /**
     * outBottomAnimation shows the bar and inBottomAnimation hides it. Both are built by
     * initAnimation during initView.
     */
    private TranslateAnimation outBottomAnimation,inBottomAnimation;
    @Subscribe
    public void changeMainBottomDisplayEvent(MainBottomDisplayEvent event){
        // "in" starts outBottomAnimation, which slides the bar up into view. "out" starts
        // inBottomAnimation, which slides it down and then hides it. Any other value is ignored.
        // clearAnimation first cancels a slide in progress, so the new one starts from its own
        // start offset.
        if(event.getAnimStatus().equals("in")){
            fl_mhnf_bottom.clearAnimation();
            fl_mhnf_bottom.startAnimation(outBottomAnimation);
        }
        else if(event.getAnimStatus().equals("out")){
            fl_mhnf_bottom.clearAnimation();
            fl_mhnf_bottom.startAnimation(inBottomAnimation);
        }
    }

    private DoubleButtonDialog doubleButtonDialog;

    /**
     * State for one permission round: the requested names, the results received so far and the
     * tallies. checkAppPermissions resets all of them before requesting.
     */
    private List<String> permissions = new ArrayList<>();
    private List<Permission> permissionList = new ArrayList<>();
    private int permissionCount = 0;
    private int rationaleCount = 0;
    private int mustPermissionCount = 0;
    private int neverAskAgainCount = 0;
    /**
     * Asks only for the groups that were not refused before, since a stored refusal flag drops
     * storage or location from the list. With no flags four permissions are requested; with only
     * the storage flag, just the two location ones; with both flags, none, and the method returns
     * early. requestEach emits one result per name. Each result is tallied, and any storage or
     * location denial is stored so later rounds skip that group.
     */
    public void checkAppPermissions() {
        permissionList.clear();
        permissions.clear();
        permissionCount = 0;
        rationaleCount = 0;
        neverAskAgainCount = 0;
        mustPermissionCount = 0;
        String permissionRefuseStorage = BLUtils.getStringValue(_mActivity, "permissionRefuseStorage", "");
        String permissionRefuseLocation = BLUtils.getStringValue(_mActivity, "permissionRefuseLocation", "");
        if (StringUtils.isEmpty(permissionRefuseStorage)){
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (StringUtils.isEmpty(permissionRefuseLocation)){
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissions.size() == 0) return;
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(permissions.toArray(new String[permissions.size()]))
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        AppLog.d("permission:" + permission.name);
                        permissionList.add(permission);
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (permission.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                mustPermissionCount++;
                            }
                            permissionCount++;
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            //已经禁止提示了
                            neverAskAgainCount++;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限
                            rationaleCount++;
                        }
                        // 拒绝权限
                        if (!permission.granted && (permission.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                                || permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                            BLUtils.setStringValue(_mActivity, "permissionRefuseStorage", "storage");
                        }
                        if (!permission.granted && (permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                                || permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))){
                            BLUtils.setStringValue(_mActivity, "permissionRefuseLocation", "location");
                        }
                        // Completion is detected by count, so the check passes after the fourth of
                        // four results or the second of two. isGo is never reset in this class, so
                        // the follow-up runs at most once per fragment instance, even if
                        // checkAppPermissions is called again.
                        if (permissionList.size() == permissions.size() && !isGo) {
                            if (isGo) return;
                                isGo = true;
                            // Tells subscribers to refresh the map location now that the
                            // permissions are settled. The "HnIndexRefreshH5" flag is stored in
                            // preferences, so the delayed home refresh happens only while that
                            // flag is unset. It runs 2000 ms later through a Handler bound to the
                            // looper of the thread running this callback.
                            BusManager.getBus().post(new RefreshMyMapLocEvent());
                            if (!BLUtils.getBooleanValue(_mActivity,"HnIndexRefreshH5",false)){
                                BLUtils.setBooleanValue(_mActivity,"HnIndexRefreshH5",true);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((HnIndexH5WebFragment) mFragments[FIRST]).refreshH5();
                                    }
                                },2000);
                            }
                        }
                    }
                });
    }
    private boolean isGo = false;
    /**
     * Shows at most one dialog: a new one is built only while doubleButtonDialog is null, and both
     * buttons dismiss and clear it so a later call can show it again. The sure button opens the
     * settings screen and then calls onBackPressed on the activity. The permission argument is not
     * read.
     */
    public void showAskPermissionDialog(Permission permission) {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "使用应用需要权限，请到设置打开", "", "确定", "取消");
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    if (doubleButtonDialog != null) {
                        doubleButtonDialog.dismiss();
                        doubleButtonDialog = null;
                    }
                    DeviceUtil.gotoSetting(_mActivity);
                    _mActivity.onBackPressed();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    if (doubleButtonDialog != null) {
                        doubleButtonDialog.dismiss();
                        doubleButtonDialog = null;
                    }
                }
            });
            doubleButtonDialog.show();
        }
    }

}
