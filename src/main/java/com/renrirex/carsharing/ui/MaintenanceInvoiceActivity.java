/*
 * Lists charges that still need an invoice, grouped by payment day, lets the user tick orders, and
 * passes the ticked orders to InvoinceInfoActivity. onCreate reads title, type and invoiceType
 * from the intent. It then calls initView, which creates the adapter, the groups list and the
 * loading dialog, before initData and initListener, because both of those use these objects. The
 * running totals orderCount and orderMoney are recomputed by the select-all listener and by the
 * "Group_CheckBox_Click" EventBus string. The "submitInvoince" string closes the screen. Next
 * proceeds only when orderMoney is at least 10.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.expandadapter.InvoiceExpandAdapter;
import com.renrirex.carsharing.expandadapter.bean.Child;
import com.renrirex.carsharing.expandadapter.bean.Group;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.WaitMakeInvoiceInfo;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 维保增值服务开发票
 */
public class MaintenanceInvoiceActivity extends MyBaseActivity {
	private Handler handler = new Handler();
	private Dialog progressDialog;
	private ExpandableListView expandListvie;
	private CheckBox checkbox_checkall;
	private TextView tv_invoice_sort;
	private ArrayList<String> checkSeq = new ArrayList<String>(); // 存放选中订单Seq
	private ArrayList<String> notcheckSeq = new ArrayList<String>(); // 存放未选中订单Seq
	/**
	 * The key is the payment day as an integer. The first ten characters of gmtPayment, in the
	 * form yyyy-MM-dd, have their dashes removed to give yyyyMMdd. All charges paid on the same
	 * day share one Group.
	 */
	private Map<Integer, Group> groupData = new HashMap<>();
	private ArrayList<Group> groups;
	private InvoiceExpandAdapter adapter;
	private SharedPreferences sp;

	private LinearLayout tv_withoutdata;
	private TextView tv_invoice_illustrate;// 发票说明
	/**
	 * orderCount and orderMoney are shared by the select-all listener, the EventBus handler and
	 * the Next button, and Next reads whatever value was computed last.
	 */
	private int orderCount; // 勾选的订单数量
	private double orderMoney; // 勾选的订单总金额
	private int invoiceType;
	private LinearLayout ly_mbottom;
	private TextView tv_order_tip1;
	private TextView tv_order;
	private TextView tv_order_money;
	private Button btn_nextstep;// 下一步按钮
	private LinearLayout invcice_back;
	private TextView risk_title;
	private String title;
	private int type;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mbinvoice);
		EventBus.getDefault().register(this);
		sp = MaintenanceInvoiceActivity.this.getSharedPreferences("count", Context.MODE_PRIVATE);
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		invoiceType = getIntent().getIntExtra("invoiceType", 0);
		initView();
		// The order matters: initView must run first, because initData immediately calls
		// progressDialog.show() and fills groups and adapter.
		initData();
		initListener();
	}

	private void initData() {
		progressDialog.show();
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("token", sp.getString("token", ""));
		parameters.put("type", type);
		ApiUtils.getOlderApiRequest().create(AppService.class)
				.queryWaitMakeInvoiceCharge(Tools.getGlobalHeaders(MaintenanceInvoiceActivity.this), parameters).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscribe<HttpResult<List<WaitMakeInvoiceInfo>>>() {
					@Override
					protected void _onNext(HttpResult<List<WaitMakeInvoiceInfo> > t) {
						if (t.getCode() == 0) {
							List<WaitMakeInvoiceInfo> waitMakeInvoiceInfos = t.getDataList();
							// Both collections are cleared before they are rebuilt, so a reload
							// does not duplicate groups.
							groupData.clear();
							groups.clear();
							if (waitMakeInvoiceInfos.size() > 0) {
								int size = waitMakeInvoiceInfos.size();
								for (int i = 0; i < size; i++) {
									String outTradeSeq=ComUtility.objectToString(waitMakeInvoiceInfos.get(i).getOutTradeSeq());
									String pickShopName=ComUtility.objectToString(waitMakeInvoiceInfos.get(i).getPickShopName());
									String returnShopName=ComUtility.objectToString(waitMakeInvoiceInfos.get(i).getReturnShopName());
									double amount=ComUtility.objectToDouble(waitMakeInvoiceInfos.get(i).getAmount());
									int payType=ComUtility.objectToInteger(waitMakeInvoiceInfos.get(i).getPayType());
									String gmtPayment=ComUtility.objectToString(waitMakeInvoiceInfos.get(i).getGmtPayment());
									// A charge whose gmtPayment is shorter than ten characters
									// gets no key, so it is left out of every group and never
									// shown.
									if(gmtPayment.length()>=10){
										int key=ComUtility.objectToInteger(gmtPayment.substring(0, 10).replace("-", ""));
										if (groupData.containsKey(key)) {
											groupData.get(key).addChildrenItem(new Child(outTradeSeq, pickShopName,
													returnShopName, amount,payType,gmtPayment));
										} else {
											// The group title is the numeric key as text, which
											// sort later parses back to an integer for comparison.
											Group group = new Group(key + "");
											group.addChildrenItem(new Child(outTradeSeq, pickShopName,
													returnShopName, amount,payType,gmtPayment));
											groupData.put(key, group);
										}
									}
								}

								// HashMap iteration order is unspecified, so groups are copied out
								// here and then sorted explicitly.
								Iterator<Map.Entry<Integer, Group>> entryIterator = groupData.entrySet().iterator();
								while (entryIterator.hasNext()) {
									Group value = entryIterator.next().getValue();
									groups.add(value);
								}
								sort(groups);// 使其年月日有序排列、

								expandListvie.setVisibility(View.VISIBLE);
								// Nothing is selected after a load, so the Next button starts in
								// its inactive style.
								btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
								adapter.changeData(groups);
								expandView(groups);
							} else {
								ly_mbottom.setVisibility(View.GONE);
								tv_withoutdata.setVisibility(View.VISIBLE);
								expandListvie.setVisibility(View.GONE);
							}
						}else{ Toast.makeText(MaintenanceInvoiceActivity.this, ""+t.getMessage(), Toast.LENGTH_LONG).show();}
						// The dialog is dismissed after both the success and the non-zero-code
						// branches.
						progressDialog.dismiss();
					}
					@Override
					protected void _onError(int code, String message) {
						progressDialog.dismiss();
						Toast.makeText(MaintenanceInvoiceActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
						// On failure the empty view is shown, but the list visibility is left
						// unchanged.
						tv_withoutdata.setVisibility(View.VISIBLE);
					}
				});
	}


	private void initListener() {
		tv_invoice_illustrate.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				UdeskSDKManager.getInstance().entryChat(MaintenanceInvoiceActivity.this);
			}
		});
		invcice_back.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
		checkbox_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
				// isPressed filters out programmatic changes, such as setChecked in
				// onEventMainThread. Without this check, syncing the box would re-run the
				// select-all loop and overwrite the user's individual ticks.
				if(buttonView.isPressed()) {
					progressDialog.show();
					ArrayList<Group> groupes = adapter.getData();
					orderCount = 0;
					orderMoney = 0;

					for (int i = 0; i < groupes.size(); i++) {
						Group group = groupes.get(i);
						group.setChecked(isChecked);
						for (int j = 0; j < group.getChildrenCount(); j++) {
							Child cheild = group.getChildItem(j);
							cheild.setChecked(isChecked);
							// When checking, every child is counted and its amount added. For
							// example, children of 3.5 and 7 give orderCount 2 and orderMoney
							// 10.5, which activates the button. When unchecking, the totals are
							// simply kept at zero.
							if (isChecked) {
								orderCount++;
								orderMoney = ComUtility.add(cheild.getAmount(),ComUtility.objectToDouble(orderMoney));
							} else {
								orderCount = 0;
								orderMoney = 0;
							}
						}
					}
					adapter.changeData(groupes);
					if (isChecked) {
						tv_order.setText(orderCount + "");
						tv_order_money.setText(String.format("%.2f", orderMoney));
						checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));
					} else {
						tv_order.setText("0");
						tv_order_money.setText("0.00");
						checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));
					}

					// Selections totalling under 10 leave the button in its inactive style; this
					// same threshold is repeated in the Next handler and in the EventBus handler.
					if (orderMoney < 10) {
						btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
					} else {
						btn_nextstep.setBackgroundResource(R.drawable.new_btn);
					}
					progressDialog.dismiss();
				}
			}
		});
		btn_nextstep.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// 判断是否满足提交金额
				if (orderMoney < 10) {
					btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
				} else {
					btn_nextstep.setBackgroundResource(R.drawable.new_btn);
					// Selected order numbers are joined with a trailing '#'. For example, orders A
					// and B give "A#B#", and the receiving screen gets this string unchanged.
					String seq = "";

					ArrayList<Group> groupes = adapter.getData();
					if (groupes != null && groupes.size() > 0) {
						for (int i = 0; i < groupes.size(); i++) {
							Group group = groupes.get(i);
							for (int j = 0; j < group.getChildrenCount(); j++) {
								Child cheild = group.getChildItem(j);
								if (cheild.getChecked())
									seq += cheild.getOutTradeSeq() + "#"; // 存放选中信息单号
							}
						}
					}

					Intent intent = new Intent(MaintenanceInvoiceActivity.this, InvoinceInfoActivity.class);
					// The amount is the total from the last selection change and is not recomputed
					// from the ticked children here.
					intent.putExtra("orderMoney", orderMoney);
					intent.putExtra("seq", seq);
					intent.putExtra("invoiceType", invoiceType);
					startActivity(intent);
				}
			}
		});
	}

	// 控制列表展开
	private void expandView(ArrayList<Group> groups) {
		for (int i = 0; i < groups.size(); i++) {
			expandListvie.expandGroup(i);
		}
	}

	/**
	 * Sorts groups in place by their numeric yyyyMMdd title from largest to smallest, so the most
	 * recent payment day is listed first. Equal titles compare as 0.
	 */
	private void sort(ArrayList<Group> groups) {
		Collections.sort(groups, new Comparator<Group>() {
			@Override
			public int compare(Group o1, Group o2) {
				String title1 = o1.getTitle();
				String title2 = o2.getTitle();
				Integer time1=ComUtility.objectToInteger(title1);
				Integer time2=ComUtility.objectToInteger(title2);
				// 倒序排列
				if(time1>time2)
					return -1;
				else if(time1<time2)
					return 1;
				else
					return 0;
			}
		});
	}

	@Subscribe
	public void onEventMainThread(String tag) {
		// The string tags are posted on EventBus; any other tag is ignored.
		switch (tag) {
		case "Group_CheckBox_Click":// 选中状态
			checkSeq.clear(); // 清空
			notcheckSeq.clear(); // 清空
			ArrayList<Group> groups = adapter.getData();
			orderCount = 0;
			orderMoney = 0;
			// This starts as true, so a list with no children counts as all checked; the
			// groups.size() check below then forces the box off when there are no groups.
			boolean isAllChecked = true;
			// Rebuilds checkSeq, notcheckSeq and both totals from the children's current checked
			// flags, rather than adjusting the previous totals.
			for (int i = 0; i < groups.size(); i++) {
				Group group = groups.get(i);
				for (int j = 0; j < group.getChildrenCount(); j++) {
					Child cheild = group.getChildItem(j);
					if (cheild.getChecked()) {
						checkSeq.add(cheild.getOutTradeSeq());
						orderCount++;
						orderMoney = ComUtility.add(cheild.getAmount(),ComUtility.objectToDouble(orderMoney));
					} else {
						notcheckSeq.add(cheild.getOutTradeSeq());
						isAllChecked = false;
					}
				}
			}
			tv_order.setText(orderCount + "");
			tv_order_money.setText(String.format("%.2f ", orderMoney));
			if (isAllChecked) {
				// This is a programmatic setChecked, so the select-all listener sees isPressed
				// false and does not touch the children.
				checkbox_checkall.setChecked(isAllChecked);
				checkbox_checkall.setTextColor(getResources().getColor(R.color.grayleft));
			} else {
				checkbox_checkall.setChecked(isAllChecked);
				checkbox_checkall.setTextColor(getResources().getColor(R.color.textcolor));
			}
			if (groups.size() == 0) {
				checkbox_checkall.setChecked(false);
			}
			if (orderMoney < 10) {
				btn_nextstep.setBackgroundResource(R.drawable.new_btn_white);
			} else {
				btn_nextstep.setBackgroundResource(R.drawable.new_btn);
			}
			progressDialog.dismiss();
			break;
		case "submitInvoince":
			// This screen closes when the follow-up screen reports a submitted invoice.
			finish();
			break;
		}
	}

	private void initView() {
		tv_invoice_sort = (TextView) findViewById(R.id.tv_invoice_sort);
		expandListvie = (ExpandableListView) findViewById(R.id.mexpandListvie);
		checkbox_checkall = (CheckBox) findViewById(R.id.mcheckbox_checkall);
		risk_title=(TextView) findViewById(R.id.risk_title);
		risk_title.setText(""+title);

		tv_withoutdata = (LinearLayout) findViewById(R.id.tv_mwithoutdata);
		tv_invoice_illustrate = (TextView) findViewById(R.id.tv_minvoice_illustrate);

		tv_order_tip1 = (TextView) findViewById(R.id.tv_morder_tip1);
		tv_order = (TextView) findViewById(R.id.tv_morder);
		tv_order_money = (TextView) findViewById(R.id.tv_morder_money);
		invcice_back = (LinearLayout) findViewById(R.id.minvcice_back);

		ly_mbottom = (LinearLayout) findViewById(R.id.ly_mbottom);
		btn_nextstep = (Button) findViewById(R.id.btn_mnextstep);

		groups = new ArrayList<>();
		adapter = new InvoiceExpandAdapter(this);
		// The adapter receives invoiceType before it is attached. It also acts as the child click
		// listener, which lets it toggle children and post "Group_CheckBox_Click".
		adapter.setInvoiceType(invoiceType);
		expandListvie.setAdapter(adapter);
		expandListvie.setOnChildClickListener(adapter);
		progressDialog = new CustomDialog().loadingDialog(this, "加载中...");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register call in onCreate, so string events are not delivered after
		// the activity is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
