/*
 * Listens for JPush broadcasts and branches on the intent action. A registration broadcast stores
 * the registration ID under the preference key "channelId" through BLUtils. A received
 * notification is forwarded as a BaiduPushEvent, carrying its title and alert text, over the
 * BusManager bus. Message-received and notification-opened broadcasts fall into empty branches.
 */
package com.telnerex.module_main.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.event.BaiduPushEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;

/**
 * 接收自定义消息,打开应用等通知的广播接收器
 */

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushReceiver";

	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			if (bundle != null){
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				// regId is null when the extra is absent, and it is passed on unchanged.
				BLUtils.setStringValue(context,"channelId",regId);
			}
		}else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			String title ="提示";
			String msg ="";
			if (bundle != null){
				// getString returns null for a missing key, so the defaults "提示" and "" survive
				// only when the whole bundle is null.
				title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				msg  = bundle.getString("cn.jpush.android.ALERT");
			}
			BusManager.getBus().post(new BaiduPushEvent(title,msg));
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			
		}
	}

}
