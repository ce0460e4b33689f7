/*
 * Shows the details of a rejected new driving-licence application. onCreate stores the instance in
 * a static field, wires the buttons and calls getData, which loads the user's info with the stored
 * token and fills the masked name, licence type, masked driver code and dates. The loaded
 * UserInfoResult is kept so the update button can pass it on to IdentityUpdataActivity. The
 * contact link opens a Udesk chat.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/**
 * 新申请审核失败详情
 * 
 */
@Route(path = "/app/activity/driveNewFail") 
public class DriveNewFailActivity extends MyBaseActivity {
	/**
	 * Preferences file "count", read only for the login token.
	 */
	private SharedPreferences ps;
	private LinearLayout rl_review_back;
	/**
	 * Set in onCreate so other screens can reach this instance. It is cleared in onDestroy.
	 */
	public static DriveNewFailActivity driveNewFailActivity;
	private TextView tv_review_contact;
	private TextView tv_name, tv_drive_type, tv_drive_id, tv_first_data,
			tv_end_data;
	private TextView tv_address, tv_updata;
	/**
	 * Null until getData succeeds; the update button needs it.
	 */
	private UserInfoResult infoResult;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_drive_fail);
		driveNewFailActivity = this;
		ps = getSharedPreferences("count", MODE_PRIVATE);
		initView();
		getData();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the field still points here, so a newer instance set in its own onCreate
		// is not lost.
		if (driveNewFailActivity == this) {
			driveNewFailActivity = null;
		}
		super.onDestroy();
	}

	private void initView() {
		rl_review_back = (LinearLayout) findViewById(R.id.rl_review_back);
		tv_review_contact = (TextView) findViewById(R.id.tv_review_contact);

		rl_review_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//联系客服
		tv_review_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UdeskSDKManager.getInstance().entryChat(DriveNewFailActivity.this);
			}
		});

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_drive_type = (TextView) findViewById(R.id.tv_drive_type);
		tv_drive_id = (TextView) findViewById(R.id.tv_drive_id);
		tv_first_data = (TextView) findViewById(R.id.tv_first_data);
		tv_end_data = (TextView) findViewById(R.id.tv_end_data);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_updata = (TextView) findViewById(R.id.tv_updata);
		tv_updata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps before the user info has loaded do nothing.
				if (infoResult == null) {
					return;
				}
				// The expiration date is blanked on the kept object itself before it is passed on,
				// so this screen's copy changes too.
				infoResult.setExpirationDate("");
				Intent intent = new Intent(DriveNewFailActivity.this, IdentityUpdataActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", infoResult);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	

	//个人信息接口
	private void getData() {
		String token = ps.getString("token", "");
		TokenBean tokenBean = new TokenBean();
		tokenBean.setToken(token);
		ExHttp.RETROFIT()
			.create(AppService.class)
			.queryUserInfo(Tools.getGlobalHeaders(this),tokenBean)
			.compose(RxHelper.<UserInfoResult>handleResult())
			.subscribe(new RxSubscribe<UserInfoResult>() {
				@Override
				protected void _onNext(UserInfoResult result) {
					infoResult = result;
					if (infoResult != null) {
						if (!TextUtils.isEmpty(infoResult.getUserName())) {
							// One star for each character after the first, so "abc" shows as "a**"
							// and a one-character name shows with no stars.
							int length = infoResult.getUserName().substring(1, infoResult.getUserName().length()).length();
							String stars = "";
							for(int i = 0;i<length;i++){
								stars += "*";
							}
							tv_name.setText(infoResult.getUserName().substring(0, 1) + stars);
						}
						if (!TextUtils.isEmpty(infoResult.getDrivingLicenseType())) {
							tv_drive_type.setText(infoResult.getDrivingLicenseType()+"");
						}
						if (!TextUtils.isEmpty(infoResult.getDriverCode())) {
							// The driver code is displayed only in the form returned by
							// Tools.hideId.
							tv_drive_id.setText(Tools.hideId(infoResult.getDriverCode()));
						}	
						if (!TextUtils.isEmpty(infoResult.getFirstGetLicenseDate())) {
							tv_first_data.setText(infoResult.getFirstGetLicenseDate()+"");
						}
						if (!TextUtils.isEmpty(infoResult.getExpirationDate())) {
							// The expiration date gets the "至" prefix; empty fields keep the
							// layout's default text.
							tv_end_data.setText("至"+infoResult.getExpirationDate()+"");
						}
					}
				}
				
				@Override
				protected void _onError(int code, String message) {
					// Errors only show the message; unlike a successful load, the fields stay
					// unfilled and infoResult stays null.
					Toast_Noicon_Dialog.getToastView(DriveNewFailActivity.this, message);
				}
			});
	}


}
