/*
 * Shows a bottom card that describes one shop and lets the user pick that shop as the return
 * point. The shop, a coordinate pair and an address arrive through the factory's argument bundle.
 * initView reads them, binds the views, fills them through initData and wires clicks through
 * initEvent, in that order, because both later steps use the bound views. Two @Subscribe handlers
 * react to bus events: a refresh event swaps in new values and reruns the same two steps, and a
 * remove event takes the card out. Choosing the shop closes the card and posts the shop with the
 * stored coordinates and address.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class ShopCardBottomFragment extends BaseFragment{

    /**
     * Shop shown on the card; it is set from the arguments, or replaced by a refresh event that
     * carries a non-null shop.
     */
    private ShopInfo shopInfo;
    private TextView station_navi;//导航指引
    private TextView station_spec_tag;//网点类型标签
    private TextView station_name;//网点名称
    private TextView station_address;//网点地址
    private TextView station_business_hours;//营业时间
    private TextView station_parking_space;//停车位

    private TextView station_return_charge;//还车费
    private TextView station_inter_charge;//跨城费
    private TextView set_return_pos;//设为还车网点
    private LinearLayout ll_station_return_charge;
    private LinearLayout ll_station_inter_charge;
    private LinearLayout station_parking_space_ll;
    private LinearLayout ll_shop_name;

    /**
     * Coordinates start at -1 until the arguments or a refresh set them; the distance text does
     * not use them, and they are only forwarded in the posted event.
     */
    private double lat = -1;
    private double lon = -1;

    /**
     * Shown as the address for kind-3 shops and forwarded in the posted event.
     */
    private String reverseAddress = "";//商圈类型时反解析的地址

    /**
     * Stores the arguments in a bundle, so they can be read back in initView after the fragment is
     * re-created.
     */
    public static ShopCardBottomFragment newInstance(ShopInfo shopInfo,double lat, double lon, String address) {
        ShopCardBottomFragment fragment = new ShopCardBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopInfo);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("reverseAddress", address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_shopcardbottom;
    }

    @Override
    public void initView(View view,@Nullable Bundle savedInstanceState) {
        // Without arguments, shopInfo stays null and lat/lon stay at -1, so initData fills
        // nothing.
        Bundle bundle = getArguments();
        if(bundle != null){
            shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
            lat = bundle.getDouble("lat");
            lon = bundle.getDouble("lon");
            reverseAddress = bundle.getString("reverseAddress");
        }

        // Views must be bound before initData and initEvent touch them.
        initUI(view);
        initData(shopInfo);
        initEvent(shopInfo);
    }

    /**
     * Each branch sets visibility both ways rather than only hiding, because a refresh event
     * reruns this method on the same views and must undo the previous shop's state.
     */
    private void initData(ShopInfo shopInfo) {
        if(shopInfo != null){
            station_name.setText(""+shopInfo.getShopName());//网点名
            if(shopInfo.getShopKind() == 3){//商圈站
                station_address.setText(""+reverseAddress);//商圈站反解析地址

                // For kind 3 the row, with its count, is shown only when the parking count is
                // nonzero.
                if(shopInfo.getParkCnt() == 0){//商圈站停车位
                    station_parking_space_ll.setVisibility(View.GONE);
                }else{
                    station_parking_space_ll.setVisibility(View.VISIBLE);
                    station_parking_space.setText(ComUtility.objectToString(shopInfo.getParkCnt()));//停车位
                }
            }else{//非商圈站
                // A shop outside kind 3 that has a remark gets it in brackets inside a font tag,
                // parsed by Html.fromHtml; remark A and address B give "[  A  ]  B" with the
                // bracketed part colored.
                if(TextUtils.isEmpty(shopInfo.getAppRemark())){
                    station_address.setText(shopInfo.getAddress());//网点地址
                }else{
                    String shopAddressHtml = "<font color='#001A00'>[  "+shopInfo.getAppRemark()+"  ]</font>";
                    shopAddressHtml = shopAddressHtml + "  " + shopInfo.getAddress();
                    station_address.setText(Html.fromHtml(shopAddressHtml));//网点的appremark 和 网点地址
                }

                // Outside kind 3 the parking row is always shown, even when the count is zero.
                station_parking_space_ll.setVisibility(View.VISIBLE);
                station_parking_space.setText(ComUtility.objectToString(shopInfo.getParkCnt()));//停车位
            }

            // The return fee is read from the any-stop amount for kind 3 and from the return
            // amount otherwise; a value of exactly 0 hides the fee row.
            if(shopInfo.getShopKind() == 3){//商圈站
                if(shopInfo.getAnyStopAmount() == 0.0F){//还车费为0，不显示还车费及其输入框
                    ll_station_return_charge.setVisibility(View.GONE);
                }else{
                    ll_station_return_charge.setVisibility(View.VISIBLE);
                    station_return_charge.setText(Tools.getDecimal(shopInfo.getAnyStopAmount()));//还车费

                }
            }else{//非商圈站
                if(shopInfo.getReturnVehAmount() == 0.0F){//还车费为0，不显示还车费及其输入框
                    ll_station_return_charge.setVisibility(View.GONE);
                }else{
                    ll_station_return_charge.setVisibility(View.VISIBLE);
                    station_return_charge.setText(Tools.getDecimal(shopInfo.getReturnVehAmount()));//还车费

                }
            }

            // The cross-region fee follows the same zero-hides rule for every kind.
            if(shopInfo.getCrossRegionFee() == 0){//跨城费为0，不显示跨城费及其输入框
                ll_station_inter_charge.setVisibility(View.GONE);
            }else{
                ll_station_inter_charge.setVisibility(View.VISIBLE);
                station_inter_charge.setText(Tools.getDecimal(shopInfo.getCrossRegionFee()));//跨城费
            }

            //设为还车网点-0 已经设为还车网点-1
            if(shopInfo.getIsReturnShop() == 1){
                // An existing return shop gets a button dimmed to 30% alpha and disabled, so it
                // cannot post again; the else branch restores full alpha and enables it, which
                // matters after a refresh.
                set_return_pos.setAlpha(0.3f);
                set_return_pos.setEnabled(false);
                set_return_pos.setText("已设为还车网点");
            }else{
                set_return_pos.setAlpha(1);
                set_return_pos.setEnabled(true);

                if(shopInfo.getShopKind() == 3){//商圈站
                    set_return_pos.setText("设为还车点");
                }else{
                    set_return_pos.setText("设为还车网点");
                }
            }

            // Kind 3 gets a fixed tag, no arrow and a disabled name row. Other kinds get a right
            // arrow on the name and show the tag only when both transfer flags equal 1.
            if(shopInfo.getShopKind() == 3){//商圈
                station_spec_tag.setVisibility(View.VISIBLE);
                station_spec_tag.setText("随停还车区域");
                station_spec_tag.setTextColor(getResources().getColor(R.color.text_green));
                station_spec_tag.setBackgroundResource(R.drawable.base_white_stroke_green_shape_1);
                station_spec_tag.setCompoundDrawables(null,null,null,null);
                station_spec_tag.setCompoundDrawablePadding(Tools.dip2px(_mActivity,0));
                ll_shop_name.setEnabled(false);
                station_name.setCompoundDrawables(null,null,null,null);
                station_name.setCompoundDrawablePadding(Tools.dip2px(_mActivity,0));
            }else{//非商圈
                ll_shop_name.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.vehicle_arrow_right);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set first, or the icon would have no size.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                station_name.setCompoundDrawables(null,null,drawable,null);
                station_name.setCompoundDrawablePadding(Tools.dip2px(_mActivity,4));
                if(shopInfo.getIsTransferStation() == 1 && shopInfo.getIsDisplayTransferStation() == 1){
                    //中转站且需要展示中转站标签
                    station_spec_tag.setVisibility(View.VISIBLE);
                    station_spec_tag.setText("中转站");
                    station_spec_tag.setTextColor(getResources().getColor(R.color.map_shop_name));
                    station_spec_tag.setBackgroundResource(R.drawable.base_green_shape_3);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.istransfer_arrow);
                    drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
                    station_spec_tag.setCompoundDrawables(null,null,drawable1,null);
                    station_spec_tag.setCompoundDrawablePadding(Tools.dip2px(_mActivity,4));
                }else{//不是中转站
                    station_spec_tag.setVisibility(View.GONE);
                }
            }


            // A zero in either coordinate counts as missing. The distance text is then left empty.
            station_navi.setText("");
            // Shop coordinates are scaled by 1E6 and truncated to int before MapUtil.gpsTobaidu;
            // 31.2304 becomes 31230400. DistanceUtil gives meters, which are cast to int and
            // formatted by Tools.getKilometre.
            if(shopInfo.getLatitude() != 0 && shopInfo.getLongitude() != 0){//导航指引
                // Any exception in the location lookup or the conversion is printed, and the
                // distance text stays empty because it was cleared above.
                try {
                    LatLng currentLatLng = new LatLng(MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude);
                    LatLng shopLatLng = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1E6), (int) (shopInfo.getLongitude() * 1E6));
                    int distance = (int) DistanceUtil.getDistance(currentLatLng, shopLatLng);
                    station_navi.setText(Tools.getKilometre(distance));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            //营业时间 shopCloseTime
            getBusinessTime(shopInfo);

        }

    }

    private void initEvent(final ShopInfo shopInfo) {
        set_return_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is tracked first; nothing is posted without a shop.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if(shopInfo != null){
                    // The card is closed by a back press before the event goes out with the
                    // current lat, lon and address fields.
                    _mActivity.onBackPressed();
                    BusManager.getBus().post(new ShopCardBottomDataEvent(shopInfo,lat,lon,reverseAddress));
                }
            }
        });
        ll_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click on the name row is only tracked and does nothing else.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 营业时间此处处理
     * @param shopInfo
     */
    private void getBusinessTime(ShopInfo shopInfo) {
        String openTime = shopInfo.getShopOpenTime();//1200  930
        String closeTime = shopInfo.getShopCloseTime();//2000　1030
        // If either time is null, the hours view is left empty.
        station_business_hours.setText("");
        if (openTime == null || closeTime == null) {
            return;
        }
        String time = "";
        // Two empty strings mean open all day and become the marker "24". One empty and one
        // non-empty value, or either value shorter than four characters, leaves time empty, so
        // setBusinessTime returns and the cleared text stays.
        if (TextUtils.isEmpty(openTime) && TextUtils.isEmpty(closeTime)) {//空字符的24小时营业

            time = "24";
        } else {
            if (openTime.length() >= 4 && closeTime.length() >= 4) {

                // The first four characters are read as HHMM: 1200 and 2000 give "12:00 - 20:00".
                // A three-digit value such as 930 fails the length check, so no hours are shown.
                String openDateStr = openTime.substring(0, 2) + ":" + openTime.substring(2, 4);
                String closeDateStr = closeTime.substring(0, 2) + ":" + closeTime.substring(2, 4);

                time = openDateStr + " - " + closeDateStr;
            }
        }
        setBusinessTime(time);
    }

    /**
     * Null or empty input leaves the view unchanged.
     */
    public void setBusinessTime(String time) {
        if(time == null || TextUtils.isEmpty(time)){
            return;

        }
        // The marker renders as "24" plus a two-character suffix. Spans over indices 2 to 4 give
        // that suffix a hint color, a 10dp size and a normal style, while the view uses 20sp text
        // with 10dp bottom padding.
        if (time.equals("24")) {
            SpannableString businessTimeSpan = new SpannableString("24小时");
            businessTimeSpan.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.hint_text)), 2, 4 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            businessTimeSpan.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            businessTimeSpan.setSpan(new StyleSpan(Typeface.NORMAL), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            station_business_hours.setPadding(0, 0, 0, Tools.dip2px(_mActivity, 10));
            station_business_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            station_business_hours.setText(businessTimeSpan);
        } else {
            // Other strings use 14sp text and 2dp padding, which resets the sizes if an earlier
            // call showed the "24" form.
            station_business_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            station_business_hours.setPadding(0, 0, 0, Tools.dip2px(_mActivity, 2));
            station_business_hours.setText("" + time);
        }
    }

    /**
     * Binds every view field from the layout; this must run before any method reads these fields.
     */
    private void initUI(View view) {
        station_navi = (TextView) view.findViewById(R.id.station_navi);
        station_spec_tag = (TextView) view.findViewById(R.id.station_spec_tag);
        station_name = (TextView) view.findViewById(R.id.station_name);
        station_address = (TextView) view.findViewById(R.id.station_address);
        station_business_hours = (TextView) view.findViewById(R.id.station_business_hours);
        station_parking_space = (TextView) view.findViewById(R.id.station_parking_space);
        station_return_charge = (TextView) view.findViewById(R.id.station_return_charge);
        station_inter_charge = (TextView) view.findViewById(R.id.station_inter_charge);
        set_return_pos = (TextView) view.findViewById(R.id.set_return_pos);
        ll_station_return_charge = (LinearLayout) view.findViewById(R.id.ll_station_return_charge);
        ll_station_inter_charge = (LinearLayout) view.findViewById(R.id.ll_station_inter_charge);
        ll_shop_name = (LinearLayout) view.findViewById(R.id.ll_shop_name);
        station_parking_space_ll = (LinearLayout) view.findViewById(R.id.station_parking_space_ll);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }


    @Subscribe
    public void remove(RemoveReturnShopInfoCardEvent removeEvent){
        // The null check covers a fragment that is no longer attached. commitAllowingStateLoss
        // still removes the card after state has been saved.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void refreshData(RefreshReturnShopInfoCardEvent refreshEvent){
        // Coordinates and address are replaced even when the event's shop is null, but the views
        // are refilled only for a non-null shop.
        this.lat = refreshEvent.lat;
        this.lon = refreshEvent.lon;
        this.reverseAddress = refreshEvent.reverseAddress;
        if(refreshEvent.shopInfo != null){
            this.shopInfo = refreshEvent.shopInfo;
            initData(refreshEvent.shopInfo);
            // Rerunning initEvent replaces the click listeners, so the return button posts the new
            // shop.
            initEvent(refreshEvent.shopInfo);
        }

    }


}
