/*
 * Shows a swipeable help pager for one vehicle model, with a caption and a row of page dots
 * beneath it. The caller sets the model number through setData before the dialog is first shown,
 * because onCreate reads it once to build the pager. initPopwindowViewPager hands the model number
 * and the dot container to the TakeCarPager1 adapter and writes the first page's caption. It also
 * registers a page listener that rewrites the caption and the dots on every page change. Tapping
 * the close icon or the outer pager layout dismisses the dialog.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.TakeCarPager1;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserHelpDialog extends Dialog {
    private Context context;
    private TakeCarPager1 pagerAdapter = null;
    /**
     * Model number set by setData; it stays 0 if setData is never called, which falls into the
     * empty-caption branch with five dots.
     */
    private int vehicleModelSeq;
    public UserHelpDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context =context;
    }

    /**
     * Must run before the first show, since onCreate reads the field only then; the page listener
     * uses its own parameter copy, so later calls do not change a pager that is already built.
     */
    public void setData(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_car_help, null);
        setContentView(view);
        RelativeLayout pop_window_pager_layout = (RelativeLayout) view.findViewById(R.id.pop_window_pager_layout);
        ViewPager pop_window_pager = (ViewPager) view.findViewById(R.id.pop_window_pager);//轮播条目
        ImageView pop_window_close = (ImageView) view.findViewById(R.id.pop_window_close);
        TextView pop_window_tv = (TextView) view.findViewById(R.id.pop_window_tv);
        LinearLayout pop_window_dot_layout = (LinearLayout) view.findViewById(R.id.pop_window_dot_layout);
        // Only model 202 swaps the pager background to base_white_shape_10; every other model
        // keeps the background from the layout.
        if (vehicleModelSeq==202){
            RelativeLayout viewPager_bg = (RelativeLayout) view.findViewById(R.id.viewPager_bg);
            viewPager_bg.setBackgroundResource(R.drawable.base_white_shape_10);
        }
        initPopwindowViewPager(vehicleModelSeq, pop_window_pager, pop_window_tv, pop_window_dot_layout);

        pop_window_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the tap to the Sensors Analytics SDK before dismissing.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        // Taps that reach the outer pager layout close the dialog just as the close icon does.
        pop_window_pager_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
    }
    /**
     * Builds the adapter, sets the caption for page 0 and installs the listener that keeps the
     * caption and dots in step with the selected page; the listener reads the model number from
     * this parameter, not from the field.
     */
    public void initPopwindowViewPager(int vehicleModelSeq, ViewPager pop_window_pager, TextView tv, LinearLayout dot_layout) {
        pagerAdapter = new TakeCarPager1(context, dot_layout, vehicleModelSeq);
        pop_window_pager.setAdapter(pagerAdapter);//绑定适配器
        // Models 2, 103, 106 and 189 all open on pagetext_e50_1, model 104 opens on pagetext_i3_1
        // and model 202 on pagetext_reachnow_1; any other value clears the caption.
        if (vehicleModelSeq == 2) {
            tv.setText(context.getResources().getString(R.string.pagetext_e50_1));//默认第一条
        } else if (vehicleModelSeq == 103) {
            tv.setText(context.getResources().getString(R.string.pagetext_e50_1));//默认第一条
        } else if (vehicleModelSeq == 106) {
            tv.setText(context.getResources().getString(R.string.pagetext_e50_1));//默认第一条
        } else if (vehicleModelSeq == 104) {
            tv.setText(context.getResources().getString(R.string.pagetext_i3_1));//默认第一条
        } else if (vehicleModelSeq == 189) {
            tv.setText(context.getResources().getString(R.string.pagetext_e50_1));//默认第一条
        } else if (vehicleModelSeq == 202) {
            tv.setText(context.getResources().getString(R.string.pagetext_reachnow_1));//默认第一条
        } else {
            tv.setText("");
        }
        // Only onPageSelected does any work; the two scroll callbacks are left empty.
        pop_window_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot row is rebuilt from scratch on each selection, so the old dots are
                // removed before count new ones are added.
                dot_layout.removeAllViews();//清空容器
                // Every branch below overwrites this with the page count for the model.
                int count = 1;
                // Shared by all dots: 20 by 20 pixels with a 25 pixel left gap. Because addView is
                // given these params, they replace the 10 by 10 params set on each image.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(25, 0, 0, 0);
                // Each model has its own page count and a caption for each position; a position
                // with no matching case leaves the caption unchanged.
                if (vehicleModelSeq == 2) {
                    count = 7;
                    if (position == 0) {
                        tv.setText(R.string.pagetext_e50_1);
                    } else if (position == 1) {
                        tv.setText(R.string.pagetext_e50_2);
                    } else if (position == 2) {
                        tv.setText(R.string.pagetext_e50_3);

                    } else if (position == 3) {
                        tv.setText(R.string.pagetext_e50_4);

                    } else if (position == 4) {
                        tv.setText(R.string.pagetext_e50_5);

                    } else if (position == 5) {
                        tv.setText(R.string.pagetext_e50_6);

                    } else if (position == 6) {
                        tv.setText(R.string.pagetext_e50_7);

                    }
                } else if (vehicleModelSeq == 103) {
                    // Model 103 reuses the first two e50 captions and uses the bmw captions for
                    // pages 2 to 5.
                    count = 6;
                    if (position == 0) {

                        tv.setText(R.string.pagetext_e50_1);
                    } else if (position == 1) {

                        tv.setText(R.string.pagetext_e50_2);
                    } else if (position == 2) {
                        tv.setText(R.string.pagetext_bmw_3);

                    } else if (position == 3) {
                        tv.setText(R.string.pagetext_bmw_4);


                    } else if (position == 4) {
                        tv.setText(R.string.pagetext_bmw_5);

                    } else if (position == 5) {

                        tv.setText(R.string.pagetext_bmw_6);

                    }
                } else if (vehicleModelSeq == 106) {
                    // Model 106 reuses the first two e50 captions and uses the eq captions for
                    // pages 2 to 5.
                    count = 6;
                    if (position == 0) {
                        tv.setText(R.string.pagetext_e50_1);

                    } else if (position == 1) {
                        tv.setText(R.string.pagetext_e50_2);

                    } else if (position == 2) {
                        tv.setText(R.string.pagetext_eq_3);

                    } else if (position == 3) {
                        tv.setText(R.string.pagetext_eq_4);

                    } else if (position == 4) {
                        tv.setText(R.string.pagetext_eq_5);

                    } else if (position == 5) {
                        tv.setText(R.string.pagetext_eq_6);

                    }
                } else if (vehicleModelSeq == 104) {
                    count = 4;
                    if (position == 0) {
                        tv.setText(R.string.pagetext_i3_1);

                    } else if (position == 1) {
                        tv.setText(R.string.pagetext_i3_2);

                    } else if (position == 2) {
                        tv.setText(R.string.pagetext_i3_3);

                    } else if (position == 3) {
                        tv.setText(R.string.pagetext_i3_4);

                    }
                } else if (vehicleModelSeq == 189) {
                    // Model 189 shows the same captions as the first four pages of model 106.
                    count = 4;
                    if (position == 0) {
                        tv.setText(R.string.pagetext_e50_1);

                    } else if (position == 1) {
                        tv.setText(R.string.pagetext_e50_2);

                    } else if (position == 2) {
                        tv.setText(R.string.pagetext_eq_3);

                    } else if (position == 3) {
                        tv.setText(R.string.pagetext_eq_4);
                    }
                } else if(vehicleModelSeq == 202){
                    count = 4;
                    if (position == 0) {
                        tv.setText(R.string.pagetext_reachnow_1);
                    } else if (position == 1) {
                        tv.setText(R.string.pagetext_reachnow_2);
                    } else if (position == 2) {
                        tv.setText(R.string.pagetext_reachnow_3);
                    } else if (position == 3) {
                        tv.setText(R.string.pagetext_reachnow_4);
                    }
                } else {
                    // Unknown models show no caption but still get five dots.
                    count = 5;
                    tv.setText("");
                }
                // Example: model 104 at position 2 gives count 4, so dots 0, 1 and 3 get the
                // normal drawable and dot 2 gets the selected one. A position at or past count
                // marks no dot as selected.
                for (int i = 0; i < count; i++) {
                    ImageView img = new ImageView(context);
                    img.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                    if (i == position) {
                        img.setImageResource(R.drawable.page__selected_indicator);
                        dot_layout.addView(img,params);
                    } else {
                        img.setImageResource(R.drawable.page__normal_indicator);
                        dot_layout.addView(img,params);
                    }
                }
            }
        });
    }
}
