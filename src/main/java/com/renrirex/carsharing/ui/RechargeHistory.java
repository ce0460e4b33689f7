/*
 * Shows the user's recharge records and opens the invoice screen from the toolbar. onCreate reads
 * the token from the "count" preferences and binds the views and list adapter in init. initData
 * then requests records, sending the update time that ChargeMessage holds, and the reply arrives
 * on the main thread. A non-empty reply is inserted through ChargeMessage and the stored list is
 * read back into the adapter; an empty reply or an error shows the stored list instead. The
 * loading dialog opened in onCreate is dismissed by either callback, and onDestroy disposes the
 * pending request.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.RechargeHistoryAdapter;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.db.DbHelp.ChargeMessage;
import com.telnerex.module_base.entity.ChargeHistoryBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's recharge records. Whatever the server returns is stored through ChargeMessage
 * and the stored records are then shown. When the server returns nothing, or the request fails, the locally stored
 * records are shown instead.
 */
public class RechargeHistory extends MyBaseActivity {
    private LinearLayout message_back;
    private TextView title_tv;
    private TextView commit_tv;
    private TextView without_history;

    private ListView listview;
    private RechargeHistoryAdapter adapter;
    private Dialog loadingDialog;
    /**
     * Read once in onCreate from the "count" preferences; it is an empty string when none is
     * stored, and is sent unchanged with the request.
     */
    private String token;
    private SharedPreferences preferences;
    private View view;
    /**
     * Held so onDestroy can cancel the request; without it a late reply would update views of a
     * finished activity.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        preferences=getSharedPreferences("count",MODE_PRIVATE);
        token=preferences.getString("token","");
        // init must run before initData so the adapter and without_history exist when a callback
        // fires. initLoading runs last, which still comes before any callback, because results are
        // delivered on the main thread only after onCreate returns.
        init();
        initData();
        initLoading();
    }

    private void initLoading() {
        CustomDialog cusDialog = new CustomDialog();
        // Kept in a field so whichever request callback finishes can dismiss it.
        loadingDialog = cusDialog.loadingDialog(this, "加载中...");
        loadingDialog.show();
    }

    private void init() {
        without_history=findViewById(R.id.without_history);
        listview = findViewById(R.id.expandListview);
        view = findViewById(R.id.recharge_toolbar_rl);
        message_back =  view.findViewById(R.id.back_ll);
        title_tv =  view.findViewById(R.id.title_tv);
       title_tv.setText("充值历史");
        commit_tv =  view.findViewById(R.id.commit_tv);
        // The toolbar's right-hand text becomes the invoice entry; tapping it opens
        // ElectronicInvoiceActivity with the extra type set to 1.
        commit_tv.setText("开发票");
        commit_tv.setTextColor(getResources().getColor(R.color.gray_left));
        adapter=new RechargeHistoryAdapter(this);
        listview.setAdapter(adapter);
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent=new Intent(RechargeHistory.this,ElectronicInvoiceActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        message_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }

    private void initData() {
        // The stored update time goes to the server together with the token, so the request
        // depends on what ChargeMessage already holds.
        final String updateTime=ChargeMessage.getInstance(this).queryUpdateTime();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("updateTime", updateTime);
        disposable = ApiUtils.getOlderApiRequest().create(AppService.class)
                .queryChargeHistory(Tools.getGlobalHeaders(this), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<ArrayList<ChargeHistoryBean>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<ChargeHistoryBean>> result) throws Exception {
                        // Code 0 is handled as success. Code -1 shows the server's message, code 1
                        // opens LoginActivity, and any other code only dismisses the dialog.
                        if (result.getCode() == 0) {
                            ArrayList<ChargeHistoryBean> messageInfo;

                            // A non-empty reply is stored first. The adapter then receives what
                            // getMessageInfo returns after the insert, not the reply list itself.
                            if (result.getDataList() != null && result.getDataList().size() > 0) {
                                ChargeMessage.getInstance(RechargeHistory.this).insertMessageInfo(result.getDataList());
                                ArrayList<ChargeHistoryBean> alotData = ChargeMessage.getInstance(RechargeHistory.this).getMessageInfo();
                                if (alotData.size() > 0) {
                                    adapter.changData(alotData);
                                } else {
                                    Toast.makeText(RechargeHistory.this, "您暂时还没有可查看的消息！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With nothing in the reply, the stored records are shown; if
                                // there are none, the empty-history view is made visible.
                                messageInfo = ChargeMessage.getInstance(RechargeHistory.this).getMessageInfo();
                                if (messageInfo.size() > 0) {
                                    adapter.changData(messageInfo);

                                } else {
                                    Toast.makeText(RechargeHistory.this, "您暂时还没有可查看的消息！", Toast.LENGTH_SHORT).show();
                                    without_history.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (result.getCode() == -1) {
                            // Appending "" turns a null message into the text "null" rather than
                            // passing null to makeText.
                            Toast.makeText(RechargeHistory.this, result.getMessage()+"", Toast.LENGTH_SHORT).show();
                        } else if (result.getCode() == 1) {
                            Intent intent = new Intent(RechargeHistory.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        // Reached for every result code, so the dialog closes however the reply
                        // was handled.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable accept) throws Exception {
                        // On any error the dialog closes and a generic failure toast appears. The
                        // stored records are then shown exactly as for an empty success reply,
                        // including the empty-history view when none exist.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(RechargeHistory.this, R.string.onexception, Toast.LENGTH_SHORT).show();
                        ArrayList<ChargeHistoryBean> messageInfo = ChargeMessage.getInstance(RechargeHistory.this).getMessageInfo();
                        if (messageInfo.size() > 0) {
                            adapter.changData(messageInfo);
                        } else {
                            Toast.makeText(RechargeHistory.this, "您暂时还没有可查看的消息！", Toast.LENGTH_SHORT).show();
                            without_history.setVisibility(View.VISIBLE);
                        }
                    }

                });

    }

    @Override
    protected void onDestroy() {
        // Disposing stops delivery of a reply that arrives after the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

}
