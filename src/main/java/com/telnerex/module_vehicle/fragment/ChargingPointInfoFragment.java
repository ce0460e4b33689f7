/*
 * Shows a bottom card with details of one charging station, chosen by the station sequence passed
 * to newInstance. initView reads the arguments, looks up the station's ShopInfo row through
 * StationHelper, and fills one of two layouts: a compact one for type-4 stations, or a fuller one.
 * The fuller layout is filled from the database row, or from the QueryStationBean when one was
 * passed. Tapping the distance area starts map navigation through CheckMapTool, and tapping the
 * card opens the station's H5 detail page. When a MapClickEvent arrives on the event bus, the
 * fragment removes itself with a slide-out animation and posts a MainBottomDisplayEvent.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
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
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.ChargingPointInfoPresenter;
import com.telnerex.module_vehicle.mvp.view.ChargingPointInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class ChargingPointInfoFragment extends BaseMvpFragment<ChargingPointInfoView, ChargingPointInfoPresenter> implements ChargingPointInfoView {
    private TextView tv_cpif_distance, tv_cpif_name, tv_cpif_price, tv_cpif_recent, tv_cpif_ways, tv_cpif_adress, tv_cpif_unit, tv_cpif_ways2;//充电点信息布局
    private CardView charging_point_content_cv;
    private RoundImageView riv_cpif_head;
    private FrameLayout fl_cpif_distance;

    private ConstraintLayout cl_cpif_1, cl_cpif_4;  //直购充电站
    private TextView tv_cpif_name4, tv_cpif_distance4, tv_cpif_adress4, tv_cpif_recent4, tv_cpif_ways4;
    private FrameLayout fl_cpif_distance4;
    private TextView tv_fenshu;

    /**
     * 站点Id
     */
    private String stationSeq;
    /**
     * Optional station data from the arguments. When it is non-null it replaces the database row
     * as the source of the full layout's image, text and coordinates.
     */
    private QueryStationBean queryStationBean;
    /**
     * Created in initView and used there only to fetch the ShopInfo row for stationSeq.
     */
    private StationHelper stationHelper;

    /**
     * Both values go into the argument Bundle, so they are restored when the system re-creates the
     * fragment. The bean is stored as a Serializable. Either value may be null.
     */
    public static ChargingPointInfoFragment newInstance(String stationSeq,QueryStationBean queryStationBean) {
        Bundle args = new Bundle();
        args.putString("stationSeq", stationSeq);
        args.putSerializable("queryStationBean",queryStationBean);
        ChargingPointInfoFragment fragment = new ChargingPointInfoFragment();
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
        return R.layout.vehicle_fragment_charging_point_info;
    }

    @Override
    public void initView(final View view) {
        // Without arguments, stationSeq stays null and the database lookup below receives null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            stationSeq = bundle.getString("stationSeq");
            queryStationBean= (QueryStationBean) bundle.getSerializable("queryStationBean");
        }

        stationHelper=new StationHelper(_mActivity);

        charging_point_content_cv = view.findViewById(R.id.charging_point_content_cv);
        tv_cpif_name = view.findViewById(R.id.tv_cpif_name);
        tv_cpif_distance = view.findViewById(R.id.tv_cpif_distance);
        tv_cpif_adress = view.findViewById(R.id.tv_cpif_adress);
        tv_cpif_recent = view.findViewById(R.id.tv_cpif_recent);
        tv_cpif_ways = view.findViewById(R.id.tv_cpif_ways);
        tv_cpif_price = view.findViewById(R.id.tv_cpif_price);
        tv_cpif_unit = view.findViewById(R.id.tv_cpif_unit);
        riv_cpif_head=view.findViewById(R.id.riv_cpif_head);   //头部图片
        tv_cpif_ways2= view.findViewById(R.id.tv_cpif_ways2);


        fl_cpif_distance=view.findViewById(R.id.fl_cpif_distance);

        cl_cpif_1=view.findViewById(R.id.cl_cpif_1);   //非直购充电站
        cl_cpif_4=view.findViewById(R.id.cl_cpif_4);     //直购充电站

        //直购
        tv_cpif_name4 = view.findViewById(R.id.tv_cpif_name4);   //站点名称
        tv_cpif_distance4 = view.findViewById(R.id.tv_cpif_distance4); //距离
        tv_cpif_adress4 = view.findViewById(R.id.tv_cpif_adress4);        //地址
        tv_cpif_recent4 = view.findViewById(R.id.tv_cpif_recent4);

        fl_cpif_distance4=view.findViewById(R.id.fl_cpif_distance4);
        tv_cpif_ways4=view.findViewById(R.id.tv_cpif_ways4);

        tv_fenshu=view.findViewById(R.id.tv_fenshu);
        // Everything after this depends on the row. If no ShopInfo exists for the sequence, no
        // text, image or click listener is set, even when a QueryStationBean was passed.
        ShopInfo shopInfo=stationHelper.selectByStationSeq(stationSeq);

        if(shopInfo!=null){
            tv_fenshu.setText(""+shopInfo.getAppStationRating()+"分");

           // Type 4 shows the compact layout and hides the full one. Any other type does the
           // reverse.
           if( shopInfo.getAppStationType()==4){                  //直购站
                cl_cpif_1.setVisibility(View.GONE);
                cl_cpif_4.setVisibility(View.VISIBLE);

                // The empty-string prefix makes a null name or address print as the text "null".
                tv_cpif_name4.setText(""+shopInfo.getStationName());
                tv_cpif_adress4.setText(""+shopInfo.getStationAddress());
                tv_cpif_recent4.setText(shopInfo.getOperatorName());     //运营商
                LatLng latLng=MapUtil.getCurrentLocation();
                LatLng start=new LatLng(shopInfo.getStationLat(), shopInfo.getStationLng());
                MapUtil.getDistanceFromAToB(latLng,start);
                // The label is formatted by Tools.getKilometre from the distance stored on the
                // ShopInfo row.
                tv_cpif_distance4.setText(Tools.getKilometre(shopInfo.getDistance()));
                fl_cpif_distance4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // The location is read again when the user taps rather than reused from
                        // setup, so navigation starts from where the user is at that moment. With
                        // no location fix the tap does nothing.
                        LatLng latLng=MapUtil.getCurrentLocation();
                        if(latLng!=null){
                            // Passes the row's plain latitude and longitude and its GCJ pair
                            // together with the address. "1" and "mapfragment" are passed through
                            // as given, and CheckMapTool decides which pair is used.
                            CheckMapTool.getMaps(_mActivity,"1",shopInfo.getStationAddress(),latLng.latitude,latLng.longitude,shopInfo.getLatitude(),shopInfo.getLongitude(),shopInfo.getLatitudeGcj(),shopInfo.getLongitudeGcj(),"mapfragment");
                        }
                    }
                });

                // A phone number that is null, empty or the literal text "null" counts as missing.
                // The label is then cleared instead of showing "电话:null".
                if (shopInfo.getStationTel() == null || shopInfo.getStationTel().equals("null") || shopInfo.getStationTel().equals("")) {
                    tv_cpif_ways4.setText("");
                } else {
                    tv_cpif_ways4.setText("电话:"+shopInfo.getStationTel());//电话
                }
            }else{
                cl_cpif_1.setVisibility(View.VISIBLE);
                cl_cpif_4.setVisibility(View.GONE);

                // With no bean passed, the full layout is filled from the database row. Otherwise
                // it is filled from the bean.
                if(queryStationBean==null){
                    // Glide loads the picture asynchronously, shows station_empty_bg if loading
                    // fails, and with DiskCacheStrategy.ALL caches both the source image and the
                    // resized image on disk.
                    Glide.with(_mActivity).load(shopInfo.getPicture())
                            .error(R.drawable.station_empty_bg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(riv_cpif_head);
                    tv_cpif_name.setText(""+shopInfo.getStationName());
                    tv_cpif_adress.setText(""+shopInfo.getStationAddress());
                    // Without an order time only the operator name is shown. With operator X and
                    // time T the text becomes "X · T有订单". Empty and the literal "null" count as
                    // missing, just as for the phone number.
                    if (shopInfo.getOrderTime() == null || shopInfo.getOrderTime().equals("") || shopInfo.getOrderTime().equals("null")) {
                        tv_cpif_recent.setText(shopInfo.getOperatorName());
                    } else {
                        tv_cpif_recent.setText(shopInfo.getOperatorName() + " · "+shopInfo.getOrderTime()+"有订单");
                    }
                    // Shows total and idle counts for fast and slow chargers. For example, 6 fast
                    // chargers with 2 idle give "快充6/空闲2".
                    tv_cpif_ways.setText("快充"+shopInfo.getFastChargerSum()+"/空闲"+shopInfo.getFastChargerIdle());
                    tv_cpif_ways2.setText("慢充"+shopInfo.getSlowChargerSum()+"/空闲"+shopInfo.getSlowChargerIdle());

                    // A fee of zero or below counts as no price: the amount is cleared and the
                    // unit shows the no-price text. A fee of 1.5 shows "¥1.5" followed by " /度".
                    if (shopInfo.getFee() > 0) {
                        tv_cpif_price.setText(""+"\u00A5"+shopInfo.getFee());
                        tv_cpif_unit.setText(" /度");
                    } else {
                        tv_cpif_price.setText("");
                        tv_cpif_unit.setText("暂无价格");
                    }

                    tv_cpif_distance.setText(Tools.getKilometre(shopInfo.getDistance()));
                    fl_cpif_distance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            LatLng latLng=MapUtil.getCurrentLocation();
                            if(latLng!=null){
                                // The destination here is the row's raw stationLat and stationLng
                                // fields multiplied by 1E06, so 31.2 becomes 31200000.0. The GCJ
                                // pair is passed unscaled.
                                CheckMapTool.getMaps(_mActivity,"1",shopInfo.getStationAddress(),latLng.latitude,latLng.longitude,shopInfo.stationLat*1E06,shopInfo.stationLng*1E06,shopInfo.getLatitudeGcj(),shopInfo.getLongitudeGcj(),"mapfragment");

                            }

                        }
                    });
                    charging_point_content_cv.setOnClickListener( new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            // Builds the detail URL by appending the station sequence as a query
                            // parameter to the hash route under CommonConfig.h5Url.
                            RouteUtils.getMyAgentWeb(
                                    getActivity(),
                                    "StationInfoH5WebFragment",
                                    CommonConfig.h5Url+"#/pages/looking/stationInfo/index?stationSeq="+shopInfo.getStationSeq());

                        }
                    });
                }else{
                    // Only the first picture is loaded, and only when the list is non-empty.
                    // Otherwise the image view keeps what the layout gives it, with no error
                    // placeholder applied.
                    if(queryStationBean.getPictureList()!=null&&queryStationBean.getPictureList().size()>0){
                        Glide.with(_mActivity).load(queryStationBean.getPictureList().get(0))
                                .error(R.drawable.station_empty_bg)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(riv_cpif_head);
                    }

                    tv_cpif_name.setText(""+queryStationBean.getStationName());

                    LatLng latLng=MapUtil.getCurrentLocation();
                    LatLng start=new LatLng(queryStationBean.getStationLat(),queryStationBean.getStationLng());
                    // On this path the distance is computed at setup from the current location to
                    // the bean's coordinates. It is not read from stored data.
                    int distance=MapUtil.getDistanceFromAToB(latLng,start);

                    tv_cpif_distance.setText(Tools.getKilometre(distance));

                    fl_cpif_distance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            LatLng latLng=MapUtil.getCurrentLocation();
                            if(latLng!=null){
                                // Navigation uses the bean's address and both of its coordinate
                                // pairs, so the destination comes from the bean and not from the
                                // database row.
                                CheckMapTool.getMaps(_mActivity,"1",queryStationBean.getAddress(),
                                        latLng.latitude,latLng.longitude,
                                        queryStationBean.getStationLat(),queryStationBean.getStationLng(),
                                        queryStationBean.getStationLatGcj(),queryStationBean.getStationLngGcj(),
                                        "mapfragment");

                            }

                        }
                    });

                    tv_cpif_adress.setText(""+queryStationBean.getAddress());
                    // Follows the same missing-value rule as the database path, with the
                    // organisation name in place of the operator name.
                    if (queryStationBean.getOrderTime() == null || queryStationBean.getOrderTime().equals("") || queryStationBean.getOrderTime().equals("null")) {
                        tv_cpif_recent.setText(queryStationBean.getOrgName());
                    } else {
                        tv_cpif_recent.setText(queryStationBean.getOrgName() + " · "+queryStationBean.getOrderTime()+"有订单");//orgName 最近订单
                    }

                    // The DC interface counts fill the fast-charger line and the AC counts fill
                    // the slow-charger line, each shown as total/idle.
                    tv_cpif_ways.setText("快充"+queryStationBean.getInterfaceNumsDC()+"/空闲"+queryStationBean.getAbleInterfaceNumsDC());
                    tv_cpif_ways2.setText("慢充"+queryStationBean.getInterfaceNumsAC()+"/空闲"+queryStationBean.getAbleInterfaceNumAC());//interfaceNumsAC 慢充接口

                    if (queryStationBean.getFeeNow() > 0) {
                        tv_cpif_price.setText(""+"\u00A5"+queryStationBean.getFeeNow());//feeNow 当前价格
                        tv_cpif_unit.setText(" /度");
                    } else {
                        tv_cpif_price.setText("");
                        tv_cpif_unit.setText("暂无价格");
                    }
                    charging_point_content_cv.setOnClickListener( new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            RouteUtils.getMyAgentWeb(
                                    getActivity(),
                                    "StationInfoH5WebFragment",
                                    CommonConfig.h5Url+"#/pages/looking/stationInfo/index?stationSeq="+shopInfo.getStationSeq());

                        }
                    });

                }

            }

        }

    }

    /**
     * With priority 1, this handler gets MapClickEvent before default-priority subscribers on the
     * same thread mode, so a tap on the map closes the card.
     */
    @Subscribe(priority = 1)
    public void mapOnClickEvent(MapClickEvent clickEvent) {
        removeSelf();
        // Posted once removal has been requested. The value "in" is what the receiver of the
        // bottom display event gets.
        BusManager.getBus().post(new MainBottomDisplayEvent("in"));
    }

    /**
     * These empty methods meet the ChargingPointInfoView contract. This fragment shows no progress
     * dialog or messages.
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void queryStationInfo(HttpResult<QueryStationBean> result) {
    }

    @Override
    protected boolean userEventBus() {
        // Opts this fragment into the base class's event-bus handling, which the @Subscribe method
        // above depends on.
        return true;
    }


    private void removeSelf() {
        // getFragmentManager returns null once the fragment is detached, and in that case removal
        // is skipped.
        if (getFragmentManager() != null) {
            // The same in/out pair serves enter, exit, pop-enter and pop-exit.
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state, but then the removal may be missing from that saved state.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            com.telnerex.module_base.R.anim.shopinfo_bottom_in,
                            com.telnerex.module_base.R.anim.shopinfo_bottom_out,
                            com.telnerex.module_base.R.anim.shopinfo_bottom_in,
                            com.telnerex.module_base.R.anim.shopinfo_bottom_out)
                    .remove(this).commitAllowingStateLoss();
        }
    }

}
