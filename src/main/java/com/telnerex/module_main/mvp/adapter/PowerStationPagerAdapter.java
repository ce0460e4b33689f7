/*
 * Shows one pager page per image address in resIds. Each page inflates a PhotoView, and Glide
 * loads the string into a SimpleTarget. The loaded drawable is set as the view's background, and
 * the error drawable is used when the load fails. The page view serves as its own key for adding,
 * removing and matching pages.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.preview.PhotoView;
import com.telnerex.module_main.R;

import java.util.ArrayList;

public class PowerStationPagerAdapter extends PagerAdapter {

    private ArrayList<String> resIds;
    private Context mContext;

    public PowerStationPagerAdapter(Context mContext,ArrayList<String> resIds) {
        this.resIds = resIds;
        this.mContext = mContext;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.power_station_pager_item, container, false);
        final PhotoView imageView = view.findViewById(R.id.guild_iv);

        // A SimpleTarget hands the loaded drawable to this code instead of putting it into the
        // view. The error placeholder is passed to onLoadFailed.
        Glide.with(mContext).load(resIds.get(position)).error(R.drawable.station_detail_empty_bg).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The tag holds the address only after a successful load. A page whose load failed
                // keeps no tag.
                imageView.setTag(resIds.get(position));
                imageView.setBackgroundDrawable(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                imageView.setBackgroundDrawable(errorDrawable);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return resIds == null ? 0 : resIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
