/*
 * Shows the user's invoice history. onCreate reads the saved token from the "count" preferences,
 * creates the loading dialog and requests invoices with status 3. Each returned record is copied
 * into invoiceList and bound to the list view; when nothing comes back, the empty view is shown
 * instead. A ReMailEvent posted on EventBus clears the list, may remember an invoice seq, and
 * repeats the same request so the list can scroll to that invoice. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.InvoiceAdapter;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.ButtonUtils;
import com.renrirex.isv.app.domain.InvoiceBeanResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.event.ReMailEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvoiceHistory extends MyBaseActivity implements View.OnClickListener{
	private SharedPreferences sp;
	private InvoiceAdapter adapter;
	private LinearLayout invo_back;
	private ListView invoice_list;
	private View empty_invoice;
	private String token;
	private String historyInvoice="";// 历史记录的发票seq，用于刷新列表时记录，便于再次进入时能显示此条发票信息
	private TextView tv_invoice_contract;
	/**
	 * Responses append to this list rather than replace it, so refreshData clears it before every
	 * re-query.
	 */
	private ArrayList<InvoiceBeanResult> invoiceList=new ArrayList<InvoiceBeanResult>();
	private Dialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicehistory);
		EventBus.getDefault().register(this);
		sp=getSharedPreferences("count", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		initView();
		// The dialog must exist before queryInvoiceInfo runs, because that method calls
		// customDialog.show() without a null check.
		customDialog = new CustomDialog().loadingDialog(this, "加载中...");
		queryInvoiceInfo(3); // 获取发票历史
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.invo_back:
			finish();
			break;
		case R.id.tv_invoice_contract:
			// The fast-double-click guard is keyed on the view id, so a quick second tap does not
			// open the customer chat twice.
			if(!ButtonUtils.isFastDoubleClick(R.id.tv_invoice_contract))
			{
				UdeskSDKManager.getInstance().entryChat(this);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the loading dialog, posts the token and invoiceStatus on an io thread, and handles the
	 * result on the main thread. Code 0 fills the list; any other code, or a failed request, hides
	 * the list, shows the empty view and a toast.
	 */
	public void queryInvoiceInfo(int invoiceStatus) {
		customDialog.show();
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("token", token);
		parameters.put("invoiceStatus", invoiceStatus);
		ApiUtils.getOlderApiRequest().create(AppService.class)
				.queryInvoiceInfo(Tools.getGlobalHeaders(InvoiceHistory.this), parameters)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscribe<HttpResult<List<InvoiceBeanResult>>>() {
					@Override
					protected void _onNext(HttpResult<List<InvoiceBeanResult>> t) {
						int responseCode = t.getCode();
						switch (responseCode) {
						case 0:
							if (customDialog != null && customDialog.isShowing()) {
								customDialog.dismiss();
							}
							List<InvoiceBeanResult> invoiceList2 = t.getDataList();
							if (invoiceList2.size() > 0) {
								for (int i = 0; i < invoiceList2.size(); i++) {
									// Each record is rebuilt field by field through the ComUtility
									// converters, so the adapter receives string, double and
									// integer values.
									InvoiceBeanResult invoiceBeanResult = new InvoiceBeanResult();
									invoiceBeanResult.setEmail(ComUtility.objectToString(invoiceList2.get(i).getEmail()));
									invoiceBeanResult
											.setInvoiceAmount(ComUtility.objectToDouble(invoiceList2.get(i).getInvoiceAmount()));
									invoiceBeanResult.setInvoiceContent(
											ComUtility.objectToString(invoiceList2.get(i).getInvoiceContent()));
									invoiceBeanResult
											.setInvoiceSeq(ComUtility.objectToString(invoiceList2.get(i).getInvoiceSeq()));
									invoiceBeanResult
											.setInvoiceTitle(ComUtility.objectToString(invoiceList2.get(i).getInvoiceTitle()));
									invoiceBeanResult
											.setUpdatedTime(ComUtility.objectToString(invoiceList2.get(i).getUpdatedTime()));
									invoiceBeanResult.setBuyerTax(ComUtility.objectToString(invoiceList2.get(i).getBuyerTax()));
									invoiceBeanResult.setInvoiceStatus(
											ComUtility.objectToInteger(invoiceList2.get(i).getInvoiceStatus()));
									invoiceBeanResult.setInvoiceTypeDesc(
											ComUtility.objectToString(invoiceList2.get(i).getInvoiceTypeDesc()));
									invoiceList.add(invoiceBeanResult);
								}
								invoice_list.setVisibility(View.VISIBLE);
								empty_invoice.setVisibility(View.GONE);
								// A new adapter is built on every successful response, so the list
								// always reflects the whole current invoiceList.
								adapter = new InvoiceAdapter(InvoiceHistory.this, invoiceList);
								invoice_list.setAdapter(adapter);
								// This jumps to the invoice remembered from the last ReMailEvent.
								// For example, if historyInvoice is "B" and the seqs are ["A",
								// "B", "C"], setSelection(1) is called. If no seq matches, the
								// list keeps its default position.
								if (!TextUtils.isEmpty(historyInvoice)) {
									for (int i = 0; i < invoiceList.size(); i++) {
										if (invoiceList.get(i).getInvoiceSeq().equals(historyInvoice)) {
											invoice_list.setSelection(i);
											break;
										}
									}
								}
							} else {
								invoice_list.setVisibility(View.GONE);
								empty_invoice.setVisibility(View.VISIBLE);
							}
							break;
						default:
							if (customDialog != null && customDialog.isShowing()) {
								customDialog.dismiss();
							}
							invoice_list.setVisibility(View.GONE);
							empty_invoice.setVisibility(View.VISIBLE);
							// The server's own message is shown for a non-zero code; a transport
							// failure in _onError shows a fixed string resource instead.
							Toast.makeText(InvoiceHistory.this, t.getMessage(), Toast.LENGTH_SHORT).show();
							break;
						}
					}

					@Override
					protected void _onError(int code, String message) {
						if (customDialog != null && customDialog.isShowing()) {
							customDialog.dismiss();
						}
						invoice_list.setVisibility(View.GONE);
						empty_invoice.setVisibility(View.VISIBLE);
						Toast.makeText(InvoiceHistory.this, R.string.onexception, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void initView() {
		invo_back=(LinearLayout) findViewById(R.id.invo_back);
		invo_back.setOnClickListener(this);
		empty_invoice=findViewById(R.id.empty_invoice);
		invoice_list=(ListView) findViewById(R.id.invoice_list);
		tv_invoice_contract=(TextView) findViewById(R.id.tv_invoice_contract);
		tv_invoice_contract.setOnClickListener(this);
	}
	
	@Subscribe
	public void refreshData(ReMailEvent reMailEvent){
		invoiceList.clear();
		// An event with an empty seq keeps the previously remembered invoice rather than resetting
		// it.
		if(!TextUtils.isEmpty(reMailEvent.getInvoiceSeq()))
		{
			historyInvoice=reMailEvent.getInvoiceSeq();
		}
		queryInvoiceInfo(3); // 获取发票历史
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register call in onCreate, so events are not delivered to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
