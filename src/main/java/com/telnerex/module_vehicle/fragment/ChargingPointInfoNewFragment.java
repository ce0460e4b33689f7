/*
 * Shows a pull-up card for one charging station, filled from the ShopInfo record that
 * StationHelper returns for the station sequence in the fragment arguments. newInstance packs the
 * sequence and a QueryStationBean into the arguments. initView reads them back, looks up the
 * record, then binds the images and texts, builds the label chips and wires three click handlers:
 * two start map navigation from the current location, and one opens the station's H5 page. When no
 * record matches, the views keep their layout defaults and get no handlers. A MapClickEvent from
 * the bus removes the card with a slide-out and posts a MainBottomDisplayEvent with "in".
 */
package com.telnerex.module_vehicle.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.MainBottomDisplayEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.ChargingPointInfoPresenter;
import com.telnerex.module_vehicle.mvp.view.ChargingPointInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class ChargingPointInfoNewFragment extends BaseMvpFragment<ChargingPointInfoView, ChargingPointInfoPresenter> implements ChargingPointInfoView {
    private ImageView org_img;
    private ImageView iv_daohan;
    private RoundImageView riv_csa_head;
    private TextView tv_csa_name;
    private TextView tv_csa_price;
    private TextView tv_csa_unit;
    private TextView tv_businessContent;
    private TextView tv_fastCharger;
    private TextView tv_slowCharger;
    private TextView tv_parkingFee;
    private TextView tv_csa_adress;
    private TextView tv_distance;
    private LinearLayout ll_biaoqian;

    private StationHelper stationHelper;

    /**
     * Key for the StationHelper lookup; it stays null when the fragment has no arguments, and that
     * null is passed to selectByStationSeq as is.
     */
    private String stationSeq;
    private QueryStationBean queryStationBean;

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Stores both values under the same keys initView reads back; putSerializable only accepts the
     * bean because it is Serializable.
     */
    public static ChargingPointInfoNewFragment newInstance(String stationSeq, QueryStationBean queryStationBean) {
        Bundle args = new Bundle();
        args.putString("stationSeq", stationSeq);
        args.putSerializable("queryStationBean", queryStationBean);
        ChargingPointInfoNewFragment fragment = new ChargingPointInfoNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ChargingPointInfoPresenter initPresenter() {
        return new ChargingPointInfoPresenter(_mActivity);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_charging_point_info2;
    }

    @Override
    public void initView(View rootView) {
        // Arguments are missing only when the fragment is built directly instead of through
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            stationSeq = getArguments().getString("stationSeq");
            queryStationBean = (QueryStationBean) getArguments().getSerializable("queryStationBean");
        }
        stationHelper = new StationHelper(_mActivity);
        // Declared final so the click listeners below can capture it; every later step sits inside
        // the null check on this record.
        final ShopInfo stationRecommendBean = stationHelper.selectByStationSeq(stationSeq);

        riv_csa_head = (RoundImageView) rootView.findViewById(R.id.riv_csa_head);
        tv_csa_name = (TextView) rootView.findViewById(R.id.tv_csa_name);
        tv_csa_adress = (TextView) rootView.findViewById(R.id.tv_csa_adress);
        tv_businessContent = (TextView) rootView.findViewById(R.id.tv_businessContent);
        tv_csa_price = (TextView) rootView.findViewById(R.id.tv_csa_price);
        tv_csa_unit = (TextView) rootView.findViewById(R.id.tv_csa_unit);
        tv_fastCharger = (TextView) rootView.findViewById(R.id.tv_fastCharger);
        tv_slowCharger = (TextView) rootView.findViewById(R.id.tv_slowCharger);
        tv_parkingFee = (TextView) rootView.findViewById(R.id.tv_parkingFee);
        tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
        iv_daohan = (ImageView) rootView.findViewById(R.id.iv_daohan);
        ll_biaoqian = (LinearLayout) rootView.findViewById(R.id.ll_biaoqian);
        org_img = (ImageView) rootView.findViewById(R.id.org_img);

        if (stationRecommendBean != null) {
            // Disk caching is switched off for both images, so each show fetches them again; a
            // failed load falls back to the empty-station drawable.
            Glide.with(getContext()).load(stationRecommendBean.getPicture())
                    .error(R.drawable.station_empty_bg)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(riv_csa_head);
            Glide.with(getContext()).load(stationRecommendBean.orgLogo)
                    .error(R.drawable.station_empty_bg)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(org_img);
            // Concatenating with "" makes a null name or address show as the word null instead of
            // an empty view.
            tv_csa_name.setText("" + stationRecommendBean.getStationName());
            tv_csa_adress.setText("" + stationRecommendBean.getStationAddress());

            // Builds one line of segments joined by "|": business hours, then order time with its
            // suffix, then the rating with its suffix.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(stationRecommendBean.busineHours)) {
                stringBuilder.append(stationRecommendBean.busineHours);
                stringBuilder.append("|");
            }
            // Skips the order time when it is empty or the literal string "null", as well as when
            // it is actually null.
            if (!TextUtils.isEmpty(stationRecommendBean.getOrderTime()) && !"null".equals(stationRecommendBean.getOrderTime())) {
                stringBuilder.append(stationRecommendBean.getOrderTime() + "有订单");
                stringBuilder.append("|");
            }
            // The rating is always appended, so the line is never empty; with no hours and an
            // order time of "null", it holds only the rating and its suffix.
            stringBuilder.append(stationRecommendBean.getAppStationRating() + "分");
            tv_businessContent.setText(stringBuilder.toString());

            // Only a strictly positive fee is shown as a price; zero or a negative fee shows the
            // placeholder text.
            if (stationRecommendBean.getFee() > 0) {
                tv_csa_price.setText("¥" + stationRecommendBean.getFee());
                tv_csa_unit.setVisibility(View.VISIBLE);
            } else {
                tv_csa_price.setText("暂无价格");
                // INVISIBLE rather than GONE keeps the unit's space, so the price row does not
                // shift.
                tv_csa_unit.setVisibility(View.INVISIBLE);
            }
            // Shows idle over total chargers, e.g. 2 idle of 6 fast chargers gives the prefix
            // followed by 2/6.
            tv_fastCharger.setText("闲" + stationRecommendBean.getFastChargerIdle() + "/" + stationRecommendBean.getFastChargerSum());
            tv_slowCharger.setText("闲" + stationRecommendBean.getSlowChargerIdle() + "/" + stationRecommendBean.getSlowChargerSum());
            if (TextUtils.isEmpty(stationRecommendBean.parkingFee)) {
                tv_parkingFee.setText("停车费：暂无数据");
            } else {
                tv_parkingFee.setText("停车费：" + stationRecommendBean.parkingFee);
            }
            // Joins distance and travel time with one space; when only travel time exists, the
            // text starts with that space.
            StringBuilder displayTime = new StringBuilder();
            if (!TextUtils.isEmpty(stationRecommendBean.distances)) {
                displayTime.append(stationRecommendBean.distances);
            }
            if (!TextUtils.isEmpty(stationRecommendBean.travelTime)) {
                displayTime.append(" ");
                displayTime.append(stationRecommendBean.travelTime);
            }
            tv_distance.setText(displayTime.toString());

            List<Map<String, Object>> labelList = stationRecommendBean.labelList;
            if (labelList != null && labelList.size() > 0) {
                // Clears any children from an earlier bind or from the layout before the chips are
                // added.
                ll_biaoqian.removeAllViews();
                // total label text length shown is capped at 20 characters
                int chartNumber = 0;
                for (Map<String, Object> item : labelList) {
                    // Null or empty label texts are skipped and add nothing to the running length.
                    if (item.get("labelText") != null && !"".equals(item.get("labelText"))) {
                        chartNumber += item.get("labelText").toString().length();
                        // The running total counts the current label before the check, so the
                        // label that crosses 20 is not shown and ends the loop; lengths 8, 10 and
                        // 5 give 8, 18 and then 23, so only the first two appear, even if a later
                        // label would fit.
                        if (chartNumber > 20) {
                            break;
                        }
                        TextView textView = new TextView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMarginStart(dip2px(getContext(), 4f));
                        textView.setLayoutParams(layoutParams);
                        textView.setText(item.get("labelText").toString());
                        textView.setTextColor(Color.parseColor("#2463d1"));
                        // Converts 11dp to pixels, then to whole sp for the int overload of
                        // setTextSize, which reads sp; with density and scaledDensity both 3, 11dp
                        // gives 33px, then 33/3 + 0.5 = 11.5, truncated to 11sp.
                        textView.setTextSize(px2sp(getContext(), dip2px(getContext(), 11f)));
                        textView.setBackgroundResource(R.drawable.biaoqian_bg);
                        textView.setPadding(dip2px(getContext(), 4f), dip2px(getContext(), 4f), dip2px(getContext(), 4f), dip2px(getContext(), 4f));
                        if (textView.getParent() != null) {
                            ((ViewGroup) textView.getParent()).removeView(textView);
                        }
                        ll_biaoqian.addView(textView);
                    }
                }
                // The row is shown whenever the list is non-empty, even when every label was
                // skipped and no chip was added.
                ll_biaoqian.setVisibility(View.VISIBLE);
            } else {
                ll_biaoqian.setVisibility(View.GONE);
            }
            // The navigation icon and the distance text run the same handler; both pass the
            // station address and its two coordinate pairs (plain and Gcj) to
            // CheckMapTool.getMaps.
            iv_daohan.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    LatLng currentLatLng = MapUtil.getCurrentLocation();
                    // Without a known current location, the tap does nothing.
                    if (currentLatLng != null) {
                        CheckMapTool.getMaps(getContext(), "1", stationRecommendBean.getStationAddress(), currentLatLng.latitude,
                                currentLatLng.longitude, stationRecommendBean.getLatitude(), stationRecommendBean.getLongitude(), stationRecommendBean.getLatitudeGcj(),
                                stationRecommendBean.getLongitudeGcj(), "mapfragment");
                    }
                }
            });
            tv_distance.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    LatLng currentLatLng = MapUtil.getCurrentLocation();
                    if (currentLatLng != null) {
                        CheckMapTool.getMaps(getContext(), "1", stationRecommendBean.getStationAddress(), currentLatLng.latitude,
                                currentLatLng.longitude, stationRecommendBean.getLatitude(), stationRecommendBean.getLongitude(), stationRecommendBean.getLatitudeGcj(),
                                stationRecommendBean.getLongitudeGcj(), "mapfragment");
                    }
                }
            });
            rootView.findViewById(R.id.cl_cpif_1).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Opens the H5 station page by appending the record's stationSeq as a query
                    // parameter to CommonConfig.h5Url.
                    RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + stationRecommendBean.getStationSeq());
                }
            });
        }
    }

    @Override
    public void queryStationInfo(HttpResult<QueryStationBean> result) {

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

    /**
     * With priority 1, EventBus hands this event to this subscriber before subscribers of lower
     * priority in the same thread mode.
     */
    @Subscribe(priority = 1)
    public void mapOnClickEvent(MapClickEvent mapClickEvent) {
        removeSelf();
        BusManager.getBus().post(new MainBottomDisplayEvent("in"));
    }

    private void removeSelf() {
        // getFragmentManager returns null once the fragment is detached, and removal is then
        // skipped.
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets the removal go ahead after the activity has saved its
            // state, where commit would throw.
            getFragmentManager().beginTransaction().setCustomAnimations(com.telnerex.module_base.R.anim.shopinfo_bottom_in, com.telnerex.module_base.R.anim.shopinfo_bottom_out, com.telnerex.module_base.R.anim.shopinfo_bottom_in, com.telnerex.module_base.R.anim.shopinfo_bottom_out).remove(this).commitAllowingStateLoss();

        }
    }

    /**
     * The cast truncates, so 4dp at density 2.625 gives 10.5px and returns 10.
     */
    public int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest sp instead of truncating.
     */
    public int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }





}
