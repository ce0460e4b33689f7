/*
 * Lets the user edit a mailing address made of province, city and area names plus a free-text
 * detail line, then submits it to the server. Starting values come from intent extras. Tapping the
 * region label opens an AddressSelectDialog seeded with the current names and ids, and region
 * choices arrive as SelectArea or AddressEvent EventBus events that update the fields and the
 * label. Submit checks that the region label and the detail text are both non-empty, sends the
 * fields to modifyMailingAddress, and on code 0 posts "modifyAddress" and closes. The EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.renrirex.carsharing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.SelectArea;
import com.telnerex.module_base.event.AddressEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_user.dialog.AddressSelectDialog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改地址
 */
@Route(path = "/app/activity/editAddress")
public class EditAddressActivity extends BaseActivity {

    private AddressSelectDialog addressSelectDialog;           //选择省市区dialog

    private LinearLayout ly_address;
    private TextView tv_cer_city;                              //选择省市区
    private EditText tv_cer_area;                              //输入地址详情
    private String province;                                   //省
    private String city;                                       //市
    private String area;                                       //县/区
    private String address;                                    //详细地址
    private LinearLayout backImg;                              //返回按钮
    private TextView tv_submit;                                //提交保存
    private String token;
    private SharedPreferences ps;
    /**
     * The three ids stay -1 until an AddressEvent supplies them; they are handed to each new
     * picker dialog alongside the names.
     */
    private int provinceId = -1;                           //省id
    private int cityId = -1;                               //市id
    private int areaId = -1;                               //区/县id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address);

        // Registered before any selection can be made and unregistered in onDestroy; both
        // subscriber methods depend on it.
        EventBus.getDefault().register(this);

        ps = getSharedPreferences("count", MODE_PRIVATE);
        backImg =(LinearLayout) findViewById(R.id.backImg);
        ly_address = findViewById(R.id.ly_address);
        ly_address.setVisibility(View.VISIBLE);
        tv_submit = findViewById(R.id.tv_submit);//提交按钮
        tv_cer_city = findViewById(R.id.tv_cer_city);
        tv_cer_area = findViewById(R.id.tv_cer_area);
        // Any of these extras may be absent, which leaves that field null until a selection event
        // fills it.
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        // The region label is filled only when all three parts are present; otherwise it keeps its
        // layout text.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area)){
            tv_cer_city.setText(province + city + area);
        }
        if (!TextUtils.isEmpty(address)){
            tv_cer_area.setText(address + "");
            // The cursor is placed after the prefilled text, so typing continues at its end.
            tv_cer_area.setSelection(address.length());
        }
        initProvinceDatas();
        initEvent();
    }

    /**
     * 初始化
     */
    private void initEvent() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
        tv_cer_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard through the decor view's window token before the picker
                // is shown.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // A new dialog is built on each tap, seeded with the current names and ids; the
                // ids are still -1 if only the extras or a SelectArea event have set the names.
                addressSelectDialog = new AddressSelectDialog(EditAddressActivity.this, province, city, area, provinceId, cityId, areaId);
                addressSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
                addressSelectDialog.show();
            }
        });                                      //选择省市区

        tv_submit.setOnClickListener(new View.OnClickListener() {      //提交按钮
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Validation reads the displayed texts, while the request sends the province, city
                // and area fields plus the detail text.
                if (TextUtils.isEmpty(tv_cer_city.getText().toString())) {
                    Toast_Noicon_Dialog.getToastView(EditAddressActivity.this,"请选择城市");
                } else if (TextUtils.isEmpty(tv_cer_area.getText().toString())) {
                    Toast_Noicon_Dialog.getToastView(EditAddressActivity.this,"请输入详细地址");
                } else {
                    // When no token is stored, this falls back to the field's previous value,
                    // which is null on the first submit.
                    token = ps.getString("token", token);
                    Map<String, Object> pathMap = new HashMap<>();
                    pathMap.put("token", token);
                    pathMap.put("province", province);
                    pathMap.put("city", city);
                    pathMap.put("area", area);
                    pathMap.put("address", tv_cer_area.getText().toString());
                    ExHttp.RETROFIT()
                            .create(AppService.class)
                            .modifyMailingAddress(Tools.getGlobalHeaders(EditAddressActivity.this), pathMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<HttpResult<BaseBean>>() {
                                @Override
                                public void accept(HttpResult<BaseBean> baseBeanHttpResult) throws Exception {
                                    // Only code 0 counts as success; other codes show the server
                                    // message, and + "" turns a null message into the text "null".
                                    if (baseBeanHttpResult.getCode() == 0) {
                                        Toast_Dialog.getToastView(EditAddressActivity.this, "提交成功");
                                        EventBus.getDefault().post("modifyAddress");
                                        finish();
                                    } else {
                                        Toast_Noicon_Dialog.getToastView(EditAddressActivity.this, baseBeanHttpResult.getMessage() + "");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Any error emitted by the request shows the generic
                                    // onexception string resource, not the throwable's message.
                                    Toast_Noicon_Dialog.getToastView(EditAddressActivity.this,getResources().getString(R.string.onexception));
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取eventbus数据
     *
     * @param farmEvents
     */
    @Subscribe
    public void onEventMainThread(SelectArea farmEvents) {
        // No threadMode is given, so EventBus calls this on the posting thread whatever the method
        // name says; it updates the names only and leaves the ids as they were.
        province = farmEvents.getProvance();
        city = farmEvents.getCity();
        area = farmEvents.getArea();
        tv_cer_city.setText(province + city + area);
        // Both the label and the detail field switch to the same colour once a region is chosen.
        tv_cer_city.setTextColor(getResources().getColor(R.color.youhuijuan_message));
        tv_cer_area.setTextColor(getResources().getColor(R.color.youhuijuan_message));
    }

    @Subscribe
    public void getAddress(AddressEvent addressEvent) {
        // An AddressEvent carries names and ids, so both sets change together; the label joins the
        // event's names with no separator, e.g. province A, city B and area C show as ABC.
        province = addressEvent.province;
        city = addressEvent.city;
        area = addressEvent.area;
        provinceId = addressEvent.stProvinceId;
        cityId = addressEvent.stCityId;
        areaId = addressEvent.stAreaId;
        tv_cer_city.setText(addressEvent.province + addressEvent.city + addressEvent.area);
        tv_cer_city.setTextColor(getResources().getColor(R.color.youhuijuan_message));
        tv_cer_area.setTextColor(getResources().getColor(R.color.youhuijuan_message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, which ends delivery of both event types to this
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
