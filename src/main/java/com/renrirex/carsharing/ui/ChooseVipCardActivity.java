/*
 * Lists the organization's valid VIP cards and turns a tap on a card into a vehicle booking
 * request. The booking details come from the launching intent, and the token and authId come from
 * the "count" preferences. Card positions in cardList must match the rows the adapter shows,
 * because the click handler reads the card number from cardList. If the booking succeeds, the
 * activity closes itself and the static OrgUserMeaageActivity instance; if the server returns code
 * 1, it opens the login screen. Every request is added to one CompositeDisposable, which onDestroy
 * clears.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.ChooseVipCardAdapter;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.OrgCardResultBean;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择VIP卡
 *
 */
public class ChooseVipCardActivity extends MyBaseActivity {
	private LinearLayout choosevipcard_backImg;
	private ListView vipcard_listview;
	private ChooseVipCardAdapter adapter;
	private SharedPreferences sp;
	/**
	 * Replaced by the server list on each successful load; a row click indexes it with the row
	 * position.
	 */
	private List<OrgCardResultBean> cardList = new ArrayList<OrgCardResultBean>();
	private final CompositeDisposable disposables = new CompositeDisposable();

	private String userName, phone;
	private String shiyou;

	private String token;
	private String authId;
	private String vin;
	private int shopSeq;
	private int IsInsurance,isDriverInsurance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_choosevipcard);

		sp = getSharedPreferences("count", MODE_PRIVATE);
		choosevipcard_backImg = (LinearLayout) findViewById(R.id.choosevipcard_backImg);
		vipcard_listview = (ListView) findViewById(R.id.vipcard_listview);

		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		phone = intent.getStringExtra("phone");
		shiyou = intent.getStringExtra("shiyou");

		token = sp.getString("token", "");
		authId = sp.getString("authId", "");
		vin = getIntent().getStringExtra("vin");
		// shopSeq defaults to -1 and the two insurance flags default to 0 when the intent lacks
		// them.
		shopSeq = getIntent().getIntExtra("shopSeq",-1);
		IsInsurance = getIntent().getIntExtra("IsInsurance",0);
		isDriverInsurance = getIntent().getIntExtra("isDriverInsurance",0);

		getVipCradInfo();
		setListener();
	}

	private void getVipCradInfo() {
		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("token", token);
		arg.put("orgId", sp.getString("authId", ""));
		arg.put("cardStatus", 0);// 状态 0-有效，1-无效
		disposables.add(ApiUtils.getOlderApiRequest().create(AppService.class)
				.queryOrgCardList(Tools.getGlobalHeaders(this), arg)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HttpResult<List<OrgCardResultBean>>>() {
					@Override
					public void accept(HttpResult<List<OrgCardResultBean>> result) throws Exception {
						// Only code 0 with a non-empty list replaces the cards and the adapter;
						// code -1 shows the server message, and any other code is ignored without
						// feedback.
						if (result.getCode() ==0){
							if (result.getDataList() != null
									&& result.getDataList().size() > 0) {
								cardList.clear();
								cardList = result.getDataList();
								adapter = new ChooseVipCardAdapter(ChooseVipCardActivity.this,
										result.getDataList());
								vipcard_listview.setAdapter(adapter);
							}
						}else if (result.getCode() == -1) {
							Toast.makeText(ChooseVipCardActivity.this, "" + result.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Toast.makeText(ChooseVipCardActivity.this, R.string.onexception,
								Toast.LENGTH_LONG).show();
					}
				}));
	}

	private void setListener() {

		vipcard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view,position);
				Map<String, Object> arg = new HashMap<String, Object>();
				arg.put("token", token);
				arg.put("authId", authId);
				arg.put("vin", vin);
				// Return-day values "0" and "1" send an empty planned return time; any other value
				// is converted by DateUtil.getPlanData with "00" appended.
				if (ApiUtils.getValue(context, "return_day")
						.equals("0")
						|| ApiUtils.getValue(context, "return_day")
								.equals("1")) {
					arg.put("planreturndatetime", "");
				} else {
					arg.put("planreturndatetime",
							DateUtil.getPlanData(ApiUtils.getValue(context,
									"return_day")) + "00");
				}

				arg.put("planpickupstoreseq", shopSeq);
				// Depends on cardList holding the same list the adapter was built from, so that
				// row positions line up.
				arg.put("cardNo", cardList.get(position).getCardNo());
				arg.put("userName", userName);
				arg.put("mobilePhone", phone);
				arg.put("remark", shiyou);
				arg.put("origin", "evcardandroid");
				arg.put("isInsurance", IsInsurance);
				arg.put("isDriverInsurance", isDriverInsurance);
				// The stored fee id is converted to an Integer before it is sent.
				arg.put("feeId", ComUtility.objectToInteger(ApiUtils.getValue(ChooseVipCardActivity.this, "feeId")));

				// The booking goes through getnewApiRequest, while the card list came from
				// getOlderApiRequest.
				disposables.add(ApiUtils.getnewApiRequest().create(AppService.class).orderVehicle(Tools.getGlobalHeaders(ChooseVipCardActivity.this),arg)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<HttpResult<OrderVehicleResultBean>>() {
							@Override
							public void accept(HttpResult<OrderVehicleResultBean> result) throws Exception {
								// Code 0 means the booking succeeded, code 1 sends the user to log
								// in without closing this screen, and other codes show the server
								// message.
								if (result.getCode()==0){
									Toast.makeText(ChooseVipCardActivity.this,"预约成功!",Toast.LENGTH_LONG).show();
									// Closes the earlier organization-user screen through its
									// static field, so that instance must still be set when a
									// booking succeeds.
									OrgUserMeaageActivity.orgUserActivity.finish();
									ChooseVipCardActivity.this.finish();
								}else if (result.getCode()==1) {
									Intent intent = new Intent();
									intent.setClass(ChooseVipCardActivity.this, LoginActivity.class);
									startActivity(intent);
								}else {
									Toast.makeText(ChooseVipCardActivity.this, ""+result.getMessage(),Toast.LENGTH_LONG).show();
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								Toast.makeText(ChooseVipCardActivity.this, R.string.onexception,Toast.LENGTH_LONG).show();
							}
						}));

			}
		});
		choosevipcard_backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				ChooseVipCardActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Disposing pending requests before super.onDestroy stops their callbacks from showing
		// toasts or touching views after the activity is gone.
		disposables.clear();
		super.onDestroy();
	}
}
