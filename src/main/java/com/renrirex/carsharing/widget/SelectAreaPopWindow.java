/*
 * A full-screen, focusable popup with two wheels, where the city wheel is refilled from the cities
 * map each time the province wheel changes. showAtLocation dims the host activity's window to half
 * alpha, and the dismiss listener restores it, so every way of closing clears the dim. Confirm
 * posts a SelectArea holding the chosen province and city to the default EventBus, then dismisses;
 * cancel only dismisses.
 */
package com.renrirex.carsharing.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.SelectArea;
import com.telnerex.module_base.widget.OnWheelChangedListener;
import com.telnerex.module_base.widget.WheelView;
import com.telnerex.module_base.widget.adapter.ArrayWheelAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/** Province and city wheels over the dimmed activity; confirming posts the pair as a SelectArea on EventBus. */
public class SelectAreaPopWindow extends PopupWindow implements OnWheelChangedListener {
    private final Context context;
    private final Activity activity;
    private final String[] provinces;
    private final Map<String, String[]> cities;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    /**
     * Holds the current province's cities. It is never null and is empty when the province has no
     * map entry, so confirm checks its length rather than null.
     */
    private String[] currentCities = new String[0];

    public SelectAreaPopWindow(Context context, Activity activity, String[] provinces, Map<String, String[]> cities,
                               Map<String, String[]> districts, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.select_area_popwindow, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.activity = activity;
        this.provinces = provinces;
        this.cities = cities;
        // A transparent ColorDrawable is set as the popup background.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        provinceWheel = (WheelView) view.findViewById(R.id.id_province);
        cityWheel = (WheelView) view.findViewById(R.id.id_city);
        // The province wheel's adapter is set once; only the city wheel's adapter is replaced
        // later.
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        provinceWheel.addChangingListener(this);
        // Fills the city wheel for the initially selected province before any change event
        // arrives.
        updateCities();
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no provinces nothing is posted; a province with no cities is posted with
                // city "".
                if (provinces.length > 0) {
                    SelectArea area = new SelectArea();
                    area.setProvance(provinces[provinceWheel.getCurrentItem()]);
                    area.setCity(currentCities.length > 0 ? currentCities[cityWheel.getCurrentItem()] : "");
                    EventBus.getDefault().post(area);
                }
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed before showing; the dismiss listener sets alpha back to 1.
        setBackgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateCities();
    }

    /**
     * Looks up the selected province's cities by name; with provinces {"A","B"} and the wheel on
     * 1, it fetches cities.get("B"). The city wheel is reset to its first entry so its index
     * cannot point past a shorter list.
     */
    private void updateCities() {
        String[] list = provinces.length > 0 ? cities.get(provinces[provinceWheel.getCurrentItem()]) : null;
        currentCities = list != null ? list : new String[0];
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, currentCities));
        cityWheel.setCurrentItem(0);
    }

    /**
     * Changes the alpha of the whole host window, which dims the activity behind the popup.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
