/*
 * Official planning points screen: loads the planning station fragment as root and shares the
 * station presenter and view contract with the station list screen. Shakes query the nearest
 * station through the presenter, limited to one query per 3000 ms by isShowGif, and backNearShop
 * opens the found station's web page. Unlike the other routed screens here, no @Route path is
 * declared, and no intent extras are read.
 */
package com.telnerex.module_main.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.clipview.ShakeController;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.index.PublicPlanningStationFragment;
import com.telnerex.module_main.mvp.presenter.PowerStationPresenter;
import com.telnerex.module_main.mvp.view.PowerStationView;

/**
 * @Description :  官方规划点位
 */

public class PublicPlanningStationActivity extends BaseMvpActivity<PowerStationView, PowerStationPresenter> implements PowerStationView {


    private ShakeController mShakeController;

    /**
     * Debounce flag: true for 3000 ms after a shake-triggered query.
     */
    private boolean isShowGif = false;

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
        loadRootFragment(R.id.container_fl, PublicPlanningStationFragment.newInstance());
        mShakeController = new ShakeController(this);
        mShakeController.setOnShakedListener(new ShakeController.OnShakedListener() {
            @Override
            public void onShake() {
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
            // Starts only when the shared shake switch is on; onStop stops it regardless.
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

    /**
     * The body is empty, so messages from backNearShop or elsewhere are not shown on this screen.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void backNearShop(String stationSeq) {
        if (TextUtils.isEmpty(stationSeq)) {
            showMessage("附近暂无充电站");
        } else {
            // Opens the H5 station-info route with the sequence appended, under the
            // StationInfoH5WebFragment tag.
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
