/*
 * Builds the operator pages of a ViewPager. Position 0 inflates one layout with eight tappable
 * entries that report ids 0 to 7. Every other position inflates a second layout with two entries
 * that report ids 8 and 9. Each tap is tracked and then passed to whichOperator on the listener
 * held at the time of the tap. Because the listener is read at tap time, it can be set after the
 * pages are built. The page count comes from the size of resIds.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OperatorViewPagerAdapter extends PagerAdapter {

    /**
     * Only its size is used here, as the page count. A null list gives zero pages.
     */
    private List<Integer> resIds;
    private Context mContext;

    public OperatorViewPagerAdapter(Context mContext,List<Integer> resIds) {
        this.resIds = resIds;
        this.mContext = mContext;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Only position 0 gets the first layout, and every higher position gets the second. For
        // example, with three entries in resIds, pages 1 and 2 both show the second layout.
        if (position == 0){
            // attachToRoot is false so the container's layout params apply without adding the
            // view. It is added once, further down.
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_index_operator_1, container, false);
            TextView tv_if_charging_map = view.findViewById(R.id.tv_if_charging_map);
            tv_if_charging_map.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Checked on each tap, because the listener may be set or cleared after the
                    // page was built.
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(0);

                }
            });
            TextView tv_if_charging_station2 = view.findViewById(R.id.tv_if_charging_station2);
            tv_if_charging_station2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(1);

                }
            });

            TextView tv_if_apply_charging_point = view.findViewById(R.id.tv_if_apply_charging_point);
            tv_if_apply_charging_point.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(2);

                }
            });

            TextView tv_if_query_capacity = view.findViewById(R.id.tv_if_query_capacity);
            tv_if_query_capacity.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(3);

                }
            });
            TextView tv_if_piles = view.findViewById(R.id.tv_if_piles);
            tv_if_piles.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(4);

                }
            });
            //第一页
            TextView tv_if_piles2 = view.findViewById(R.id.tv_if_piles2);
            tv_if_piles2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(5);

                }
            });

            TextView tv_if_complaint_suggestions = view.findViewById(R.id.tv_if_complaint_suggestions);
            tv_if_complaint_suggestions.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(6);

                }
            });
            //企业接入
            RelativeLayout enterpriseAccess = view.findViewById(R.id.enterprise_access);
            enterpriseAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(7);
                }
            });

        }else {
            //第二页
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_index_operator_2, container, false);
            // The ids on this page continue from 8, so one callback can tell the entries of both
            // pages apart.
            TextView tv_if_charging_substation2 = view.findViewById(R.id.tv_if_charging_substation2);
            tv_if_charging_substation2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(8);

                }
            });
            TextView tv_if_cars_available = view.findViewById(R.id.tv_if_cars_available);
            tv_if_cars_available.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (onClickOneOperatorListener != null)
                        onClickOneOperatorListener.whichOperator(9);

                }
            });
        }

        // The returned view is also the page key. destroyItem removes this same object, and
        // isViewFromObject compares against it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return resIds == null ? 0 : resIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares identity, because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /**
     * Receives the id of the tapped entry: 0 to 7 from the first page and 8 or 9 from the second.
     */
    public interface OnClickOneOperatorListener{
        void whichOperator(int id);
    }

    /**
     * Null until set. Every click handler checks it before calling it.
     */
    private OnClickOneOperatorListener onClickOneOperatorListener;

    public void setOnClickOneOperatorListener(OnClickOneOperatorListener onClickOneOperatorListener) {
        this.onClickOneOperatorListener = onClickOneOperatorListener;
    }
}
