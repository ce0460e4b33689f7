/*
 * Shows one shop's card inside a bottom sheet: a header with the shop's details, and a list of the
 * shop's vehicles under it, while also reacting to bus events from the map and the sheet. The
 * presenter builds the list adapter from the arguments that initView reads. The presenter then
 * calls back into the view methods here to inflate the header, attach the adapter, show the
 * distance and pick an empty, closed or normal layout. The header's views are bound only in
 * getShopHeaderView, so setShopInfo, initEvent and the show/hide methods rely on that call having
 * run first. The last bottom-sheet state received from the bus is kept in a field, and it decides
 * whether list scrolling may show the back-to-top button.
 */
package com.telnerex.module_vehicle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.anim.SpringScaleInterpolator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.BottomSheetCollapsedEvent;
import com.telnerex.module_base.event.BottomSheetOnSlideEvent;
import com.telnerex.module_base.event.BottomSheetStateEvent;
import com.telnerex.module_base.event.CarsItemClickEvent;
import com.telnerex.module_base.event.ControlOrderCardByDestoryShop;
import com.telnerex.module_base.event.EnableSwipeBottomEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.RemoveShopCarEvent;
import com.telnerex.module_base.event.ShopBottomSheetHeaderClickEvent;
import com.telnerex.module_base.event.ShowTopShadowViewEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartVehicleDetailFragmentEvent;
import com.telnerex.module_base.event.VehicleDetailEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.SerializableHashMap;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.ShopNewPresenter;
import com.telnerex.module_vehicle.mvp.view.ShopNewView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view half of the MVP pair, so the presenter calls the overridden view methods while
 * the bus subscribers below drive the fragment's lifetime.
 */
public class ShopNewFragment extends BaseMvpFragment<ShopNewView, ShopNewPresenter> implements ShopNewView {

    private ImageView shopTypeIv;
    private TextView shopDistanceTv;
    private LinearLayout shopAction;
    private RelativeLayout shopInfoRl;
    private TextView shopNameTv;
    private TextView shopAddressTv;
    private LinearLayout shopTitleRl;
    private ImageView shopActionIV;
    private View shopTypeAlphaView;
    private ObjectAnimator objectAnimator;
    /**
     * The translationY captured when the bounce animator is first built; the bounce leaves and
     * returns to this value, and it is not re-read on later runs.
     */
    private int endY = 0;
    private FrameLayout shopContainerLL;
    private ShopInfo shopInfo;
    private int shopType, position, listClickPosition;
    private LinearLayout transfer_view;
    private TextView shopTransferTv;
    private LinearLayout layout_nocars;
    private LinearLayout layout_closed;
    private LinearLayout llShopInfoTip;
    private TextView shopInfoTip;
    /**
     * Starts equal to BottomSheetBehavior.STATE_HIDDEN, so the scroll listener keeps the
     * back-to-top button hidden until a BottomSheetStateEvent reports another state.
     */
    private int bottomSheetNewState = 5;
    /**
     * Last visible list position recorded on the first scroll seen while the sheet is expanded;
     * the back-to-top button appears once the first visible item moves past it.
     */
    private int firstLastItemPosition = 0;
    /**
     * True until the first expanded scroll has recorded firstLastItemPosition.
     */
    private boolean first = true;
    private boolean isFirst =false;
    private RecyclerView recyclerView;
    private View bottomGradientView;
    private ImageView toTopIV;
    private List<Vehicle> carInfos=new ArrayList<>();
    private String isShowForbidText;
    /**
     * The clicked list item view, passed on as the shared element for the vehicle detail
     * transition.
     */
    private View shareView;
    private OrderInfo orderInfo;

    /**
     * Builds the fragment with its arguments; initView reads back the same keys.
     */
    public static ShopNewFragment newInstance(ShopInfo shopInfo,
                                              OrderInfo orderInfo,
                                              List<Vehicle> suitingVehicleInfoArrayList,
                                              int shopType) {
        ShopNewFragment fragment = new ShopNewFragment();
        Bundle args = new Bundle();
        // The whole vehicle list is stored as the single element of a wrapper list, so initView
        // takes element 0 to get it back.
        ArrayList parcelableList = new ArrayList<>();
        parcelableList.add(suitingVehicleInfoArrayList);
        args.putParcelableArrayList("vehicleList", parcelableList);
        SerializableHashMap myMap = new SerializableHashMap();
        args.putSerializable("map", myMap);
        args.putSerializable("shopInfo", shopInfo);
        args.putSerializable("orderInfo", orderInfo);
        args.putInt("shopType", shopType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ShopNewPresenter initPresenter() {
        return new ShopNewPresenter(_mActivity,this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_shop_new;
    }

    /**
     * Reads the arguments, binds the list and its controls, and hands the vehicles to the
     * presenter before reporting the shop-view analytics.
     */
    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
            shopType = bundle.getInt("shopType");
            // The vehicle list is element 0 of the wrapper written by newInstance.
            carInfos  = (List) bundle.getParcelableArrayList("vehicleList").get(0); //车辆信息

            // If reading or casting the order throws, the order is left null and setup carries on
            // without it.
            try {
                orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            } catch (Exception e) {
                e.printStackTrace();
                orderInfo = null;
            }

        }

        bottomGradientView = view.findViewById(R.id.main_bg_shadow_v);
        toTopIV=view.findViewById(R.id.shop_top_fb);
        shopContainerLL=view.findViewById(R.id.vehicle_container_ll);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        // Reset on each view creation so that the first expanded scroll sets a fresh baseline.
        first=true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(bottomSheetNewState==BottomSheetBehavior.STATE_EXPANDED){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    int currentLastItemPosition = layoutManager1.findLastVisibleItemPosition();
                    int currentFirstItemPosition = layoutManager1.findFirstVisibleItemPosition();
                    // Any scroll past the first item asks the host to show a top shadow (1); being
                    // back at the top clears it (0).
                    if (currentFirstItemPosition > 0) {
                        //设置显示为有阴影
                        BusManager.getBus().post(new ShowTopShadowViewEvent(1));
                    } else {
                        BusManager.getBus().post(new ShowTopShadowViewEvent(0));
                    }
                    // The first expanded scroll only records the baseline. For example, if items
                    // 0–4 are visible then, the baseline is 4, and the button shows once the first
                    // visible item is 5 or more.
                    if(first){
                        first=false;
                        firstLastItemPosition=currentLastItemPosition;
                        if (toTopIV != null) {
                            toTopIV.setVisibility(View.GONE);
                        }
                    } else{
                        if(firstLastItemPosition<currentFirstItemPosition){
                            if (toTopIV != null) {
                                toTopIV.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if (toTopIV != null) {
                                toTopIV.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                }else{
                    if (toTopIV != null) {
                        toTopIV.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Click tracking is reported first; the jump to position 0 is immediate, and the next
        // onScrolled then sees a first position at or below the baseline and hides the button.
        toTopIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                recyclerView.scrollToPosition(0);
            }
        });

        // The presenter is not null-checked inside reportData, but the report is only sent
        // together with the adapter request.
        if(presenter!=null){
            presenter.notifyAdapter(carInfos,shopInfo);
            reportData(carInfos);
        }

    }

    /**
     * Styles the header from the shop data, so the header views must already be bound by
     * getShopHeaderView.
     */
    @Override
    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
        if (shopInfo != null) {
            // With no activity text the plain white style is used, whatever the activity type is.
            if (!TextUtils.isEmpty(shopInfo.getNewActivityText())) {
                // Type 1 shows the fixed red-envelope icon on a translucent background of 0.8
                // alpha.
                if (shopInfo.getActivityType() == 1) {
                    shopTypeIv.setVisibility(View.VISIBLE);
                    shopTypeAlphaView.setVisibility(View.VISIBLE);
                    shopInfoRl.setBackgroundResource(R.drawable.base_white_left_shape_8);
                    shopInfoRl.setAlpha((float) 0.8);
                    shopTypeIv.setImageResource(R.drawable.icon_hongbao_shop_new);
                    // When a remark exists, the tip row is shown and the background is swapped for
                    // a shape whose corners suit the tip attached under it, replacing the one set
                    // just above.
                    if (!TextUtils.isEmpty(shopInfo.getAppRemark())) {
                        llShopInfoTip.setVisibility(View.VISIBLE);
                        shopInfoRl.setBackgroundResource(R.drawable.base_right__bottom_corner);
                        shopInfoTip.setText(shopInfo.getAppRemark());
                    } else {
                        llShopInfoTip.setVisibility(View.GONE);
                    }
                } else if (shopInfo.getActivityType() == 2) {
                    shopTypeIv.setVisibility(View.VISIBLE);
                    shopTypeAlphaView.setVisibility(View.VISIBLE);
                    shopInfoRl.setBackgroundResource(R.drawable.base_white_left_shape_8);
                    shopInfoRl.setAlpha((float) 0.8);
                    if (!TextUtils.isEmpty(shopInfo.getAppRemark())) {
                        llShopInfoTip.setVisibility(View.VISIBLE);
                        shopInfoRl.setBackgroundResource(R.drawable.base_right__bottom_corner);
                        shopInfoTip.setText(shopInfo.getAppRemark());
                    } else {
                        llShopInfoTip.setVisibility(View.GONE);
                    }

                    if(shopInfo!=null&&presenter!=null){
                        presenter.setSuitingIcon(shopInfo.getShopSeq(),shopInfo.getLimitReturnVehicleNo(),orderInfo);
                    }
                } else {
                    shopTypeIv.setVisibility(View.GONE);
                    shopTypeAlphaView.setVisibility(View.GONE);
                    shopInfoRl.setBackgroundResource(R.drawable.base_white_shape_8);
                    shopInfoRl.setAlpha((float) 1.0);
                    if (!TextUtils.isEmpty(shopInfo.getAppRemark())) {
                        llShopInfoTip.setVisibility(View.VISIBLE);
                        shopInfoRl.setBackgroundResource(R.drawable.base_right_top_white_shape_0);
                        shopInfoTip.setText(shopInfo.getAppRemark());
                    } else {
                        llShopInfoTip.setVisibility(View.GONE);
                    }
                }
            } else {
                shopTypeIv.setVisibility(View.GONE);
                shopTypeAlphaView.setVisibility(View.GONE);
                shopInfoRl.setBackgroundResource(R.drawable.base_white_shape_8);
                shopInfoRl.setAlpha((float) 1.0);
                if (!TextUtils.isEmpty(shopInfo.getAppRemark())) {
                    llShopInfoTip.setVisibility(View.VISIBLE);
                    shopInfoRl.setBackgroundResource(R.drawable.base_right_top_white_shape_0);
                    shopInfoTip.setText(shopInfo.getAppRemark());
                } else {
                    llShopInfoTip.setVisibility(View.GONE);
                }
            }
            // The transfer-station entry shows only when the shop is a transfer station and
            // display is also enabled; a zero in either flag hides both views.
            if (shopInfo.getIsTransferStation() == 0) {
                shopTransferTv.setVisibility(View.GONE);
                transfer_view.setVisibility(View.GONE);
            } else {
                if (shopInfo.getIsDisplayTransferStation() == 0) {
                    shopTransferTv.setVisibility(View.GONE);
                    transfer_view.setVisibility(View.GONE);
                } else {
                    shopTransferTv.setVisibility(View.VISIBLE);
                    transfer_view.setVisibility(View.VISIBLE);
                }
            }
            // Empty names or addresses leave whatever text the view already has.
            if (!TextUtils.isEmpty(shopInfo.getShopName())) {
                shopNameTv.setText(shopInfo.getShopName());
            }
            if (!TextUtils.isEmpty(shopInfo.getAddress())) {
                shopAddressTv.setText(shopInfo.getAddress());
            }
            // The distance is worked out by the presenter from the shop; setDistance writes
            // distance text into the header.
            if(presenter!=null){
                presenter.calculationDistance(shopInfo);
            }
        }
    }

    @Override
    public void setSuitingIcon(int iconRes) {
        shopTypeIv.setImageResource(iconRes);
    }

    /** 网点信息开始动画 */
    private void startShopAnimator() {
        if (objectAnimator == null) {
            // For example, with translationY 0 and 20dp equal to 60px, the card moves 0 → -60 → 0
            // over 1300ms, after a 400ms delay.
            endY = (int) shopContainerLL.getTranslationY();
            objectAnimator =
                    ObjectAnimator.ofFloat(shopContainerLL,"translationY",(float)endY,(float)(endY-Tools.dp2px(_mActivity,20)),(float)(endY)).setDuration(1300);
            objectAnimator.setStartDelay(400);
            objectAnimator.setInterpolator(new SpringScaleInterpolator(0.8f));

            // The icon shake is chained to the end of the bounce, so it runs after every completed
            // bounce.
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startHongbaoAnimator();
                }
            });
        }
        if (objectAnimator != null && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
    }

    // 开始抖动动画
    private void startHongbaoAnimator() {
            int distance = shopTypeIv.getHeight() / 4;
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(shopTypeIv, "translationX", distance).setDuration(200);
            rightAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(shopTypeIv, "translationX", 0f).setDuration(200);
            leftAnimator.setInterpolator(new LinearInterpolator());

            // The right move plays before the move back to 0, so the icon ends where it started.
            animatorSet.play(rightAnimator).before(leftAnimator);
            animatorSet.start();
    }

    /**
     * Wires the header clicks; it is called from getShopHeaderView after the views it uses are
     * bound.
     */
    private void initEvent() {

        // Title clicks are only tracked and trigger no other action.
        shopTitleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both the transfer text and its container open the same transfer-station page for this
        // shop through the host.
        shopTransferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (shopInfo != null) {
                    SupportFragment fragment = RouteUtils.getTransferStation(shopInfo.getShopSeq());
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
                }
            }
        });

        transfer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (shopInfo != null) {
                    SupportFragment fragment = RouteUtils.getTransferStation(shopInfo.getShopSeq());
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
                }
            }
        });

        // Mirrors the styling in setShopInfo: icon clicks act only when activity text exists, type
        // 1 opens the red-envelope page, type 2 lets the presenter open the activity URL, and
        // other types do nothing.
        shopTypeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (shopInfo != null) {
                    if (!TextUtils.isEmpty(shopInfo.getNewActivityText())) {
                        if (shopInfo.getActivityType() == 1) {
                            String shopRedUrl = ApiUtils.getClauseAddressByKey(_mActivity, "redEnvelopeInfo");
                            final ShopH5Fragment fragment = ShopH5Fragment.newInstance(shopRedUrl, shopInfo.getShopSeq(), "红包网点活动", 1, "");
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
                        } else if (shopInfo.getActivityType() == 2) {
                            String shopEStopUrl = shopInfo.getActivityUrl();
                            if(presenter!=null){
                                presenter.startEStop(shopEStopUrl,shopInfo.getShopSeq(),"随E停活动说明",orderInfo,shopInfo.getLimitReturnVehicleNo());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    /**
     * Inflates a fresh header with no parent, so the views keep their own layout params until the
     * adapter attaches them; each call rebinds the header fields to the new views.
     */
    @Override
    public View getShopHeaderView(ShopInfo shopInfo) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_cars_item_header, null);
        shopAction = view.findViewById(R.id.shop_action_ll);
        shopInfoRl = view.findViewById(R.id.shop_info_rl);
        shopDistanceTv = view.findViewById(R.id.shop_distance_tv);
        shopTypeIv = view.findViewById(R.id.shop_type_iv);
        shopTypeAlphaView = view.findViewById(R.id.shop_type_alpha_view);
        transfer_view = view.findViewById(R.id.transfer_view);
        shopTransferTv = view.findViewById(R.id.shop_transfer_tv);
        shopNameTv = view.findViewById(R.id.shop_name_tv);
        shopAddressTv = view.findViewById(R.id.shop_address_tv);
        shopTitleRl = view.findViewById(R.id.shop_title_rl);
        shopActionIV = view.findViewById(R.id.shop_action_iv);
        shopInfoTip=view.findViewById(R.id.shop_info_tip);
        llShopInfoTip=view.findViewById(R.id.ll_shop_info_tip);
        layout_closed = view.findViewById(R.id.layout_closed);
        layout_nocars = view.findViewById(R.id.layout_nocars);

        // setShopInfo and initEvent both use the fields bound above, so they must stay after the
        // findViewById calls.
        setShopInfo(shopInfo);

        initEvent();

        return view;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Stops the header from expanding the sheet, disables swiping, shows the no-cars overlay and
     * clamps the list to the peek height so only the header fits.
     */
    @Override
    public void showShopNoCar() {
        if (shopAction != null) {
            shopAction.setClickable(false);
        }
        BusManager.getBus().post(new EnableSwipeBottomEvent(false));
        layout_nocars.setVisibility(View.VISIBLE);
        shopActionIV.setVisibility(View.INVISIBLE);
        // The cast needs the list's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.base_shop_bottom_sheet_peek_height);
        recyclerView.setLayoutParams(lp);
        startShopAnimator();
    }

    /**
     * Same collapse-only layout as showShopNoCar, but with the closed-shop overlay.
     */
    @Override
    public void showShopNotOpen() {
        if (shopAction != null) {
            shopAction.setClickable(false);
        }
        BusManager.getBus().post(new EnableSwipeBottomEvent(false));
        layout_closed.setVisibility(View.VISIBLE);
        shopActionIV.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.base_shop_bottom_sheet_peek_height);
        recyclerView.setLayoutParams(lp);
        startShopAnimator();
    }


    @Override
    public void setDistance(String distance) {
        shopDistanceTv.setText(distance);
    }

    /**
     * Restores the full card: a header click asks the host to toggle the sheet, swiping is enabled
     * again, and the list wraps its content so the vehicles show below the header.
     */
    @Override
    public void showShopTipView() {
        if (shopAction != null) {
            // Setting a click listener also makes the view clickable again, which undoes
            // setClickable(false) from the other layouts.
            shopAction.setOnClickListener(new View.OnClickListener(){

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    BusManager.getBus().post(new ShopBottomSheetHeaderClickEvent());
                }
            });
        }
        BusManager.getBus().post(new EnableSwipeBottomEvent(true));
        layout_nocars.setVisibility(View.GONE);
        layout_closed.setVisibility(View.GONE);
        shopActionIV.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(lp);
        startShopAnimator();
    }

    /**
     * Same collapse-only layout as showShopNoCar, with neither overlay showing.
     */
    @Override
    public void hideShopTipView() {
        if (shopAction != null) {
            shopAction.setClickable(false);
        }
        BusManager.getBus().post(new EnableSwipeBottomEvent(false));
        layout_nocars.setVisibility(View.GONE);
        layout_closed.setVisibility(View.GONE);
        shopActionIV.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(R.dimen.base_shop_bottom_sheet_peek_height);
        recyclerView.setLayoutParams(lp);
        startShopAnimator();
    }

    @Override
    public void showMessage(String message) {
        // Empty messages show no toast.
        if(!TextUtils.isEmpty(message)) {
            ToastNoicon.getToastView(_mActivity, message);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        BusManager.getBus().post(new BottomSheetCollapsedEvent());
        return true;
    }

    @Subscribe
    public void bottomSheetState(BottomSheetStateEvent event) {
        bottomSheetNewState = BottomSheetBehavior.STATE_HIDDEN;
        boolean bottomSheetCollapsed = false;
        if (event != null) {
            bottomSheetNewState = event.newState;
            bottomSheetCollapsed = event.bottomSheetCollapsed;
        }

        // Removal needs both a collapsed or hidden state and the flag; a plain collapse without
        // the flag keeps the fragment.
        if ((bottomSheetNewState == BottomSheetBehavior.STATE_COLLAPSED
                || bottomSheetNewState == BottomSheetBehavior.STATE_HIDDEN)
                && bottomSheetCollapsed) {
            // 折叠或隐藏时模拟点击地图，并移除当前Fragment
            BusManager.getBus().post(new AnalogClickMapEvent(1));
            removeSelf();
        }
    }

    @Subscribe
    public void bottomSheetSlide(BottomSheetOnSlideEvent event) {
        float slideOffset = 0;
        if (event != null) {
            slideOffset = event.slideOffset;
        }
        if (slideOffset > 0.5) {
            shopActionIV.setImageResource(R.drawable.shop_icon_down);
        } else {
            shopActionIV.setImageResource(R.drawable.shop_icon_up);
        }
        if (slideOffset <= 0) {
            // 显示底部阴影
            bottomGradientView.setVisibility(View.VISIBLE);
        } else {
            // 取消底部阴影
            bottomGradientView.setVisibility(View.GONE);
        }
    }


    /** 地图Marker点击事件 */
    @Subscribe(priority = 1)
    public void onMarkerClickEvent(MapMarkerClickEvent event) {
        ItemBean bean = event.itemBean;
        if (bean != null) {
            if (bean.getData() != null) {
                if (bean.getData() instanceof ShopInfo) {
                    // 获取网点下所有车辆信息
                    ShopInfo shopInfo = (ShopInfo) bean.getData();
                    if(presenter!=null){
                        presenter.getVehicleInfoList(shopInfo, shopType);
                    }
                } else if (bean.getData() instanceof VehileListBean) {
                    // 获取车辆详情
                    VehileListBean vehicleShop = (VehileListBean) bean.getData();
                    if (vehicleShop != null) {
                        if(presenter!=null){
                            presenter.vehileMarkerClick(vehicleShop.getVin());
                        }
                    }
                }

            } else {
                BusManager.getBus().post(new BottomSheetCollapsedEvent());
                return;
            }
        }
        BusManager.getBus().cancelEventDelivery(event);
    }

    @Subscribe(priority = 1)
    public void mapOnClickEvent(MapClickEvent event) {

        AppLog.d("flag:" + event.flag + " shopInfo:" + event.shopInfo);
        if (event.flag == 1) {
            BusManager.getBus().post(new ControlOrderCardByDestoryShop());
            BusManager.getBus().post(new BottomSheetCollapsedEvent());
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through after state has been saved without
     * throwing. RemoveShopCarEvent is posted even when there is no fragment manager.
     */
    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        BusManager.getBus().post(new RemoveShopCarEvent());
    }

    @Subscribe
    public void setListOnItemCLikc(CarsItemClickEvent event){
        shareView=event.view;
        position=event.position;
        carInfos=event.carInfos;
        listClickPosition=event.position;
        boolean theCarPhoto=false;
        if(Tools.isNetworkAvailable(_mActivity)){
            theCarPhoto=true;
        }else{
            theCarPhoto=false;
        }
        final CarMainNewFragment fragment = CarMainNewFragment.newInstance(carInfos, listClickPosition, shopInfo.getActivityUrl(), shopInfo, theCarPhoto,orderInfo);
        BusManager.getBus().post(new StartVehicleDetailFragmentEvent(fragment,shareView,"TransitionName"));

        // Joins every VIN with a trailing comma, for example A1 and B2 give "A1,B2,", and reports
        // the detail view only for a non-empty list.
        if(carInfos!=null&&carInfos.size()>0){
            StringBuffer vins = new StringBuffer();
            for (int i = 0; i < carInfos.size(); i++) {
                vins.append(carInfos.get(i).getVin() + ",");
            }
            String vinString = vins.toString();
            if(presenter!=null&&shopInfo!=null){
                presenter.reportVehicleDetailView(shopInfo,vinString,carInfos,listClickPosition);
            }
        }
    }


    @Override
    public void showVehicleDetailView(List<VehicleDetail> vehicleDetailList,
                                      int currentItem) {
        BusManager.getBus().post(new VehicleDetailEvent(vehicleDetailList, currentItem));

    }

    /**
     * Builds one shop-view analytics record from the vehicles and the shop. Any exception, such as
     * a JSON error or a missing location, is printed, and nothing is reported.
     */
    public void reportData(List<Vehicle> carList)
    {
        try
        {
            JSONArray jsonArray = new JSONArray();
            int size = carList.size();
            for(int i = 0; i < size ; i++)
            {
                // Each vehicle's driving range is sent as a string, in list order.
                jsonArray.put(""+carList.get(i).getDrivingRange());
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("shopSeq", ""+shopInfo.getShopSeq());
            jsonObject.put("lat",""+MapUtil.getCurrentLocation().latitude);
            jsonObject.put("lon", MapUtil.getCurrentLocation().longitude + "");
            // remind is true only when the remembered id is 0 or greater and equals this shop's
            // sequence number.
            if (CommonConfig.remindCarId < 0) {
                jsonObject.put("remind", false);
            } else {
                if (CommonConfig.remindCarId == shopInfo.getShopSeq()) {
                    jsonObject.put("remind", true);
                } else {
                    jsonObject.put("remind", false);
                }
            }

            jsonObject.put("availableCars", carList.size());
            jsonObject.put("continueJourney", jsonArray);

            // A zero amount is written as the integer 0 rather than the float value.
            if (shopInfo.getPickVehAmount() == 0.0f) {
                jsonObject.put("pickVehAmount", 0);
            } else {
                jsonObject.put("pickVehAmount", shopInfo.getPickVehAmount());
            }

            if(shopInfo.getReturnVehAmount()==0f){
                jsonObject.put("returnVehAmount",0);
            }else{
                jsonObject.put("returnVehAmount",shopInfo.getReturnVehAmount());
            }

            // If either the opening or the closing time is empty, the shop is reported as open all
            // day; otherwise the value is "open-close".
            if (TextUtils.isEmpty(shopInfo.getShopOpenTime()) || TextUtils.isEmpty(shopInfo.getShopCloseTime()))
            {
                jsonObject.put("shopBusinessTime","24小时");
            }
            else
            {
                jsonObject.put("shopBusinessTime",shopInfo.getShopOpenTime()+"-"+shopInfo.getShopCloseTime());
            }

            // The first matching rule sets the type code, in order: activity 1, restriction,
            // agency "00", shop type 1, brand 2, then brand 1, giving codes 1 to 6. When no rule
            // matches, no report is sent.
            if(shopInfo.getActivityType()==1){
                jsonObject.put("shopType", 1);//红包网点
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObject);
            }else if(shopInfo.getRestRict()==1){
                jsonObject.put("shopType", 2);//限制网点
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObject);
            }else if(shopInfo.getAgencyId().equals("00")){
                jsonObject.put("shopType", 3);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObject);
            }else if(shopInfo.getShopType()==1){
                jsonObject.put("shopType", 4);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObject);
            }else if(shopInfo.getShopBrandType()==2){
                jsonObject.put("shopType", 5);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObject);
            }else if(shopInfo.getShopBrandType()==1){
                jsonObject.put("shopType", 6);
                Tools.reportData(_mActivity, "UserViewDotInformation", jsonObject);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
