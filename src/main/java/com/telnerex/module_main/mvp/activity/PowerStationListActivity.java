/*
 * Nearby station list screen: loads the list fragment as root with a map data type from the
 * intent, and adds shake-to-find on top. A shake asks the presenter for the nearest station at
 * most once per 3000 ms, and the backNearShop view callback either opens that station's web page
 * or shows a no-icon toast. Shake watching starts on resume only while
 * CommonConfig.ShakeControlIsOpen is set, and it always stops on stop.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.clipview.ShakeController;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.index.PowerStationListFragment;
import com.telnerex.module_main.mvp.presenter.PowerStationPresenter;
import com.telnerex.module_main.mvp.view.PowerStationView;

/**
 * @Description : 附近电站列表
 */
@Route(path = "/main/fragment/stationlist")
public class PowerStationListActivity extends BaseMvpActivity<PowerStationView, PowerStationPresenter> implements PowerStationView {

    private ShakeController mShakeController;

    private boolean isShowGif = false;

    /**
     * Replaced by the "mapDataType" intent extra in initView before the fragment receives it.
     */
    private String mapDataType="充电站";//地图数据类型

    @Override
    public PowerStationPresenter initPresenter() {
        return new PowerStationPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jumper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mapDataType=getIntent().getStringExtra("mapDataType");
        loadRootFragment(R.id.container_fl, PowerStationListFragment.newInstance(mapDataType));
        // onResume and onStop call the controller without a null check, so they depend on initView
        // having created it.
        mShakeController = new ShakeController(this);
        mShakeController.setOnShakedListener(new ShakeController.OnShakedListener() {
            @Override
            public void onShake() {
                // Example: a shake at t=0 queries and sets isShowGif; further shakes are ignored
                // until the Handler resets it at t=3000 ms.
                if (!isShowGif) {
                    presenter.queryNearbyStation();
                    isShowGif = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowGif = false;
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (CommonConfig.ShakeControlIsOpen) {
            mShakeController.startWatchShake();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        mShakeController.stopWatchShake();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(this,message);
    }

    @Override
    public void backNearShop(String stationSeq) {
        // A null or empty sequence shows the no-station message via ToastNoicon; otherwise the
        // sequence is appended to the H5 station-info route.
        if (TextUtils.isEmpty(stationSeq)) {
            showMessage("附近暂无充电站");
        } else {
            RouteUtils.getMyAgentWeb(this, "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + stationSeq);

        }
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String message) {

    }
}
