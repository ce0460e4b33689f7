/*
 * Main screen: loads the home fragment as root and wires app-wide concerns around it. A shake
 * listener, started and stopped with the lifecycle and the shared CommonConfig switch, asks the
 * presenter for a nearby station, and the view callback backNearShop opens that station's page or
 * shows a message. EventBus subscribers react to shake toggles, ad links, credit events and push
 * notices, while onActivityResult turns results from payment, coupon and image screens into bus
 * events. Back presses pop fragments first and otherwise need a second press within two seconds to
 * exit.
 */
package com.telnerex.module_main.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.clipview.ShakeController;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ScreenShotDialog;
import com.telnerex.module_base.event.BaiduPushEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.HomeDeliverImagePathEvent;
import com.telnerex.module_base.event.MainActivityStartFragmentEvent;
import com.telnerex.module_base.event.ShakeControlEvent;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CameraUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.MainHNFragment;
import com.telnerex.module_main.mvp.presenter.MainActivityPresenter;
import com.telnerex.module_main.mvp.view.MainActivityView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/main")
public class MainActivity extends BaseMvpActivity<MainActivityView, MainActivityPresenter> implements MainActivityView {

    /**
     * Window in milliseconds for the second back press, compared against TOUCH_TIME in
     * onBackPressedSupport.
     */
    private static final long WAIT_TIME = 2000L;
    private ShakeController mShakeController;
    /**
     * Kept so later push events reuse one dialog instead of stacking new ones.
     */
    private OneButtonDialog baiduPushDialog;
    private ScreenShotDialog screenShotDialog;
    /**
     * Set by a ClosedCreditEvent whose isFirst is 1; consumed and cleared on the next onResume.
     */
    private boolean isClosedCredit = false;

    /**
     * True for 3000 ms after a shake triggers a query; shakes inside that window are ignored.
     */
    private boolean isShowGif = false;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * never exits.
     */
    private long TOUCH_TIME = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public MainActivityPresenter initPresenter() {
        return new MainActivityPresenter(context);
    }


    @Override
    protected boolean userStatusUtils() {
        return false;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置当前webview/activity显示状态
        ApiUtils.setSharedPreferencesValueInt(this, "iswebactivity", 0);

        // The controller is created here and used in onResume, onStop and getShake, so those
        // depend on onCreate having run.
        mShakeController = new ShakeController(this);
        mShakeController.setOnShakedListener(new ShakeController.OnShakedListener() {
            @Override
            public void onShake() {
                // Debounce example: a shake at t=0 queries and sets the flag, a shake at t=1 s is
                // ignored, and once the Handler clears the flag at t=3 s the next shake queries
                // again.
                if (!isShowGif) {
                    presenter.queryNearbyStation();
                    isShowGif = true;
                    // The Handler binds to the looper of the thread running onCreate, so the reset
                    // runs on that same thread.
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
    public void initView(Bundle savedInstanceState) {
        loadRootFragment(R.id.container_rl, MainHNFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Watching starts only when the shared switch is on; getShake handles changes while the
        // activity is running.
        if (CommonConfig.ShakeControlIsOpen) {
            mShakeController.startWatchShake();
        }

        //资信
        if (isClosedCredit) {
            // Posts a follow-up credit event built with 2 and clears the flag, so it is sent once
            // per flagged resume.
            ClosedCreditEvent event = new ClosedCreditEvent(2);
            BusManager.getBus().post(event);
            isClosedCredit = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopped unconditionally, even if watching was never started.
        mShakeController.stopWatchShake();
    }

    @Override
    protected void onDestroy() {
        // Dismisses and drops both dialogs before the base teardown runs.
        hidePushDialog();
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Subscribe
    public void getShake(ShakeControlEvent event) {
        // Re-reads the shared switch on each event and starts or stops watching to match.
        if (CommonConfig.ShakeControlIsOpen) {
            mShakeController.startWatchShake();
        } else {
            mShakeController.stopWatchShake();
        }
    }

    @Subscribe
    public void startFragment(MainActivityStartFragmentEvent event) {
        // Opens the ad page with the event's url; AdDetailActivity forwards only that url to its
        // fragment.
        Intent intent = new Intent(context, AdDetailActivity.class);
        intent.putExtra("url", event.url);
        intent.putExtra("title", "活动详情");
        startActivity(intent);
    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent event) {
        // Only an isFirst of 1 sets the flag; a null event or any other value leaves it unchanged.
        if (event != null && event.isFirst == 1) {
            isClosedCredit = true;
        }
    }

    /**
     * 推送事件Dialog
     */
    @Subscribe
    public void setPushDialog(BaiduPushEvent event) {
        // Shown only in the foreground and only when both title and description are non-empty;
        // otherwise the event is dropped.
        if (!Tools.isBackground(context) && event != null && !TextUtils.isEmpty(event.getTitle()) && !TextUtils.isEmpty(event.getDescription())) {
            // The first event builds the dialog and its sure handler; later events, while it still
            // exists, just replace its text before show.
            if (baiduPushDialog == null) {
                baiduPushDialog = new OneButtonDialog(context, event.getTitle(), event.getDescription(), "确定");
                baiduPushDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                    @Override
                    public void clickSure() {
                        // Clearing the field here means the next push builds a new dialog.
                        hidePushDialog();
                    }
                });
            } else {
                baiduPushDialog.setContentView(event.getTitle(), event.getDescription(), "确定");
            }
            baiduPushDialog.show();
        }
    }

    /**
     * 隐藏推送Dialog
     */
    private void hidePushDialog() {
        //隐藏baiduPushDialog
        if (baiduPushDialog != null) {
            baiduPushDialog.dismiss();
            // Fields are nulled after dismiss so setPushDialog and later calls see no stale
            // dialog.
            baiduPushDialog = null;
        }
        //隐藏screenShotDialog
        if (screenShotDialog != null) {
            screenShotDialog.dismiss();
            screenShotDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, and then every result is also offered to PayUtils before the
        // request-specific branches below.
        super.onActivityResult(requestCode, resultCode, data);

        //支付app返回本页面的数据
        PayUtils.setPayCallback(requestCode, resultCode, data);

        //使用优惠券时，选择完优惠券后返回界面
        if (data != null && requestCode == 20 && resultCode == 21) {
            // Result 21 for request 20 with data carries the chosen coupon under "CouponSeq",
            // which is forwarded as a CouponEvent.
            Bundle bt = data.getExtras();
            String couponSeq = bt.getString("CouponSeq");
            CouponEvent event = new CouponEvent(couponSeq);
            BusManager.getBus().post(event);
        }

        //不使用优惠券时，使用优惠券页面返回本页面
        if (requestCode == 20 && resultCode == 22) {
            // Result 22 for request 20 marks coupons as unused in OrderConstants and posts a
            // CouponEvent with the fixed value "-2".
            OrderConstants.isNotUseCoupons = true;
            CouponEvent event = new CouponEvent("-2");
            BusManager.getBus().post(event);
        }

        // 选择图片后发送图片路径
        if (requestCode == 1000 && data != null) {
            // Converts the returned Uri to a file path, then returns early, so request 1000 never
            // reaches the 1001 branch.
            String imgAbsolutePath = CameraUtil.getImageAbsolutePath(this, data.getData());
            BusManager.getBus().post(new HomeDeliverImagePathEvent(requestCode, imgAbsolutePath));
            return;
        }

        // 未返回图片时发送空路径
        if (requestCode == 1001 && resultCode != RESULT_CANCELED) {
            // Any non-cancelled result for 1001 posts an empty path with its request code, which
            // lets subscribers tell the two requests apart.
            BusManager.getBus().post(new HomeDeliverImagePathEvent(requestCode, ""));
        }

    }

    @Override
    public void onBackPressedSupport() {
        // With more than one entry on the back stack, back pops; a lone root falls through to the
        // exit check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            // Example: a press at t=10000 ms stores TOUCH_TIME; a press at 11500 (gap 1500 < 2000)
            // exits, while one at 12500 (gap 2500) restarts the window and shows the toast again.
            if ((System.currentTimeMillis() - TOUCH_TIME) < WAIT_TIME) {
                // On exit the shared tab flag is set, the activity finishes, and MQTT is closed.
                CommonConfig.isChangeTab=true;
                ActivityCompat.finishAfterTransition(MainActivity.this);
                MQTTManager.closeMqtt();
            } else {
                TOUCH_TIME = System.currentTimeMillis();
                ToastUtil.showToast(com.telnerex.module_base.R.string.exit_again);
            }
        }
    }

    @Override
    public void backNearShop(String stationSeq) {
        // A null or empty sequence means no nearby station and only shows a toast.
        if (TextUtils.isEmpty(stationSeq)) {
            showMessage("附近暂无充电站");
        } else {
            // Example: stationSeq "88" opens h5Url +
            // "#/pages/looking/stationInfo/index?stationSeq=88" under the tag
            // "StationInfoH5WebFragment", the same tag that MyAgentWebActivity dispatches on.
            RouteUtils.getMyAgentWeb(this, "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + stationSeq);

        }
    }

    /**
     * Both progress callbacks are empty, so progress requests show nothing on this screen.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
