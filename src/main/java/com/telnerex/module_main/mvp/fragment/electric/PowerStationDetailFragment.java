/*
 * Shows one charging station's details from the QueryStationBean passed in the fragment arguments:
 * a photo pager with dot indicators, name, distance, address, port counts, prices, operator,
 * parking fee and a call-able service phone. initView binds the views, renders them through the
 * private queryStationSuccess overload, then asks the presenter whether the station is a
 * favourite. The presenter answers through checkCollect, collect and showShare, which update the
 * favourite button or open the share dialog. The collectType field is shared between these
 * callbacks and the favourite click, and it always holds the action to send next, not the current
 * state. After a successful toggle an index-100 ChangeTabStatusEvent is posted, and
 * changeTabStatusEvent reacts to that index by re-checking the favourite state.
 */
package com.telnerex.module_main.mvp.fragment.electric;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ShareWXDialog;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.CollectBean;
import com.telnerex.module_main.dialog.PriceCardDialogFragment;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.adapter.PowerStationPagerAdapter;
import com.telnerex.module_main.mvp.presenter.PowerStationDetailPresenter;
import com.telnerex.module_main.mvp.view.PowerStationDetailView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充电桩详情
 */

public class PowerStationDetailFragment extends BaseMvpFragment<PowerStationDetailView, PowerStationDetailPresenter> implements
        PowerStationDetailView {

    private TextView tv_psdf_name;
    private TextView tv_psdf_navigation;
    private TextView tv_psdf_adress;
    private TextView tv_psdf_dcac;
    private TextView tv_psdf_dcac1;
    private TextView tv_psdf_score; //评分
    private TextView tv_psdf_parking_phone;
    private TextView tv_psdf_operator;
    private TextView tv_psdf_parking_rate;

    /**
     * One dot per photo, built in queryStationSuccess and repainted by MyPageChangeListener; it
     * stays empty when there are fewer than two photos, so the listener then has nothing to
     * repaint.
     */
    private List<ImageView> dotViewsList;
    private ViewPager vp_psdf_viewpager;
    private LinearLayout ll_psdf_dot;
    private LinearLayout dot_group;
    private PowerStationPagerAdapter powerStationPagerAdapter;//照片展示
    private RelativeLayout rl_psdf_electricity_fees; //电价
    private RelativeLayout rl_psdf_service_charge; //服务费
    private LinearLayout ll_psdf_electricity_fees; //电价布局
    private LinearLayout ll_psdf_service_charge; //服务费布局
    private TextView tv_psdf_reecnt_order;
    private TextView tv_psdf_unit_price;
    private TextView tv_psdf_unit_price2;
    private TextView tv_psdf_time;
    private TextView tv_psdf_time2;
    private RelativeLayout rl_parking_fee;

    private TextView tv_psdf_collect;
    private TextView tv_psdf_share;
    private ShareWXDialog shareWXDialog;//分享dialog

    /**
     * Starts as an empty bean so the field is non-null before initView, then is replaced by the
     * argument bean.
     */
    private QueryStationBean data = new QueryStationBean();
    /**
     * Index of the dot highlighted when the pager is first built; nothing in this class changes it
     * from 0, which matches setCurrentItem(0).
     */
    private int position = 0;//viewpager页码
    /**
     * Picture list entries handed to the pager adapter; cleared before each refill so a repeated
     * render does not duplicate them.
     */
    private ArrayList<String> resIds = new ArrayList<>();
    /**
     * Pending favourite action sent to presenter.collect: 0 while the station is shown as
     * collected, 1 while it is not. Before checkCollect answers it keeps the int default 0.
     */
    private int collectType;

    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;

    /**
     * Stores the bean under the "QueryStationBean" key that initView reads back, so both sides
     * must use the same key and the bean must be Serializable.
     */
    public static SupportFragment newInstance(QueryStationBean data) {
        PowerStationDetailFragment fragment = new PowerStationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("QueryStationBean", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PowerStationDetailPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, and its replies come
        // back through the PowerStationDetailView callbacks below.
        return new PowerStationDetailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_power_station_detail;
    }

    /**
     * Order matters here: arguments are read first, every view is looked up before
     * queryStationSuccess writes to it, and the favourite query goes out only after the screen is
     * filled.
     */
    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (QueryStationBean) bundle.getSerializable("QueryStationBean");
        }
        tv_psdf_name = rootView.findViewById(R.id.tv_psdf_name);
        tv_psdf_navigation = rootView.findViewById(R.id.tv_psdf_navigation);
        tv_psdf_adress = rootView.findViewById(R.id.tv_psdf_adress);
        tv_psdf_dcac = rootView.findViewById(R.id.tv_psdf_dcac);
        tv_psdf_dcac1 = rootView.findViewById(R.id.tv_psdf_dcac1);
        ll_psdf_dot = rootView.findViewById(R.id.ll_psdf_dot);
        tv_psdf_score = rootView.findViewById(R.id.tv_psdf_score); //评分
        tv_psdf_parking_phone = rootView.findViewById(R.id.tv_psdf_parking_phone);
        tv_psdf_operator = rootView.findViewById(R.id.tv_psdf_operator);
        tv_psdf_parking_rate = rootView.findViewById(R.id.tv_psdf_parking_rate);
        vp_psdf_viewpager = rootView.findViewById(R.id.vp_psdf_viewpager);
        dot_group = rootView.findViewById(R.id.dot_group);
        ll_psdf_electricity_fees = rootView.findViewById(R.id.ll_psdf_electricity_fees); //电价
        ll_psdf_service_charge = rootView.findViewById(R.id.ll_psdf_service_charge); //服务费
        rl_psdf_electricity_fees = rootView.findViewById(R.id.rl_psdf_electricity_fees); //电价
        rl_psdf_service_charge = rootView.findViewById(R.id.rl_psdf_service_charge); //服务费
        rl_parking_fee = rootView.findViewById(R.id.rl_parking_fee); //停车费
        tv_psdf_reecnt_order = rootView.findViewById(R.id.tv_psdf_reecnt_order); //最近充电订单

        tv_psdf_time2 = rootView.findViewById(R.id.tv_psdf_time2);
        tv_psdf_unit_price2 = rootView.findViewById(R.id.tv_psdf_unit_price2);

        tv_psdf_time = rootView.findViewById(R.id.tv_psdf_time);
        tv_psdf_unit_price = rootView.findViewById(R.id.tv_psdf_unit_price);

        tv_psdf_collect = rootView.findViewById(R.id.tv_psdf_collect);
        tv_psdf_share = rootView.findViewById(R.id.tv_psdf_share);

        // Renders from the argument bean instead of a network reply; the HttpResult overload of
        // the same name is left empty.
        queryStationSuccess(data);

        //检查是否收藏
        if (presenter != null && data != null) {
            // The reply arrives in checkCollect, which sets collectType and the button look; a
            // click before that reply sends the default 0.
            presenter.checkCollect(data.getStationSeq());
        }

        tv_psdf_parking_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.getServiceTel())) {
                    return;
                }
                try {
                    // requestEach emits one Permission per requested name, and only CALL_PHONE is
                    // requested, so accept runs once per click.
                    RxPermissions permission = new RxPermissions(_mActivity);
                    permission
                            .requestEach("android.permission.CALL_PHONE").subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                String telPhone = data.getServiceTel();
                                // ACTION_CALL dials at once rather than opening the dialer, which
                                // is why CALL_PHONE must be granted first.
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + telPhone));
                                _mActivity.startActivity(phoneIntent);
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                // On denial the user is told to grant the phone permission and is
                                // sent to the settings page of the package named here.
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.telnerex.hainan");
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        tv_psdf_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    // Sends the pending action in collectType along with the station identifiers;
                    // the result comes back in collect.
                    presenter.collect(data.getStationSeq(), collectType,
                            data.getStationName(), data.getStationId(),
                            data.getOperatorId(), data.getOrgId());
                }
            }
        });

        tv_psdf_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    // The reply with title, description and link arrives in showShare.
                    presenter.getShareInfo(0);
                }
            }
        });

    }

    /**
     * Builds the photo pager only when the picture list is non-empty; dots appear only for two or
     * more photos. For example, three pictures give three dots with dot 0 selected, while one
     * picture hides the dot row and leaves dotViewsList empty.
     */
    private void queryStationSuccess(QueryStationBean data) {
        if (data != null) {
            dotViewsList = new ArrayList<>();
            if (data.getPictureList() != null) {
                if (data.getPictureList().size() > 0) {
                    resIds.clear();
                    resIds.addAll(data.getPictureList());
                    if (data.getPictureList().size() <= 1) {
                        ll_psdf_dot.setVisibility(View.GONE);
                    } else {
                        ll_psdf_dot.setVisibility(View.VISIBLE);
                        dotViewsList = new ArrayList<>();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                        // Margins are in pixels, leaving 4 px on each side of every dot.
                        params.setMargins(4, 0, 4, 0);
                        for (int i = 0; i < data.getPictureList().size(); i++) {
                            ImageView imageView = new ImageView(_mActivity);
                            imageView.setBackgroundResource(R.drawable.dot_unselect_icon);
                            imageView.setLayoutParams(params);
                            dotViewsList.add(imageView);
                            dot_group.addView(imageView);
                        }
                        dotViewsList.get(position).setBackgroundResource(R.drawable.dot_select_icon);
                    }
                    powerStationPagerAdapter = new PowerStationPagerAdapter(_mActivity, resIds);
                    vp_psdf_viewpager.setAdapter(powerStationPagerAdapter);
                    vp_psdf_viewpager.setCurrentItem(0);
                    vp_psdf_viewpager.setOnPageChangeListener(new MyPageChangeListener());
                }
            }
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            tv_psdf_name.setText(data.getStationName() + "");
            LatLng start = MapUtil.getCurrentLocation();
            LatLng end = new LatLng(data.getStationLat(), data.getStationLng());
            // Distance from the current location to the station, formatted for display by
            // Tools.getKilometre.
            int distance = MapUtil.getDistanceFromAToB(start, end);
            tv_psdf_navigation.setText(Tools.getKilometre(distance));
            tv_psdf_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatLng start = MapUtil.getCurrentLocation();
                }
            });
            tv_psdf_adress.setText(data.getAddress() + "");
            // The recent-order line is filled only when the time is present and is neither empty
            // nor the literal string "null"; otherwise the label keeps its layout text.
            if (data.getOrderTime() != null && !data.getOrderTime().equals("") && !data.getOrderTime().equals("null")) {
                tv_psdf_reecnt_order.setText(data.getOrderTime() + "有订单");
            }

            tv_psdf_score.setText(data.getAppStationRating() + "分");
            // DC ports are labelled fast charging and AC ports slow charging; e.g. 4 DC ports with
            // 2 free read as 快充4/空闲2.
            tv_psdf_dcac1.setText("快充" + data.getInterfaceNumsDC() + "/空闲" + data.getAbleInterfaceNumsDC());
            tv_psdf_dcac.setText("慢充" + data.getInterfaceNumsAC() + "/空闲" + data.getAbleInterfaceNumAC());
            // A numeric fee of zero or less is shown as no price available.
            if (data.getElectricityFeeNow() > 0) {
                tv_psdf_time.setText(data.getElectricityFeeNow() + "");
            } else {
                tv_psdf_time.setText("暂无价格");
            }

            // The service fee is a string, and the emptiness check runs first so that parseDouble
            // is never reached for null or empty text; zero or less again shows no price.
            if (!TextUtils.isEmpty(data.getServiceFeeNow()) && Double.parseDouble(data.getServiceFeeNow()) > 0) {
                tv_psdf_time2.setText(data.getServiceFeeNow() + "");
            } else {
                tv_psdf_time2.setText("暂无价格");
            }

            // The price rows become clickable only when there is a list to show, so an empty list
            // leaves them inert. Each dialog is given exactly one of its three arguments.
            if (data.getElectricityInfoList() != null && data.getElectricityInfoList().size() > 0) {
                rl_psdf_electricity_fees.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PriceCardDialogFragment dialog = PriceCardDialogFragment.newInstance(data.getElectricityInfoList(), null, null);
                        FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                        ft.add(dialog, PriceCardDialogFragment.class.getSimpleName());
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, at the cost of the dialog not being restored later.
                        ft.commitAllowingStateLoss();
                    }
                });
            }
            if (data.getServiceInfoList() != null && data.getServiceInfoList().size() > 0) {
                rl_psdf_service_charge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PriceCardDialogFragment dialog = PriceCardDialogFragment.newInstance(null, data.getServiceInfoList(), null);
                        FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                        ft.add(dialog, PriceCardDialogFragment.class.getSimpleName());
                        ft.commitAllowingStateLoss();
                    }
                });
            }
            tv_psdf_operator.setText(data.getOrgName() + "");
            // The parking row is clickable only when a park price string is present, though the
            // dialog it opens is given the park fee value.
            if (data.getParkPrice() != null && !data.getParkPrice().equals("")) {
                rl_parking_fee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PriceCardDialogFragment dialog = PriceCardDialogFragment.newInstance(null, null, data.getParkFee());
                        FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                        ft.add(dialog, PriceCardDialogFragment.class.getSimpleName());
                        ft.commitAllowingStateLoss();
                    }
                });
                tv_psdf_parking_rate.setText(data.getParkPrice() + "");
            } else {
                tv_psdf_parking_rate.setText("暂无");
            }
            // The phone text is set only when a number exists, and the click handler above also
            // returns early on an empty number.
            if (!TextUtils.isEmpty(data.getServiceTel())) {
                tv_psdf_parking_phone.setText(data.getServiceTel());
            }

        }
    }

    /**
     * Left empty; the screen is rendered from the argument bean by the private overload above.
     */
    @Override
    public void queryStationSuccess(HttpResult<QueryStationBean> httpResult) {

    }

    //判断是否收藏
    @Override
    public void checkCollect(HttpResult<CollectBean> result) {
        // A server collectType of 1 means already collected, so the stored value is inverted to
        // the next action: reply 1 shows 已收藏 and stores 0, any other value shows 收藏 and stores 1.
        // Non-zero codes or missing data leave the button unchanged.
        if (result.getCode() == 0 && result.getData() != null) {
            collectType = result.getData().getCollectType();
            if (collectType == 1) {
                collectType = 0;
                // The icon is sized to 14 by 12 dp, converted to pixels for the current screen
                // density.
                setLeftDrawable(R.drawable.collect_check_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
                tv_psdf_collect.setText("已收藏");
            } else {
                collectType = 1;
                setLeftDrawable(R.drawable.collect_uncheck_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
                tv_psdf_collect.setText("收藏");
            }
        }
    }

    @Override
    public void collect(HttpResult<Void> result) {
        // On success the pending action and icon are flipped, but the text is not; the event
        // posted below triggers changeTabStatusEvent, whose checkCollect reply updates the text as
        // well.
        if (result.getCode() == 0) {

            // A value of 1 here means a collect was just sent, so the button switches to collected
            // and the next click will send 0.
            if (collectType == 1) {
                collectType = 0;
                setLeftDrawable(R.drawable.collect_check_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
            } else {
                collectType = 1;
                setLeftDrawable(R.drawable.collect_uncheck_icon, Tools.dip2px(_mActivity, 14), Tools.dip2px(_mActivity, 12), tv_psdf_collect);
            }
            //发送修改底部状态的通知
            BusManager.getBus().post(new ChangeTabStatusEvent(100, "登录成功"));
        } else if (result.getCode() == 20007) {
            // Codes 20007 and 401 both mean the user must log in, so a toast is shown and the
            // login screen opened; any other failing code is ignored.
            ToastUtil.showToast("请登录后进行该操作！");
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        } else if (result.getCode() == 401) {
            ToastUtil.showToast("请登录后进行该操作！");
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        }
    }

    @Override
    public void showShare(ShareData shareData) {
        // Without share data there is nothing to send, so no dialog is shown.
        if (null == shareData) {
            return;
        }
        // The dialog is created once and reused, but its click listener is set again on every call
        // so it uses the latest shareData.
        if (null == shareWXDialog) {
            shareWXDialog = new ShareWXDialog(_mActivity);
        }
        shareWXDialog.setOnShareClick(new ShareWXDialog.OnShareClick() {
            @Override
            public void clickSure(int position) {
                // Choice 1 passes 1 as the last argument to shareWxWeb and any other choice passes
                // 2; title, description and link are the same either way.
                if (position == 1) {
                    ShareUtils.shareWxWeb(_mActivity, shareData.getTitle(), shareData.getDesc(), shareData.getLink(), 1, 1);
                } else {
                    ShareUtils.shareWxWeb(_mActivity, shareData.getTitle(), shareData.getDesc(), shareData.getLink(), 1, 2);
                }
            }
        });
        shareWXDialog.show();
    }

    /**
     * Only page selection does any work, keeping the dot row in step with the visible photo.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int postion) {
            // Highlights the dot at the selected index and clears all the others; with an empty
            // dot list the loop does nothing.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == postion) {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_select_icon);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_unselect_icon);
                }
            }
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set first
     * or the icon would not show at the intended size. The given resource is placed at the left of
     * the text.
     */
    private void setLeftDrawable(int rightImage, int x, int y, TextView textView) {
        Drawable leftDrawable = getResources().getDrawable(rightImage);
        leftDrawable.setBounds(0, 0, x, y);
        textView.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * 登录完成,更新收藏按钮状态
     */
    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent event) {
        // Index 100 is also posted by collect on a successful toggle, so this re-query refreshes
        // the button both after login and after each favourite change.
        if (event.getIndex() == 100 && null != presenter) {
            presenter.checkCollect(data.getStationSeq());
        }
    }

    @Override
    protected boolean userEventBus() {
        // Reports to the base fragment that this fragment uses the event bus, which the @Subscribe
        // handler above depends on.
        return true;
    }

}
