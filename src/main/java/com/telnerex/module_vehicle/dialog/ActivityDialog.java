/*
 * Shows a promotional dialog that cannot be cancelled; its picture is downloaded with Universal
 * Image Loader and drawn at a fixed size once loaded. The dialog ends in one of two ways. The
 * close button plays an animation on the picture and dismisses when it finishes. Tapping the
 * picture dismisses at once and opens a page built from the title and address given to the
 * constructor. Both paths post a ClearnDialogEvent on the BusManager bus before dismissing, and
 * both clicks are reported to the Sensors Data tracker.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.event.ClearnDialogEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 活动dialog
 */
public class ActivityDialog extends Dialog {

	private Context context;
	private String bigPicUrl;
	private String activityTitle;
	/**
	 * Page address handed to RouteUtils.startHelpRegisterActivate, together with activityTitle,
	 * when the picture is tapped.
	 */
	private String webUrl;
	private ImageView img;
	private ImageView huodong_close;
	private TextView huodong_text;

	public ActivityDialog(Context context, String bigPicUrl,
			String activityTitle, String webUrl) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.bigPicUrl = bigPicUrl;
		this.activityTitle = activityTitle;
		this.webUrl = webUrl;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_activity, null);
		setContentView(view);
		// With this set, the back key and outside taps do not close the dialog; only the two click
		// paths below end it.
		setCancelable(false);// Dialog不可取消
		img = (ImageView) view.findViewById(R.id.huodong_topimage);
		huodong_close = (ImageView) view.findViewById(R.id.huodong_close);
		huodong_text = (TextView) view.findViewById(R.id.huodong_text);
		// The cast requires the picture's parent in dialog_activity to be a LinearLayout. The
		// picture is fixed at 295 by 400 dp.
		LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		LP.width = Tools.dp2px(context, 295.0f);
		LP.height = Tools.dp2px(context, 400.0f);
		img.setLayoutParams(LP);

		// The load runs asynchronously, and only success changes the dialog: it sets the bitmap
		// and the "查看" label. Failure and cancellation leave the layout's defaults.
		ImageLoader.getInstance().loadImage(bigPicUrl,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view,
							final Bitmap bitmap) {

						img.setImageBitmap(bitmap);
						huodong_text.setText("查看");
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});

		huodong_close.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// The close button is hidden at once, so it cannot be pressed again while the
				// animation runs.
				huodong_close.setVisibility(View.GONE);
				final Animation areaOfHomeAnimation = AnimationUtils
						.loadAnimation(context,
								R.anim.player_double_click_animation);

				img.startAnimation(areaOfHomeAnimation);
				areaOfHomeAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The same event, flagged "activity_diaog", is posted on both exit
								// paths just before dismiss().
								ClearnDialogEvent clearnDialogEvent = new ClearnDialogEvent();
								clearnDialogEvent.flag = "activity_diaog";
								BusManager.getBus().post(clearnDialogEvent);
								dismiss();
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});

			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Tapping the picture ends the dialog without animation, then opens the activity
				// page with the stored title and address.
				ClearnDialogEvent clearnDialogEvent = new ClearnDialogEvent();
				clearnDialogEvent.flag = "activity_diaog";
				BusManager.getBus().post(clearnDialogEvent);
				dismiss();
				RouteUtils.startHelpRegisterActivate(context, activityTitle, webUrl);
				
			}
		});

	}
}
