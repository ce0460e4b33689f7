/*
 * Renders NavigationBean entries as tappable tiles, each with its remark as a label and its
 * picture loaded by Glide into a round image. A tap anywhere on the tile's layout is forwarded to
 * an ItemClickListener with the row position. The list is held by reference from the constructor,
 * and nothing here replaces it or notifies changes. Changes the caller makes to that list
 * therefore appear only when the RecyclerView rebinds.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.NavigationBean;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyLinksAdapter extends RecyclerView.Adapter<ThirdPartyLinksAdapter.ViewHolder> {

    private Context context;

    private List<NavigationBean> navigationBeanList = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public ThirdPartyLinksAdapter(Context context, List<NavigationBean> navigationBeanList) {
        this.context = context;
        this.navigationBeanList = navigationBeanList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the item layout's own layout_width and layout_height,
        // so the layout manager supplies default layout params for each tile.
        View view = View.inflate(parent.getContext(), R.layout.third_party_links_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The "" prefix makes a null remark display as "null" instead of passing null to setText.
        holder.tv_tpla_name.setText("" + navigationBeanList.get(position).getRemark());

        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // so rebinding the same picture avoids another download.
        Glide.with(context).load(navigationBeanList.get(position).getPicture()).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_tpla_head);

        // The listener sits on the whole tile rather than the image or text, and is replaced on
        // every bind so it carries the current position.
        holder.cl_tpla_content.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public int getItemCount() {
        return navigationBeanList.size();
    }


    /**
     * All three views are looked up once per holder and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cl_tpla_content;
        private TextView tv_tpla_name;
        private RoundImageView iv_tpla_head;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_tpla_content = itemView.findViewById(R.id.cl_tpla_content);
            tv_tpla_name = itemView.findViewById(R.id.tv_tpla_name);
            iv_tpla_head = itemView.findViewById(R.id.iv_tpla_head);
        }
    }
}
