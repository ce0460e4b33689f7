/*
 * Builds the pick-up-and-return info dialog from three strings passed through setData. onCreate
 * reads those strings, so setData must be called before the dialog is shown. The comma-separated
 * car list is shown twice: one entry per line in a pop-up panel, and joined with "、" in a
 * single-line label. After layout, the label's measured width is compared against half the stored
 * screen width minus 35 dp. That comparison decides whether the label fits, or is capped and
 * paired with a tip view that opens the panel. The remaining views open help pages or close the
 * dialog.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 可取还弹窗
 */

public class ReachNowDialog extends Dialog {
    private Context context;
    /**
     * Comma-separated list of car types. If it is null or empty, both list views and the width
     * check are skipped.
     */
    private String carText;
    private String price;
    private String deposit;
    private RelativeLayout rl_all_pop;
    private RelativeLayout rl_reach_view;
    private TextView rl_reach_tv;
    private TextView tv_reachnow_type;
    private LinearLayout ly_reachnoew_tip;

    /**
     * Source of the stored screen width used to size the type label.
     */
    private SharedPreferences sp;

    public ReachNowDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Must run before show(), because onCreate copies these values into the views only once.
     */
    public void setData(String carText, String price, String deposit) {
        this.carText = carText;
        this.price = price;
        this.deposit = deposit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_reachnow, null);
        setContentView(view);
        // The "w_screen" entry is read from this "count" preferences file further down. If nothing
        // was stored there, the default of 1080 applies.
        sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);

        TextView tv_reachnow_shop = (TextView) view.findViewById(R.id.tv_reachnow_shop);
        rl_all_pop = (RelativeLayout) view.findViewById(R.id.rl_all_pop);
        rl_reach_view = (RelativeLayout) view.findViewById(R.id.rl_reach_view);
        rl_reach_tv = (TextView) view.findViewById(R.id.rl_reach_tv);
        if (!TextUtils.isEmpty(carText)) {
            StringBuffer str = new StringBuffer();
            try {
                // Example: "A,B,C" yields the three lines "A", "B" and "C", separated by CR LF,
                // with no break after the last one.
                String[] splitText = carText.split(",");
                for (int i = 0; i < splitText.length; i++) {
                    if (i == (splitText.length - 1)) {
                        str.append(splitText[i]);
                    } else {
                        str.append(splitText[i] + "\r\n");
                    }
                }
                rl_reach_tv.setText(str.toString());
                // A single entry gets 20 dp of bottom padding instead of 10, which gives the
                // one-line panel more room below.
                if (splitText.length == 1) {
                    rl_reach_tv.setPadding(Tools.dp2px(context, 10), Tools.dp2px(context, 10),
                            Tools.dp2px(context, 10), Tools.dp2px(context, 20));
                } else {
                    rl_reach_tv.setPadding(Tools.dp2px(context, 10), Tools.dp2px(context, 10),
                            Tools.dp2px(context, 10), Tools.dp2px(context, 10));
                }
            } catch (Exception e) {
            }
        }


        rl_all_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Tapping the outer area hides only the list panel, and the dialog itself stays
                // open.
                rl_reach_view.setVisibility(View.GONE);
            }
        });

        ly_reachnoew_tip = (LinearLayout) view.findViewById(R.id.ly_reachnoew_tip);
        ly_reachnoew_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The tip reopens the full list panel that an outside tap hid.
                rl_reach_view.setVisibility(View.VISIBLE);
            }
        });
        tv_reachnow_type = (TextView) view.findViewById(R.id.tv_reachnow_type);

        if (!TextUtils.isEmpty(carText)) {
            StringBuffer str = new StringBuffer();
            try {
                String[] splitText = carText.split(",");
                for (int i = 0; i < splitText.length; i++) {
                    if (i == (splitText.length - 1)) {
                        str.append(splitText[i]);
                    } else {
                        // This uses the same split as the panel, but joins the entries inline, so
                        // "A,B,C" becomes "A、B、C".
                        str.append(splitText[i] + "、");
                    }
                }
                tv_reachnow_type.setText(str.toString());
            } catch (Exception e) {

            }
            //试图用的宽度
            final int w_resolution = sp.getInt("w_screen", 1080);
            // Example with the default of 1080: screen is 540, so the label is capped at 540
            // pixels minus 35 dp converted to pixels.
            final int screen = w_resolution / 2;
            final int offset = Tools.dip2px(context, 35);
            ViewTreeObserver vto = tv_reachnow_type.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so the resizing runs once.
                    // Without this, every later layout pass would rebuild the params.
                    tv_reachnow_type.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // getWidth is meaningful only after layout, which is why this logic runs in a
                    // global layout listener and not directly in onCreate.
                    int flowview_width = tv_reachnow_type.getWidth();
                    // If the label fits, the tip is hidden and the label is pinned to the right at
                    // its own measured width. Otherwise the label is held to the cap and placed
                    // left of the visible tip, whose click reveals the full list.
                    if (flowview_width < screen - offset) {
                        ly_reachnoew_tip.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                        parentParams.width = flowview_width;
                        parentParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        tv_reachnow_type.setLayoutParams(parentParams);
                    } else {
                        ly_reachnoew_tip.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                        layoutParams.width = screen - offset;
                        tv_reachnow_type.setLayoutParams(layoutParams);
                        layoutParams.addRule(RelativeLayout.LEFT_OF, ly_reachnoew_tip.getId());
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                    }
                }
            });
        }
        tv_reachnow_type.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        TextView tv_reachnow_price = (TextView) view.findViewById(R.id.tv_reachnow_price);
        if (!TextUtils.isEmpty(price)) {
            tv_reachnow_price.setText(price);
        }
        // A view holds a single click listener, so this one takes the place of the listener set
        // above. Both of them dismiss the dialog.
        tv_reachnow_type.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        tv_reachnow_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the help web page for pick-up and return locations, passing the query
                // string as the third argument.
                RouteUtils.startH5Activity(context, "可取还网点_reachnow", "?localtion=reachnowhelp", "");
            }
        });

        TextView tv_reachnow_deposit = (TextView) view.findViewById(R.id.tv_reachnow_deposit);
        if (!TextUtils.isEmpty(deposit)) {
            tv_reachnow_deposit.setText(deposit);
        }
        tv_reachnow_deposit.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the deposit explanation page with an empty first argument and the deposit
                // query string.
                RouteUtils.startProvisionExpActivity(context, "", "押金说明", "?localtion=deposit");
            }
        });
        // The main button only closes the dialog.
        Button btn_reach = (Button) view.findViewById(R.id.btn_reach);
        btn_reach.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.vehicle_reachnow_dialog_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

    }
}
