/*
 * Shows an invoice's amount and content from intent extras, then fetches its line items through
 * the older API client and fills the list when they arrive. The request runs on the IO scheduler
 * and its result is handled on the main thread, so the adapter can be set directly. A nonzero
 * code, a missing list or a transport error shows a toast instead and leaves the list empty.
 */
package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.AmountdetailsAdapter;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.AmountDetailResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The charges an invoice covers: its amount and content, then one row per order or E-coin recharge. */
public class AmountDetails extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The amount extra is then shown with two decimals, for example 12.5 as 12.50 and a
        // missing extra as 0.00; String.format uses the default locale, so some locales show a
        // comma.
        setContentView(R.layout.activity_amount_details);
        ((TextView) findViewById(R.id.invoice_amount)).setText(String.format("%.2f", getIntent().getDoubleExtra("invoiceAmount", 0)));
        ((TextView) findViewById(R.id.invoice_amount_content)).setText(getIntent().getStringExtra("invoiceContent"));
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // final so the subscriber can set its adapter later.
        final ListView listView = (ListView) findViewById(R.id.invoice_list);
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(this));
        // A missing invoiceSeq extra is sent as null.
        params.put("invoiceSeq", getIntent().getStringExtra("invoiceSeq"));
        ApiUtils.getOlderApiRequest().create(AppService.class)
                .queryInvoiceDetail(Tools.getGlobalHeaders(this), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<AmountDetailResult>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<AmountDetailResult>> result) {
                        // Copies the rows into a new ArrayList so the adapter does not share the
                        // response's list.
                        if (result.getCode() == 0 && result.getDataList() != null) {
                            listView.setAdapter(new AmountdetailsAdapter(AmountDetails.this, new ArrayList<>(result.getDataList())));
                        } else {
                            // Appending an empty string turns a null message into the text null
                            // instead of throwing.
                            Toast.makeText(AmountDetails.this, result.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Toast.makeText(AmountDetails.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
