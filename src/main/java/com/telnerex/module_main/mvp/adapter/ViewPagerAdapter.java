/*
 * Feeds an endlessly looping banner pager: whenever there is data, it reports Integer.MAX_VALUE
 * pages. Each page index is mapped onto the BannerBean list with a modulo. Each page is inflated,
 * its picture loaded by Glide, and it is added to the pager container here and removed in
 * destroyItem. A tap posts a ViewPageEvent carrying the raw page index on the shared bus, not the
 * list index.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.event.ViewPageEvent;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.BannerBean;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<BannerBean> resIds;
    private Context mContext;

    public ViewPagerAdapter(Context mContext, List<BannerBean> resIds) {
        this.resIds = resIds;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        // 无限循环轮播，无数据时不显示页面
        return resIds == null || resIds.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root View, which is exactly what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        // With a count of 0 the pager requests no pages, so the modulo below never divides by
        // zero.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_page_item, parent, false);

        final ImageView imageView = view.findViewById(R.id.guild_iv);
        // With 3 banners, page 7 loads banner 7 % 3 = 1.
        Glide.with(mContext).load(resIds.get(position % resIds.size()).getPicture()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The bean is attached as the tag only once the image arrives, so before loading
                // completes the ImageView has no tag.
                imageView.setTag(resIds.get(position % resIds.size()));
                imageView.setImageDrawable(resource);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The posted value is the unreduced page index; with 3 banners a tap on page 7
                // posts 7, not 1.
                BusManager.getBus().post(new ViewPageEvent(position));
            }
        });

        // The view must be added to the container before returning, and destroyItem removes that
        // same object.
        parent.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
