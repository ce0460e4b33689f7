/*
 * Shows news items as rows with a title, a formatted update time and an icon that Glide loads.
 * Taps on a row go to an optional ItemClickListener with the row's position. The list passed to
 * the constructor replaces the empty default and is read on every bind.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.NewsBean;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Context context;
    /**
     * The empty list is only a default. The constructor always overwrites it with the caller's
     * list, which may not be null because getItemCount calls size on it.
     */
    private List<NewsBean> newsBeanList = new ArrayList<>();

    public NewsAdapter(Context context, List<NewsBean> newsBeanList) {
        this.context = context;
        this.newsBeanList = newsBeanList;
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = View.inflate(parent.getContext(), R.layout.discover_news_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        holder.tv_na_desc.setText("" + newsBeanList.get(position).getNewsTitle());
        // The pattern gives year-month-day then hour:minute:second, with hours on a 24-hour clock.
        holder.tv_na_time.setText(dateToString(newsBeanList.get(position).getUpdatedTime(), "yyyy-MM-dd HH:mm:ss"));
        // The load is tied to the adapter's context. DiskCacheStrategy.ALL caches both the source
        // image and the resized result.
        Glide.with(context).load(newsBeanList.get(position).getNewsIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_na_pic);

        // The listener is replaced on every bind, so a recycled row reports its current position.
        holder.rl_na_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);

                }

            }
        });
    }

    /**
     * Builds a new SimpleDateFormat in the default locale on each call, so no formatter instance
     * is shared between rows or threads.
     */
    public String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    @Override
    public int getItemCount() {
        return newsBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_na_content;
        private TextView tv_na_desc;
        private TextView tv_na_time;
        private RoundImageView iv_na_pic;

        public ViewHolder(View view) {
            super(view);

            rl_na_content = view.findViewById(R.id.rl_na_content);
            tv_na_desc = view.findViewById(R.id.tv_na_desc);
            tv_na_time = view.findViewById(R.id.tv_na_time);
            iv_na_pic = view.findViewById(R.id.iv_na_pic);

        }
    }
}
