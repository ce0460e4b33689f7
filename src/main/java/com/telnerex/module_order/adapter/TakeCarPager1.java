package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnerex.module_order.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class TakeCarPager1 extends PagerAdapter {

	private Context c;
	private int[] image_e50 = new int[] { R.drawable.sketch_e50_1,
			R.drawable.sketch_e50_2, R.drawable.sketch_e50_3,
			R.drawable.sketch_e50_4, R.drawable.sketch_e50_5,
			R.drawable.sketch_e50_6,R.drawable.sketch_e50_7};

	private int[] image_bmw = new int[] { R.drawable.sketch_bmw_1,
			R.drawable.sketch_bmw_2, R.drawable.sketch_bmw_3,
			R.drawable.sketch_bmw_4, R.drawable.sketch_e50_6,
			R.drawable.sketch_e50_7};

	private int[] image_eq = new int[] { R.drawable.sketch_eq_1,
			R.drawable.sketch_eq_2, R.drawable.sketch_eq_3,
			R.drawable.sketch_eq_4, R.drawable.sketch_e50_6,
			R.drawable.sketch_e50_7};

	private int[] image_benben = new int[] { R.drawable.sketch_ben_1,
			R.drawable.sketch_ben_2, R.drawable.sketch_ben_3,R.drawable.sketch_ben_4};

	private int[] image_baomai3 = new int[] { R.drawable.sketch_i3_1,
			R.drawable.sketch_i3_2, R.drawable.sketch_i3_3,R.drawable.sketch_i3_4};

	private int[] image_reachnow = new int[] { R.drawable.img_reachnow_1,
			R.drawable.img_reachnow_2, R.drawable.img_reachnow_3,R.drawable.img_reachnow_4};

	private int[] other = new int[] {
		R.drawable.other1,
		R.drawable.other2,
		R.drawable.other3,
		R.drawable.other4,
		R.drawable.other5};

    /**
     * Set once by the constructor to one of the arrays above. getCount and instantiateItem both
     * read it.
     */
    private int[] imagePathFlag = null;

	/**
	 * 动态创建viewpager导航图标
	 */
	public TakeCarPager1(Context context, LinearLayout ll, int modelId) {
		this.c = context;
		// Clears any old indicator dots so that reusing the same layout does not stack dots from
		// an earlier adapter.
		ll.removeAllViews();
		// Each listed modelId picks its own array. Any other id falls back to other, which has
		// five images.
		if(modelId == 2){
			imagePathFlag = image_e50;
		}else if(modelId == 103){
			imagePathFlag = image_bmw;
		}else if(modelId == 106){
			imagePathFlag = image_eq;
		}else if(modelId == 104){
			imagePathFlag = image_baomai3;
		}else if(modelId == 189){
			imagePathFlag = image_benben;
		}else if(modelId == 202){
			imagePathFlag = image_reachnow;
		}else{
			imagePathFlag = other;
		}

		// LayoutParams sizes are in pixels, so each dot is 20×20 px with a 25 px left margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				20, 20);
		lp.setMargins(25, 0, 0, 0);
		// Adds one dot per page, with only the first marked selected. For example, the fallback
		// array yields five dots.
		for (int i = 0; i < imagePathFlag.length; i++) {
			ImageView view = new ImageView(c);
			if (i == 0) {
				view.setImageResource(R.drawable.page__selected_indicator);
				ll.addView(view, lp);
			} else {
				view.setImageResource(R.drawable.page__normal_indicator);
				ll.addView(view, lp);
			}

		}

	}

	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(360)).build();


	@Override
	public int getCount() {
		return imagePathFlag.length;
	}

	@Override
	public boolean isViewFromObject(View v, Object arg1) {
		// The page key returned by instantiateItem is the page view itself, so identity comparison
		// matches a page to its view.
		return v == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = LayoutInflater.from(c).inflate(R.layout.user_pagerimage,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.take_car_img);
		String uri = "drawable://" + imagePathFlag[position];
		// 显示当前页面的图片
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(uri, iv);
		// The view is added to the container before it is returned, and destroyItem removes this
		// same view.
		container.addView(view);
		return view;

	}

}
