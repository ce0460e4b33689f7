/*
 * Shows one image full screen, taken from the "photo" intent extra, in a ViewPager that holds a
 * single PhotoView page. The screen is reachable through the ARouter path /order/previewphoto.
 * initView applies the entry animation, makes the back control call finish, and hands the URL to
 * SamplePagerAdapter. The adapter loads the image with Glide, or shows a load-failed icon when the
 * URL is null or empty. finish swaps the two animations from initView so the exit matches the
 * entry.
 */
package com.telnerex.module_order.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.preview.PhotoView;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/order/previewphoto")
public class PreviewPhotoActivity extends BaseActivity {

    private LinearLayout back_preview;


    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.order_bottom_quick_in,R.anim.order_no);
        back_preview = (LinearLayout) findViewById(R.id.back_preview);
        // Null when the launching intent has no "photo" extra; the adapter then shows the failure
        // icon.
        String url = getIntent().getStringExtra("photo");
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new SamplePagerAdapter(url,this));
        back_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the click to the Sensors Data analytics SDK before the screen closes.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish() ;
            }
        });
    }


    static class SamplePagerAdapter extends PagerAdapter {

        private Context context;
        private String picPath;
        public SamplePagerAdapter(String picPath,Context context) {
           this.picPath=picPath;
           this.context=context;

        }

        @Override
        public int getCount() {
            // Fixed at one page, so the pager never offers a second item.
            return 1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
          if (picPath!=null&&!picPath.equals("")){
              // Disk and memory caching are both skipped, so each page creation fetches the image
              // again.
              Glide.with(context).load(picPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoView);
          }else {
              photoView.setImageResource(R.drawable.icon_load_failed);
          }
            // The page must be in the container before it is returned; the returned view is also
            // the page key.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view doubles as its key, so an identity check is enough.
            return view == object;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish.
        overridePendingTransition(R.anim.order_no,R.anim.order_bottom_quick_out);
    }
}
