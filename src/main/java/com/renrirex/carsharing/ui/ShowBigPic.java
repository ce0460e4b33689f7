/*
 * Shows the image file named by the "path" extra and hands that path back to the caller when the
 * action control is tapped. onCreate reads the screen width and height saved in the "count"
 * preferences, decodes the file, and decodes it again downsampled when it is larger than those
 * bounds.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.Tools;

public class ShowBigPic extends MyBaseActivity {

	ImageView iv_show_big_pic;
	Dialog loadingDialog;
	String path;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
		// Both default to 0 when never saved, so then any decoded image exceeds them and gets
		// resampled.
		int w_screen = preferences.getInt("w_screen", 0);
		int h_screen = preferences.getInt("h_screen", 0);

		setContentView(R.layout.show_big_pic);
		iv_show_big_pic = (ImageView) findViewById(R.id.iv_show_big_pic);

		path = getIntent().getStringExtra("path");
		Bitmap bm = BitmapFactory.decodeFile(path);
		
		// 图片超出屏幕尺寸时按屏幕宽度重新采样
		if(bm != null && (bm.getHeight()>h_screen||bm.getWidth()>w_screen)){
			// The file is decoded a second time from the same path, with -1 passed as the height
			// argument.
			bm = Tools.decodeSampledBitmapFromResource(path, w_screen, -1);
		}
			iv_show_big_pic.setImageBitmap(bm);
	}

	/**
	 * Returns the displayed path with RESULT_OK so the caller knows which image was chosen, then
	 * closes.
	 */
	public void onActionClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
