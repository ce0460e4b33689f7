/*
 * Inflates a list layout into a screen-filling popup and fills its RecyclerView through
 * CommPopAdapter with the given option strings and cbString. It exposes two click paths: row
 * clicks go to the adapter's listener, and the empty view_null area reports to a separate
 * listener. Callers set both listeners after construction and call notifyAdapter with a new
 * cbString to redraw the rows.
 */
package com.telnerex.module_main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.mvp.adapter.CommPopAdapter;

import java.util.List;

/** Full-width popup listing the sort options as a single choice; the area below it closes it. */
public class ComprehensiveFilterPopWindow extends PopupWindow {

    /**
     * Kept so that notifyAdapter can hand the same list back to the adapter.
     */
    private List<String> datas;
    private CommPopAdapter adapter;
    private ItemClickListener viewNullClickListener;

    public ComprehensiveFilterPopWindow(Context context, List<String> datas, String cbString) {
        this.datas = datas;
        View popupView = LayoutInflater.from(context).inflate(R.layout.comprehensive_filter_popwindow, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.rv_cfpw_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommPopAdapter(context, datas, cbString);
        recyclerView.setAdapter(adapter);
        // The blank area has no list position, so 1000 is reported in its place; a listener must
        // treat that value as a tap outside the options, not as a row index.
        popupView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewNullClickListener != null) {
                    viewNullClickListener.onItemClick(view, 1000);
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(popupView);
        setFocusable(true);
        // Match-parent size makes the popup cover the screen, and the transparent background keeps
        // whatever lies behind it visible under the blank area.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void setClickListener(ItemClickListener clickListener) {
        adapter.setItemClickListener(clickListener);
    }

    public void setViewNullClickListener(ItemClickListener viewNullClickListener) {
        this.viewNullClickListener = viewNullClickListener;
    }

    /**
     * Only cbString changes here; the option list stays the one given to the constructor.
     */
    public void notifyAdapter(String cbString) {
        adapter.notifyAdapter(cbString, datas);
    }
}
