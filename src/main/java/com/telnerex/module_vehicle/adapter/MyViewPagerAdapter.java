/*
 * Serves a fixed list of pre-built views to a ViewPager. Each view is added to the container when
 * its page is created and removed when its page is destroyed, and the view itself serves as the
 * page key.
 */
package com.telnerex.module_vehicle.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//ViewPager适配器
public class MyViewPagerAdapter extends PagerAdapter {
    /**
     * May be null, in which case getCount reports no pages.
     */
    private List<View> viewLists;

    public MyViewPagerAdapter(List<View> lists) {
        super();
        this.viewLists = lists;// 构造方法，参数是页卡
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { // 销毁position位置的界面
        container.removeView(viewLists.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {          //初始化position位置的界面
        container.addView(viewLists.get(position));
        return viewLists.get(position);

    }

    @Override
    public int getCount() {                                                     //获得size
        if(viewLists!=null){
            return viewLists.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
