/*
 * A dialog that picks a province, then a city, then an area. Each list comes from a network
 * request and is shown in one ListView. The current names and ids are passed to the constructor,
 * and -1 stands for an unknown id. onCreate inflates the layout, builds one shared AddressAdapter,
 * and then runs initView, initEvent and initData in that order. The three list fields record which
 * level is on screen. Every successful response fills its own list and nulls the other two.
 * Picking an area posts an AddressEvent through EventBus and closes the dialog.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AreaInfo;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.ProvinceInfo;
import com.telnerex.module_base.event.AddressEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.AddressAdapter;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressSelectDialog extends Dialog {

    private Context context;
    //关闭窗口
    private ImageView img_close;
    //省
    private ImageView img_provance;
    //市
    private ImageView img_city;
    //区
    private ImageView img_area;
    //省
    private TextView tv_provance;
    //市
    private TextView tv_city;
    //区
    private TextView tv_area;
    //省市区地址列表
    private ListView select_list;
    //弹窗布局
    private LinearLayout ly_dialog;
    //市
    private RelativeLayout ry_city;
    //区
    private RelativeLayout ry_area;
    //每个item对象
    private List<ProvinceInfo> provinceInfoList;
    /**
     * After any response callback, at most one of the three lists is non-null. Which one is set
     * decides how onItemClick reads a tapped position.
     */
    private List<CityInfo> cityInfoList;
    private List<AreaInfo> areaInfoList;
    private AddressAdapter addressAdapter;
    /**
     * These are the names of the current selection. Each loader passes the matching name to the
     * adapter and scrolls to the row whose name equals it.
     */
    private String province;
    private String city;
    private String area;

    /**
     * An id of -1 means unknown. If cityId is -1, initData opens on provinces, and the area header
     * loads cities through getCity before any areas.
     */
    private int provinceId;
    private int cityId;
    private int areaId;

    public AddressSelectDialog(Context context, String province, String city, String area, int provinceId, int cityId, int areaId) {
        super(context, R.style.MyDialogSelect);
        this.context = context;
        this.province = province;
        this.city = city;
        this.area = area;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = View.inflate(context, R.layout.dialog_address_select, null);
        setContentView(view);

        setCancelable(true);//点击外部可消失
        setCanceledOnTouchOutside(true);

        // A single adapter instance serves all three levels. Each loader calls setData with only
        // its own list non-null and then attaches the adapter to select_list again.
        addressAdapter = new AddressAdapter(context);


        // initEvent and initData both use the view fields assigned here, so initView has to run
        // first.
        initView(view);

        initEvent();
        initData();
    }

    private void initView(View view) {

        ly_dialog = (LinearLayout) view.findViewById(R.id.ly_dialog);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_provance = (ImageView) view.findViewById(R.id.img_provance);
        img_city = (ImageView) view.findViewById(R.id.img_city);
        img_area = (ImageView) view.findViewById(R.id.img_area);

        tv_provance = (TextView) view.findViewById(R.id.tv_provance);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_area = (TextView) view.findViewById(R.id.tv_area);

        select_list = (ListView) view.findViewById(R.id.select_list);

        ry_city = (RelativeLayout) view.findViewById(R.id.ry_city);
        ry_area = (RelativeLayout) view.findViewById(R.id.ry_area);
        // The city and area rows start hidden. They appear only when a name for that level was
        // passed in, or after a pick at the level above.
        ry_city.setVisibility(View.INVISIBLE);
        ry_area.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(province)) {
            tv_provance.setText(province);
            // The province marker is shown when provinceId is -1 and hidden otherwise. For
            // example, a province name with provinceId 5 shows the text with no marker.
            if (provinceId == -1) {
                img_provance.setVisibility(View.VISIBLE);
            } else {
                img_provance.setVisibility(View.INVISIBLE);

            }
        }
        if (!TextUtils.isEmpty(city)) {
            tv_city.setText(city);
            img_city.setVisibility(View.INVISIBLE);
            ry_city.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(area)) {
            tv_area.setText(area);
            ry_area.setVisibility(View.VISIBLE);
            // The area marker uses the opposite test to the province marker: it is visible for a
            // real areaId and hidden for -1.
            if (areaId == -1) {
                img_area.setVisibility(View.INVISIBLE);
            } else {
                img_area.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initEvent() {
        //关闭
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        tv_provance.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The three markers show which level the list is on. Only the province marker is
                // turned on here.
                img_provance.setVisibility(View.VISIBLE);
                img_city.setVisibility(View.INVISIBLE);
                img_area.setVisibility(View.INVISIBLE);

                // Tapping the header fetches the province list again. Its response replaces
                // whatever level the list was showing, but unlike initData it does not update
                // provinceId.
                ExHttp
                        .RETROFIT()
                        .create(UserApiService.class)
                        .getProvinceList(ApiUtils.getApiGlobalHeaders(context))
                        .compose(RxHelper.<List<ProvinceInfo>>handleResult())
                        .subscribe(new RxSubscribe<List<ProvinceInfo>>() {
                            @Override
                            protected void _onNext(List<ProvinceInfo> provinceInfos) {
                                provinceInfoList = provinceInfos;
                                areaInfoList = null;
                                cityInfoList = null;
                                addressAdapter.setData(provinceInfoList, null, null, province);
                                select_list.setAdapter(addressAdapter);
                                // There is no break, so if several rows share the name, the last
                                // match is where the list scrolls. With no match, setSelection is
                                // not called.
                                for (int i = 0; i < provinceInfoList.size(); i++) {
                                    if (provinceInfoList.get(i).getProvince().equals(province)) {
                                        select_list.setSelection(i);
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                img_provance.setVisibility(View.INVISIBLE);
                img_city.setVisibility(View.VISIBLE);
                img_area.setVisibility(View.INVISIBLE);
                // Cities load for the stored provinceId, which is either the one given at
                // construction or the last province picked.
                initCityInfo(provinceId);

            }
        });
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                img_provance.setVisibility(View.INVISIBLE);
                img_city.setVisibility(View.INVISIBLE);
                img_area.setVisibility(View.VISIBLE);
                // An area list needs a city id. So when cityId is unknown, getCity fetches the
                // cities first and chains into initArea once the stored city name is matched.
                if (cityId == -1) {
                    getCity(provinceId);
                } else {
                    initArea(cityId);
                }

            }
        });
        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Only the branch for the list on screen runs. Callbacks leave one list non-null,
                // and each branch nulls its own list. Until the next response arrives, all three
                // are null, so a tap in that gap does nothing.
                if (provinceInfoList != null) {
                    img_provance.setVisibility(View.INVISIBLE);
                    ry_city.setVisibility(View.VISIBLE);
                    img_city.setVisibility(View.VISIBLE);
                    ry_area.setVisibility(View.INVISIBLE);

                    //消除二,三级地区赋值
                    tv_provance.setText(provinceInfoList.get(position).getProvince());
                    // The old city text is cleared because it belongs to another province. The
                    // area row is hidden above rather than cleared. city and cityId keep their old
                    // values until a city is tapped or a name match in initCityInfo overwrites
                    // cityId.
                    tv_city.setText("");
                    provinceId = provinceInfoList.get(position).getProvinceId();
                    province = provinceInfoList.get(position).getProvince();
                    //通过每个省份获取所属的二级地方
                    initCityInfo(provinceInfoList.get(position).getProvinceId());
                    // The list is cleared after the city request has been sent. When the response
                    // sets cityInfoList, the next tap reaches the city branch.
                    provinceInfoList = null;
                    //再清处缓存
                }
                if (cityInfoList != null) {
                    img_provance.setVisibility(View.INVISIBLE);
                    img_city.setVisibility(View.INVISIBLE);
                    ry_area.setVisibility(View.VISIBLE);
                    img_area.setVisibility(View.VISIBLE);
                    tv_city.setText(cityInfoList.get(position).getCity());
                    tv_area.setText("");
                    // cityId is stored before initArea runs, so a later tap on the area header
                    // goes straight to initArea instead of getCity.
                    cityId = cityInfoList.get(position).getCityId();
                    city = cityInfoList.get(position).getCity();


                    initArea(cityInfoList.get(position).getCityId());
                    cityInfoList = null;
                }
                if (areaInfoList != null) {
                    img_provance.setVisibility(View.INVISIBLE);
                    img_city.setVisibility(View.INVISIBLE);
                    img_area.setVisibility(View.INVISIBLE);
                    // The ids and area name are stored before the post. The event takes its names
                    // from the three header texts, so it carries whatever those headers show at
                    // this moment.
                    areaId = areaInfoList.get(position).getAreaId();
                    area = areaInfoList.get(position).getArea();
                    tv_area.setText(areaInfoList.get(position).getArea());
                    areaInfoList = null;
                    //将数据放入地址实体类中，运用事件总线，将内容传给activity页面
                    EventBus.getDefault().post(new AddressEvent(tv_provance.getText().toString(), tv_city.getText().toString(), tv_area.getText().toString(), provinceId, cityId, areaId));

                    // Only an area pick closes the dialog with a result. Province and city picks
                    // keep it open for the next level.
                    dismiss();
                }
            }
        });
    }

    private void initData() {

        // A known cityId goes straight to the area list. Otherwise the dialog opens on provinces,
        // and, unlike the header tap, it recovers provinceId from the row matching the stored
        // province name.
        if (cityId == -1) {
            ExHttp
                    .RETROFIT()
                    .create(UserApiService.class)
                    .getProvinceList(ApiUtils.getApiGlobalHeaders(context))
                    .compose(RxHelper.<List<ProvinceInfo>>handleResult())
                    .subscribe(new RxSubscribe<List<ProvinceInfo>>() {
                        @Override
                        protected void _onNext(List<ProvinceInfo> provinceInfos) {
                            provinceInfoList = provinceInfos;
                            cityInfoList = null;
                            areaInfoList = null;
                            addressAdapter.setData(provinceInfoList, null, null, province);
                            select_list.setAdapter(addressAdapter);
                            for (int i = 0; i < provinceInfoList.size(); i++) {
                                if (provinceInfoList.get(i).getProvince().equals(province)) {
                                    provinceId = provinceInfoList.get(i).getProvinceId();
                                    select_list.setSelection(i);
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
        } else {
            initArea(cityId);
        }


    }

    /**
     * 请求城市接口
     */
    private void initCityInfo(int provinceId) {
        // provinceId is the only request parameter. The global headers are built by ApiUtils from
        // this context.
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        ExHttp
                .RETROFIT()
                .create(UserApiService.class)
                .getCityList(ApiUtils.getApiGlobalHeaders(context), params)
                .compose(RxHelper.<List<CityInfo>>handleResult())
                .subscribe(new RxSubscribe<List<CityInfo>>() {
                    @Override
                    protected void _onNext(List<CityInfo> cityInfos) {

                        // With the other two lists nulled, a list tap can only reach the city
                        // branch.
                        provinceInfoList = null;
                        areaInfoList = null;
                        cityInfoList = cityInfos;
                        addressAdapter.setData(null, cityInfoList, null, city);
                        select_list.setAdapter(addressAdapter);
                        // A row whose name equals the stored city supplies cityId. This fills in
                        // the id when the dialog opened with a city name but an id of -1.
                        for (int i = 0; i < cityInfoList.size(); i++) {
                            if (cityInfoList.get(i).getCity().equals(city)) {
                                cityId = cityInfoList.get(i).getCityId();
                                select_list.setSelection(i);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
    }

    /**
     * 请求地区接口
     */
    private void initArea(int cityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        ExHttp
                .RETROFIT()
                .create(UserApiService.class)
                .getAreaList(ApiUtils.getApiGlobalHeaders(context), params)
                .compose(RxHelper.<List<AreaInfo>>handleResult())
                .subscribe(new RxSubscribe<List<AreaInfo>>() {
                    @Override
                    protected void _onNext(List<AreaInfo> areaInfos) {
                        provinceInfoList = null;
                        cityInfoList = null;
                        areaInfoList = areaInfos;
                        // The stored area name is passed so the adapter can mark that row. This
                        // name match does not update areaId, unlike the province and city loaders,
                        // which update their ids.
                        addressAdapter.setData(null, null, areaInfoList, area);
                        select_list.setAdapter(addressAdapter);
                        for (int i = 0; i < areaInfoList.size(); i++) {
                            if (areaInfoList.get(i).getArea().equals(area)) {
                                select_list.setSelection(i);
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        // Area errors are reported with ToastNoicon, while the other loaders use
                        // ToastUtil.
                        ToastNoicon.getToastView(context, msg);
                    }
                });
    }

    /**
     * The request is the same as initCityInfo, but the list is not scrolled. Each city whose name
     * equals the stored city sets cityId and starts initArea. The area response then replaces the
     * city list on screen. If no name matches, the city list stays up for the user to pick from.
     */
    private void getCity(int provanceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId", provanceId);
        ExHttp
                .RETROFIT()
                .create(UserApiService.class)
                .getCityList(ApiUtils.getApiGlobalHeaders(context), params)
                .compose(RxHelper.<List<CityInfo>>handleResult())
                .subscribe(new RxSubscribe<List<CityInfo>>() {
                    @Override
                    protected void _onNext(List<CityInfo> cityInfos) {
                        provinceInfoList = null;
                        areaInfoList = null;
                        cityInfoList = cityInfos;
                        addressAdapter.setData(null, cityInfoList, null, city);
                        select_list.setAdapter(addressAdapter);
                        for (int i = 0; i < cityInfoList.size(); i++) {
                            if (cityInfoList.get(i).getCity().equals(city)) {
                                cityId = cityInfoList.get(i).getCityId();
                                initArea(cityId);
                            }
                        }


                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });


    }

}
