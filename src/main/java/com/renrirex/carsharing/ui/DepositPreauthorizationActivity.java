/*
 * Guides a user through paying a base deposit and then a vehicle deposit through the UnionPay
 * payment control. onCreate reads the stored token and the caller's extras, builds the views, then
 * getNetData loads the user's deposit info and decides which buttons are enabled and which amounts
 * are shown. A button press calls recharge, which asks the user module for a trade sequence and
 * starts UnionPay. The result comes back in onActivityResult, which reports it through
 * upLoadPayStatus and then either refreshes for the vehicle step or closes and broadcasts refresh
 * events. The vehType, changreSuccess and tradeSeq fields carry state between these steps.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.event.ChargeDepositEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DepositPreauthorizationActivity extends MyBaseActivity {
	private LinearLayout depBack;
	private Button btnPreBase;
	private RelativeLayout rlPreBase;
	private TextView tvPreBase;
	private Button btnPreVehicle;
	private RelativeLayout rlPreVehicle;
	private TextView tvPreVehicle;
	private ImageView imgPreBase;
	private ImageView imgPreVehicle;
	private CustomDialog custom;
	private Dialog customDialog;
	private TextView tvPreAmount;
	private TextView tvPreMessage;
	/**
	 * Read from the "amount" extra, defaulting to 0, and combined with the deposit figures to get
	 * the vehicle charge.
	 */
	private float amount;//充值金额
	private Handler handler = new Handler();
	private DepositInfo depositInfo = new DepositInfo();// 用户充值信息
	/**
	 * Set by each button just before recharge, so onActivityResult and the back handlers know
	 * which deposit was just paid.
	 */
	private int vehType;// 1为基础押金2为车辆押金
	private String fromActivity;
	private TextView tv_pre_deposit;
	/**
	 * Set only after a base payment succeeds while the vehicle step is still pending; back
	 * navigation then also closes DepositRechargeActivity and posts a refresh event.
	 */
	private boolean changreSuccess;
	/**
	 * Stays empty until a charge request returns status 0, so onActivityResult can report the
	 * outcome of that trade.
	 */
	private String tradeSeq = "";
	private String token;
	private SharedPreferences preferences;
	private TextView tvPreYushouquan;
	/**
	 * Read from the "fromType" extra, defaulting to 0; only the value 1 makes finishActivity post
	 * a ChargeDepositEvent.
	 */
	private int fromType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_preauthorization);
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		token = preferences.getString("token", "");
		custom = new CustomDialog();
		// This one loading dialog is shared by getNetData, recharge and both buttons.
		customDialog = custom.loadingDialog(this, "加载中...");
		amount = getIntent().getFloatExtra("amount", 0);
		// Compared with "DepositNoActivity" to choose how the vehicle charge is computed.
		fromActivity = getIntent().getStringExtra("activity");
		fromType = getIntent().getIntExtra("fromType",0);
		initView();
		getNetData();
	}

	private void initView() {
		depBack = (LinearLayout) findViewById(R.id.dep_back);
		depBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Same rule as onKeyDown: after a successful base payment, leaving also closes the
				// recharge screen and asks it to refresh.
				if (vehType == 1 && changreSuccess) {
					finish();
					if(DepositRechargeActivity.instance!=null){
						DepositRechargeActivity.instance.finish();
					}
					EventBus.getDefault().post(new DepositEventBus("refreshActivity",""));
				}else{
					finish();
				}
			}
		});
		tvPreYushouquan = (TextView) findViewById(R.id.tv_pre_yushouquan);
		tvPreAmount = (TextView) findViewById(R.id.tv_pre_amount);
		tvPreMessage = (TextView) findViewById(R.id.tv_pre_message);
		tv_pre_deposit = (TextView) findViewById(R.id.tv_pre_deposit);
		tv_pre_deposit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("title", "押金说明");
				intent.putExtra("pageUrl", "?localtion=deposit");
				intent.setClass(DepositPreauthorizationActivity.this,ProvisionExpActivity.class);
				startActivity(intent);
			}
		});
		rlPreBase = (RelativeLayout) findViewById(R.id.rl_pre_base);
		tvPreBase = (TextView) findViewById(R.id.tv_pre_base);
		btnPreBase = (Button) findViewById(R.id.btn_pre_base);
		imgPreBase = (ImageView) findViewById(R.id.img_pre_base);

		rlPreVehicle = (RelativeLayout) findViewById(R.id.rl_pre_vehicle);
		tvPreVehicle = (TextView) findViewById(R.id.tv_pre_vehicle);
		btnPreVehicle = (Button) findViewById(R.id.btn_pre_vehicle);
		imgPreVehicle = (ImageView) findViewById(R.id.img_pre_vehicle);
		// Two decimals plus a trailing space, so an amount of 1500 shows as "1500.00 ".
		tvPreAmount.setText("" + String.format("%.2f ", amount));
		btnPreBase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				customDialog.show();
				// The dialog is dismissed after 2 seconds whether or not the charge request has
				// answered.
				handler.postDelayed(new Runnable() {
					public void run() {
						customDialog.dismiss();
					}
				}, 2000);
				vehType = 1;
				// Charges the standard base deposit from the last loaded depositInfo, which starts
				// as an empty DepositInfo until getNetData returns.
				recharge(depositInfo.getStandardBaseDeposit(), vehType);
			}
		});
		btnPreVehicle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				customDialog.show();
				handler.postDelayed(new Runnable() {
					public void run() {
						customDialog.dismiss();
					}
				}, 2000);
				vehType = 2;
				// From DepositNoActivity the vehicle charge is Tools.sub(amount, standard base
				// deposit); from any other caller it is Tools.add(amount, current vehicle
				// deposit).
				if (fromActivity.equals("DepositNoActivity")) {
					recharge(Tools.sub(amount, depositInfo.getStandardBaseDeposit()),
							vehType);
				} else {
					recharge(Tools.add(amount, depositInfo.getVehicleDeposit()),
							vehType);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 处理银联手机支付控件返回的支付结果
		 */
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String status = data.getExtras().getString("pay_result");
		if (status == null) {
			return;
		}
		// Matched without regard to case; any status other than success, fail or cancel is ignored
		// and not uploaded.
		if (status.equalsIgnoreCase("success")) {
			msg = ""  + "支付成功";
			Toast_Dialog.getToastView(this, msg);
			// The screen closes when a base payment leaves no vehicle step (vehicle deposit 0 and
			// its row hidden by getNetData) or when the vehicle deposit was paid.
			if ((vehType == 1 && depositInfo
					.getVehicleDeposit() == 0 && rlPreVehicle.getVisibility() == View.GONE)
					|| vehType == 2) {
				// The upload request is started before finish, so the report is still sent as the
				// screen closes.
				upLoadPayStatus(tradeSeq,0);
				finish();
				finishActivity();
			} else {
				// Otherwise the base step is done: the flag changes what back does, and reloading
				// the data moves the UI to the vehicle step.
				changreSuccess = true;
				getNetData();
				upLoadPayStatus(tradeSeq,0);
			}
		} else if (status.equalsIgnoreCase("fail")) {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			// Failure and cancel are both reported to the server as -1.
			upLoadPayStatus(tradeSeq,-1);
		} else if (status.equalsIgnoreCase("cancel")) {
			upLoadPayStatus(tradeSeq,-1);
			Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Switches the UI to the vehicle-deposit step: hides the base button, shows the base image,
	 * enables and restyles the vehicle button, and rewrites the amount labels.
	 */
	private void setNotFreeUi() {
		btnPreBase.setVisibility(View.GONE);
		imgPreBase.setVisibility(View.VISIBLE);
		btnPreVehicle.setEnabled(true);
		tvPreAmount.setText(String.format("%.2f ",
				Tools.add(amount, depositInfo.getVehicleDeposit())));
		btnPreVehicle.setBackgroundResource(R.drawable.new_btn);
		tvPreMessage.setTextColor(getResources().getColor(R.color.textcolor));
		// The message reports the base deposit already paid and the vehicle amount due, computed
		// the same way as in the vehicle button handler.
		if (fromActivity.equals("DepositNoActivity")) {
			tvPreVehicle.setText("车辆押金 "
					+ String.format(
							"%.2f ",
							Tools.sub(amount,
									depositInfo.getStandardBaseDeposit()))
					+ "元");
			tvPreMessage.setText("已充值基础押金"
					+ String.format("%.2f ", depositInfo.getBaseDeposit())
					+ "元,请充值车辆押金"
					+ String.format(
							"%.2f ",
							Tools.sub(amount,
									depositInfo.getStandardBaseDeposit()))
					+ "元");
		} else {
			tvPreVehicle.setText("车辆押金 "
					+ String.format("%.2f ",
							Tools.add(amount, depositInfo.getVehicleDeposit()))
					+ "元");
			tvPreMessage.setText("已充值基础押金"
					+ String.format("%.2f ", depositInfo.getBaseDeposit())
					+ "元,请充值车辆押金"
					+ String.format("%.2f ",
							Tools.add(amount, depositInfo.getVehicleDeposit()))
					+ "元");
		}
	}

	private void getNetData() {
		customDialog.show();
		TokenBean tokenBean = new TokenBean();
		tokenBean.setToken(token);
		ExHttp.RETROFIT()
				.create(AppService.class)
				.queryUserDepositInfo(Tools.getGlobalHeaders(this), tokenBean)
				.compose(RxHelper.<DepositInfo>handleResult())
				.subscribe(new RxSubscribe<DepositInfo>() {
					@Override
					protected void _onNext(DepositInfo depositInfo) {
						customDialog.dismiss();
						// Replaces the field with the server result, which may be null; the check
						// below then leaves the UI untouched.
						DepositPreauthorizationActivity.this.depositInfo = depositInfo;
						if (DepositPreauthorizationActivity.this.depositInfo != null) {
							tvPreBase.setText("基础押金 "
									+ String
											.format("%.2f ",(float) depositInfo.getStandardBaseDeposit())
									+ "元");
							tvPreVehicle.setText("车辆押金 "
									+ String
											.format("%.2f ",
													Tools.sub(amount,depositInfo.getStandardBaseDeposit()))
									+ "元");
							// A base deposit that differs from the standard amount counts as
							// unpaid.
							if (depositInfo.getBaseDeposit() != depositInfo.getStandardBaseDeposit()) {// 未缴纳基础押金
								// A free-deposit level of 0 keeps the vehicle button disabled
								// until the base deposit is paid; any other level goes straight to
								// the vehicle step.
								if (depositInfo.getFreeDepositLevel() == 0F) {// 未免押
									btnPreVehicle.setEnabled(false);
									btnPreVehicle.setBackgroundResource(R.drawable.new_btn_white);
									// Hiding the vehicle row when nothing is left to pay lets
									// onActivityResult close the screen after the base payment.
									if (Tools.sub(amount,depositInfo.getStandardBaseDeposit())==0F) {
										rlPreVehicle.setVisibility(View.GONE);
									}
								} else {// 免押
									setNotFreeUi();
								}
							} else {// 缴纳过基础押金
								setNotFreeUi();
							}
						}
					}

					@Override
					protected void _onError(int code, String message) {
						customDialog.dismiss();
						// Error code 1 opens LoginActivity; every other error shows the server
						// message.
						if (code == 1) {
							Intent intent = new Intent(DepositPreauthorizationActivity.this,LoginActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(DepositPreauthorizationActivity.this, message, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * 充值接口
	 * 
	 */

	private void recharge(float amount, int vehType) {
		// The parameters shadow the amount and vehType fields, so this method uses only the values
		// passed in.
		ChargeAccountInput input = new ChargeAccountInput();
		input.setToken(token);
		input.setChargeType(5);
		input.setPayType(2);
		if (vehType == 1) {
			// Float to String concatenation, so 500f is sent as "500.0"; a base charge fills
			// amount and a vehicle charge fills vehicleAmount.
			input.setAmount(amount+"");
		} else {
			input.setVehicleAmount(amount+"");
		}
		RouteUtils.getUserModuleService().chargeDeposit(input).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChargeResult>(){
			@Override
			public void accept(ChargeResult chargeResult) throws Exception {
				// Status 0 means a trade was created; its sequence is kept for upLoadPayStatus,
				// and UnionPay is built with it and the additional info, while the instance itself
				// is not kept.
				if (chargeResult.getStatus() == 0) {
					tradeSeq = chargeResult.getTradeSeq();
					@SuppressWarnings("unused")
					UnionPay unionPay = new UnionPay(DepositPreauthorizationActivity.this,chargeResult.getTradeSeq(),handler,null,chargeResult.getAdditionalInfo());
				} else {
					customDialog.dismiss();
					Toast.makeText(DepositPreauthorizationActivity.this, ""+chargeResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		},new Consumer<Throwable>() {
			
			@Override
			public void accept(Throwable throwable) throws Exception {
				// On a request error only a toast is shown; tradeSeq keeps its previous value and
				// the loading dialog relies on the 2-second dismissal.
				Toast.makeText(DepositPreauthorizationActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 支付成功后关闭页面并通知刷新数据
	 */
	private void finishActivity() {
		// Closes the recharge screen if it is still alive, then posts refresh events on both
		// EventBus and BusManager.
		if(DepositRechargeActivity.instance!=null){
			DepositRechargeActivity.instance.finish();
		}
		EventBus.getDefault().post(new RechargeEventBus("depositreturn"));
		// Posted as a plain String too, so subscribers that take String also receive it.
		EventBus.getDefault().post("depositreturn");
		BusManager.getBus().post(new RefreshUserFragmentData());
		if(fromType == 1){
			EventBus.getDefault().post(new ChargeDepositEvent(1));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Handled the same way as the on-screen back button; the event is still passed to
			// super afterwards.
			if (vehType == 1 && changreSuccess) {
				finish();
				if(DepositRechargeActivity.instance!=null){
					DepositRechargeActivity.instance.finish();
				}
				EventBus.getDefault().post(new DepositEventBus("refreshActivity",""));
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 为了统计支付失败和支付成功需要上传支付结果
	 * @param tradeSeq
	 * @param tradeResult 0：成功；-1：失败
	 */
	private void upLoadPayStatus(String tradeSeq,int tradeResult) {
		// The request's result is ignored because both callbacks are empty, so a failed upload is
		// not retried or shown.
		Map<String,Object> map = new HashMap<>();
		map.put("token",token);
		map.put("outTradeSeq",tradeSeq);
		map.put("tradeStatus",tradeResult);
		ApiUtils.getOlderApiRequest().create(AppService.class)
				.uploadOrderPayStatus(Tools.getGlobalHeaders(this),map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxSubscribe<HttpResult<Void>>() {
					@Override
					protected void _onError(int code, String msg) {
					
					}

					@Override
					protected void _onNext(HttpResult<Void> result) {
					
					}
				});
	}
}
