/*
 * Lets the user pick a vehicle return shop on a map, with a center pin, a search card and a shop
 * info card. initView reads the launch arguments and asks the presenter for a center point. The
 * presenter then calls back view methods here that load the map fragment into map_container and
 * swap the bottom cards in return_shop_card_containers. Map events arrive on the event bus and are
 * sent back to the presenter. The flags clickMarker, atFollowUpShop and baseDialogDismiss carry
 * state between those callbacks and decide when the pin shows, when shops are fetched again and
 * when the pin may animate.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveSearchShopCardEvent;
import com.telnerex.module_base.event.ReturnShopCenterPointInPolyEvent;
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent;
import com.telnerex.module_base.map.ReturnShopsMapFragment;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.SelectReturnShopPresenter;
import com.telnerex.module_vehicle.mvp.view.SelectReturnShopView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 选择还车网点
 */
@Route(path = "/vehicle/select_return_shop")
public class SelectReturnShopFragment extends BaseMvpFragment<SelectReturnShopView, SelectReturnShopPresenter> implements SelectReturnShopView {

    /**
     * Container of the center pin; shown while the map is dragged, hidden on a marker click, and
     * moved by startJumpAnimator.
     */
    private RelativeLayout centerShopRL;
    private RelativeLayout shopCountRL;
    private ImageView locationIV;         // 定位
    private ImageView vehicle_location_body_iv;
    private ImageView vehicle_location_header_center_iv;
    /**
     * False from showProgressDialog until hideProgressDialog; startJumpAnimator does nothing while
     * it is false.
     */
    private boolean baseDialogDismiss = true;
    private DepositDoubleDialog doubleButtonDialog;   // 双按钮弹框
    /**
     * Measured size of the body image, set by the runnable posted in initView; both stay 0 until
     * that runs, and the animator scales from and restores to them.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Layout params of the body image, null until the posted runnable runs, which is why every
     * animator callback checks it.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Built once on the first jump and reused for every later jump.
     */
    private AnimatorSet animatorSet;
    /**
     * Starts true, is cleared when the map loads and is set again by a marker click. While it is
     * true the pin stays hidden on drag, and the next non-follow-up center-point event skips the
     * shop reload and clears it.
     */
    private boolean clickMarker = true;

    private ShopInfo returnShop = null;   // 初始还车门店
    private ShopInfo takeShop = null;     // 提车门店
    private String vin;                   // 车辆 vin
    /**
     * Overwritten from the arguments in initView whenever arguments are present.
     */
    private double lat = 1, lon = -1;        // 选点的位置 起点
    private String reverseAddress = "";

    private ShopCardBottomFragment shopCardBottomFragment;
    private PoiChooseFragment poiChooseFragment;
    /*
     * 是否在随停网点内
     * */
    private boolean atFollowUpShop = false;
    /**
     * 当前的 geohash 值
     */
    private String lastGeoHashString = "";
    /**
     * 页面入口
     */
    private String entrance;

    /**
     * Packs every value into the arguments under the keys that initView reads back, so a key
     * renamed here must also be renamed there.
     */
    public static SelectReturnShopFragment newInstance(ShopInfo takeShop, ShopInfo returnShop, String vin,
                                                       double latitude, double longitude,
                                                       String reverseAddress, String entrance) {
        SelectReturnShopFragment fragment = new SelectReturnShopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("return_shop", returnShop);
        bundle.putSerializable("take_shop", takeShop);
        bundle.putDouble("return_lat", latitude);
        bundle.putDouble("return_lon", longitude);
        bundle.putString("vin", vin);
        bundle.putString("entrance", entrance);
        bundle.putString("reverseAddress", reverseAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_return_shop;
    }

    @Override
    public SelectReturnShopPresenter initPresenter() {
        return new SelectReturnShopPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "选择还车网点";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * Steps run in order: read arguments, bind views, schedule measuring, request the center
     * point, wire the locate button, then check location. Because the presenter call comes before
     * the checks, it runs even when a warning dialog is shown.
     */
    @Override
    public void initView(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            returnShop = (ShopInfo) bundle.getSerializable("return_shop");
            takeShop = (ShopInfo) bundle.getSerializable("take_shop");
            vin = bundle.getString("vin");
            lat = bundle.getDouble("return_lat");
            lon = bundle.getDouble("return_lon");
            reverseAddress = bundle.getString("reverseAddress");
            entrance = bundle.getString("entrance");

            // 传递的 经纬度为 0 时按 -1 处理
            lat = lat == 0 ? -1 : lat;
            lon = lon == 0 ? -1 : lon;
        }
        locationIV = v.findViewById(R.id.return_shop_location);

        centerShopRL = v.findViewById(R.id.vehicle_show_center);
        shopCountRL = v.findViewById(R.id.vehicle_center_rl);
        vehicle_location_body_iv = v.findViewById(R.id.vehicle_location_body_iv);
        vehicle_location_header_center_iv = v.findViewById(R.id.vehicle_location_header_center_iv);
        shopCountRL.setVisibility(View.GONE);
        // Posting defers measuring until after layout, when getHeight and getWidth return real
        // sizes rather than 0.
        vehicle_location_body_iv.post(new Runnable() {
            @Override
            public void run() {
                params = (LinearLayout.LayoutParams) vehicle_location_body_iv.getLayoutParams();
                height = vehicle_location_body_iv.getHeight();
                width = vehicle_location_body_iv.getWidth();
            }
        });

        if (presenter != null) {
            presenter.getCenterPoint(takeShop, returnShop, lat, lon, reverseAddress);
        }

        locationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                LocationUtils.location(_mActivity);
            }
        });

        // Location service off: shows a dialog with setCancelable(false) whose cancel callback
        // closes it.
        if (!Tools.isLocationEnabled(_mActivity)) {
            doubleButtonDialog = new DepositDoubleDialog(
                    _mActivity,
                    "",
                    "未开启位置定位",
                    "取消",
                    "我知道了");
            doubleButtonDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissDoubleButtonDialog();
                }
            });
            doubleButtonDialog.setCancelable(false);
            doubleButtonDialog.show();
            doubleButtonDialog.setSureGone();
            // Returning here skips the permission check, so at most one warning dialog is opened.
            return;
        }
        if (!Tools.isLocationPermissionEnabled(_mActivity)) {
            doubleButtonDialog = new DepositDoubleDialog(
                    _mActivity,
                    "",
                    "未开启定位权限",
                    "取消",
                    "我知道了");
            doubleButtonDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dismissDoubleButtonDialog();
                }
            });
            doubleButtonDialog.setCancelable(false);
            doubleButtonDialog.show();
            doubleButtonDialog.setSureGone();
        }

    }

    /**
     * Location updates stop before the view is torn down; the warning dialog, if one was created,
     * is dismissed afterwards.
     */
    @Override
    public void onDestroyView() {
        LocationUtils.exitLocation();
        super.onDestroyView();
        dismissDoubleButtonDialog();
    }

    /**
     * Adds the search card only when none is held. Repeat calls are no-ops until
     * hideSearchShopCard clears the field.
     */
    @Override
    public void loadReturnShopsFinished() {
        if (null == poiChooseFragment) {
            poiChooseFragment = PoiChooseFragment.newInstance(entrance);
            loadRootFragment(R.id.return_shop_card_containers, poiChooseFragment, false, true);
        }
    }

    /**
     * Each call loads a fresh map fragment into the map container with the given center and
     * first-load flag.
     */
    @Override
    public void loadReturnShopsMap(double lat, double lon, boolean isFirst) {
        loadRootFragment(R.id.map_container, ReturnShopsMapFragment.newInstance(lat, lon, isFirst), false, false);

    }

    /**
     * The first call adds the card fragment; later calls post a refresh event so the existing card
     * updates instead of a second one being added.
     */
    @Override
    public void loadReturnShopInfoCard(ShopInfo shopInfo, double finalLat, double finalLon, String tag) {
        if (null == shopCardBottomFragment) {
            shopCardBottomFragment = ShopCardBottomFragment.newInstance(shopInfo, finalLat, finalLon, tag);
            loadRootFragment(R.id.return_shop_card_containers, shopCardBottomFragment, false, true);
        } else {
            BusManager.getBus().post(new RefreshReturnShopInfoCardEvent(shopInfo, finalLat, finalLon, tag));
        }
    }

    /**
     * Posts the remove event and drops the reference, so the next loadReturnShopInfoCard creates a
     * new card.
     */
    @Override
    public void hideReturnShopInfoCard() {
        if (shopCardBottomFragment != null) {
            BusManager.getBus().post(new RemoveReturnShopInfoCardEvent());
            shopCardBottomFragment = null;
        }
    }

    /**
     * Same pattern as hideReturnShopInfoCard, for the search card.
     */
    @Override
    public void hideSearchShopCard() {
        if (poiChooseFragment != null) {
            BusManager.getBus().post(new RemoveSearchShopCardEvent());
            poiChooseFragment = null;
        }
    }

    @Override
    public void mapLoadedFinish() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * msg is not used; the loading state goes out as a bus event, and the flag blocks the pin
     * animation until hideProgressDialog.
     */
    @Override
    public void showProgressDialog(String msg) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
        baseDialogDismiss = false;
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
        baseDialogDismiss = true;
    }

    @Override
    public void startCenterPointAnimator() {
        startJumpAnimator();
    }

    /***************** 地图操作 **************************/
    @Subscribe
    public void mapLoaded(MapLoadedGetReturnShopsEvent event) {
        if (clickMarker) {
            clickMarker = false;
        }
        if (presenter != null) {
            presenter.getReturnShops(vin);
        }
    }

    /**
     * The pin is hidden before the null check, so it hides even for a null event; the presenter is
     * told about the shop 500 ms later.
     */
    @Subscribe
    public void returnShopMapMarkerClick(ReturnShopMapMarkerClickEvent event) {
        clickMarker = true;
        // 先隐藏中心标志 再显示网点卡片
        hideCenterPoint();
        if (event == null) {
            return;
        }
        // 延迟 500ms 后再显示网点卡片
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != presenter) {
                    presenter.returnShopMapMarkerClick(event.shopInfo);
                }
            }
        }, 500L);
    }

    /**
     * Priority 2 plus cancelEventDelivery consumes the event, so lower-priority subscribers never
     * get it. A map tap closes the info card and brings back the search card.
     */
    @Subscribe(priority = 2)
    public void onMapClick(MapClickEvent event) {
        BusManager.getBus().cancelEventDelivery(event);
        hideReturnShopInfoCard();
        loadReturnShopsFinished();
    }

    /**
     * Consumes the event; the pin reappears only when the drag did not follow a marker click.
     */
    @Subscribe(priority = 2)
    public void mapStatusChangeStart(MapStatusChangeStartEvent event) {
        BusManager.getBus().cancelEventDelivery(event);
        if (!clickMarker) {
            showCenterPoint();
        }
    }

    /**
     * Only consumes the event so lower-priority subscribers do not get it.
     */
    @Subscribe(priority = 2)
    public void mapStatusChangeFinish(MapStatusChangeFinishEvent event) {
        BusManager.getBus().cancelEventDelivery(event);
    }

    /**
     * Inside a follow-up area, the toast shows only on entering it (false to true), while the
     * presenter gets the shop and point on every event. Outside, the flag resets. Shops are
     * refetched at the event point unless a marker click is pending. Example: marker click sets
     * clickMarker true, so the next outside event only clears it and the one after reloads shops.
     */
    @Subscribe
    public void returnShopCenterPointInPoly(ReturnShopCenterPointInPolyEvent event) {
        if (event != null && event.isFollowUp) {
            if (!atFollowUpShop) {
                atFollowUpShop = true;
                showMessage("随停区域内 可设为还车点");
            }
            if (null != presenter) {
                presenter.returnShopMapMarkerClick(event.shopInfo, event.isFollowUp, event.lat, event.lon);
            }

        } else {
            atFollowUpShop = false;
            if (!clickMarker) {
                if (event != null && presenter != null) {
                    presenter.getReturnShops(vin, event.lat, event.lon);
                }
            } else {
                clickMarker = false;
            }
        }
    }

    /**
     * Null guard covers calls before initView has bound the views.
     */
    private void hideCenterPoint() {

        if (centerShopRL == null) {
            return;
        }
        centerShopRL.setVisibility(View.GONE);
    }

    /**
     * Same null guard as hideCenterPoint.
     */
    private void showCenterPoint() {
        if (centerShopRL == null) {
            return;
        }
        centerShopRL.setVisibility(View.VISIBLE);
    }

    /**
     * preY is read on each call, but the animators capture it only when the set is first built.
     */
    private void startJumpAnimator() {
        if (!baseDialogDismiss) return;

        float upY = -120f;
        float downY = 10f;
        float distance = 240f;
        // With preY 0, anim1 goes 0 to -120 and back to 0, then anim2 goes 0 to 10 and back to 0;
        // each leg takes 600 ms.
        float preY = centerShopRL.getTranslationY();

        long duration = 600L;
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();

            //向上移动+放大的属性动画
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(centerShopRL, "translationY", preY, upY, preY).setDuration(duration);
            anim1.setInterpolator(new AccelerateInterpolator());

            //向下移动,到最底端回弹效果
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(centerShopRL, "translationY", preY, downY, preY).setDuration(duration);
            anim2.setInterpolator(new OvershootInterpolator());

            anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    // Worked at the top of anim1 with value -120: the head scales by 120/240+1 =
                    // 1.5 and the body height by -120/240+1 = 0.5, so the head grows while the
                    // body halves.
                    float scale = -animatedValue / distance + 1;
                    float height = SelectReturnShopFragment.this.height * (animatedValue / distance + 1);
                    if (null != params) {
                        // If measuring has not run yet, the stored height is 0 and the body is set
                        // to 0 height.
                        params.height = (int) height;
                        params.width = width;
                        if (vehicle_location_body_iv != null) {
                            vehicle_location_body_iv.setLayoutParams(params);
                        }
                    }
                    if (vehicle_location_header_center_iv != null) {
                        vehicle_location_header_center_iv.setScaleX(scale);
                        vehicle_location_header_center_iv.setScaleY(scale);
                    }
                }
            });
            // Only anim1 changes the sizes, so during the bounce they stay as anim1 left them.
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });

            // Sequential play makes one jump last 1200 ms in total.
            animatorSet.playSequentially(anim1, anim2);    //两个动画时先后顺序执行
        }

        // Old listeners are removed first so repeated jumps do not stack reset listeners on the
        // shared set.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Restores the measured body size and unit head scale so the next jump starts from
                // rest.
                if (null != params) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1.f);
                    vehicle_location_header_center_iv.setScaleY(1.f);
                }

            }

            // Same reset as on end, for a cancelled jump.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (null != params) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }
                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1.f);
                    vehicle_location_header_center_iv.setScaleY(1.f);
                }
            }
        });

        // A jump requested while one is running is ignored rather than restarted.
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    /*************************** 弹框****************/


    /**
     * 关闭 双按钮弹框
     */
    private void dismissDoubleButtonDialog() {
        // The dialog is created only when a location check fails, so the field can be null here.
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
        }
    }

}
