/*
 * Acts as the hub screen for electronic invoices: each menu row opens its own screen, and a badge
 * shows how many invoices are still being issued. The count comes from queryInvoiceCount, which
 * runs once on creation and again whenever the EventBus string "submitInvoince" arrives. The
 * pending request is held in a CompositeDisposable that onDestroy clears, and the activity also
 * unregisters from EventBus there. The breach and maintenance rows open the same
 * MaintenanceInvoiceActivity and differ only in the title and the type/invoiceType pair they pass.
 */
package com.renrirex.carsharing.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.InvoiceCountBean;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/activity/electronicInvoice")
public class ElectronicInvoiceActivity extends MyBaseActivity{
    private RelativeLayout rl_charge,rl_breach,rl_maintenance,rl_record;
    private LinearLayout electroback;
    private TextView tv_invoice_count;
    private TextView tv_electr_shuoming;
    /**
     * type and invoiceType are set only inside click handlers, just before being copied into
     * Intent extras, so they hold whatever the last tapped row assigned.
     */
    private int type;
    private int invoiceType;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicinvoice);
        // Registering here lets a "submitInvoince" event re-query the count while this screen is
        // open; the matching unregister in onDestroy keeps EventBus from holding the finished
        // activity.
        EventBus.getDefault().register(this);
        rl_charge=(RelativeLayout)findViewById(R.id.rl_charge);
        rl_breach=(RelativeLayout)findViewById(R.id.rl_breach);
        rl_maintenance=(RelativeLayout)findViewById(R.id.rl_maintenance);
        rl_record=(RelativeLayout)findViewById(R.id.rl_record);
        electroback=(LinearLayout)findViewById(R.id.electroback);
        tv_invoice_count = (TextView)findViewById(R.id.tv_invoice_count);
        tv_electr_shuoming = (TextView)findViewById(R.id.tv_electr_shuoming);
        // The badge keeps its layout state until the response arrives on the main thread.
        queryInvoiceCount();
        rl_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent=new Intent(ElectronicInvoiceActivity.this,MakeInvoiceActivity.class);
                startActivity(intent);

            }
        });
        rl_breach.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                // The breach row sends 5 and 2 to the shared invoice screen, and the maintenance
                // row sends 4 and 3, so these pairs are what tell the two uses apart.
                type = 5;
                invoiceType = 2;
                Intent intent = new Intent(ElectronicInvoiceActivity.this, MaintenanceInvoiceActivity.class);
                intent.putExtra("title", "违章违约金");
                intent.putExtra("type", type);
                intent.putExtra("invoiceType", invoiceType);
                startActivity(intent);

            }
        });
        tv_electr_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(ElectronicInvoiceActivity.this, H5Activity.class);
                intent.putExtra("title", "发票说明");
                startActivity(intent);
            }
        });

        rl_maintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                type = 4;
                invoiceType = 3;
                Intent intent = new Intent(ElectronicInvoiceActivity.this, MaintenanceInvoiceActivity.class);
                intent.putExtra("title", "维修赔偿");
                intent.putExtra("type", type);
                intent.putExtra("invoiceType", invoiceType);
                startActivity(intent);

            }
        });
        rl_record.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent=new Intent(ElectronicInvoiceActivity.this,InvoiceHistory.class);
                startActivity(intent);

            }
        });
        electroback.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

    }

    /**
     * Reads the login token from the "count" preferences, falling back to an empty string when
     * absent, and posts it with type 1 to the invoice-count endpoint. The call runs on the io
     * scheduler and delivers its result on the main thread, so the callback can touch the TextView
     * directly. Errors are swallowed, so a failed request leaves the badge as it was.
     */
    private void queryInvoiceCount() {
        //获取登录token
        SharedPreferences count = getSharedPreferences("count", Context.MODE_PRIVATE);
        String token = count.getString("token", "");

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("type", 1);
        disposables.add(ApiUtils.getOlderApiRequest().create(AppService.class)
                .queryInvoiceCount(Tools.getGlobalHeaders(this), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InvoiceCountBean>() {
                    @Override
                    public void accept(InvoiceCountBean bean) throws Exception {
                        // Only status 0 changes the badge; any other status leaves its text and
                        // visibility alone. For example, a count of 3 shows "开票中 (3)" and makes
                        // the view visible, while 0 sets GONE so it takes no layout space.
                        if (bean.getStatus() == 0) {
                            if (bean.getInvoiceCount() > 0) {
                                tv_invoice_count.setText("开票中 (" + bean.getInvoiceCount() + ")");
                                tv_invoice_count.setVisibility(View.VISIBLE);
                            } else {
                                tv_invoice_count.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Subscribe
    public void onEventMainThread(String event){
        // Every String posted on the bus reaches this method; only this exact key triggers a
        // refresh, and all others are ignored.
        if(event.equals("submitInvoince")){
            queryInvoiceCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending request stops its callback from touching views after the activity
        // is torn down.
        disposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
