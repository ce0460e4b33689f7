/*
 * Shows comment labels as selectable chips, styled as checked when a label's isClick is 1 and
 * unchecked otherwise. The adapter never changes isClick itself. A tap only posts a
 * ClickAppraiseLabEvent carrying the row position on the BusManager bus, so styling changes only
 * when rows are bound again, for example after setDate replaces the list reference and notifies
 * the RecyclerView.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.CommentLabelInfo;
import com.telnerex.module_base.event.ClickAppraiseLabEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AppraiseLabAdapter extends RecyclerView.Adapter<AppraiseLabAdapter.ViewHolder> {
    private List<CommentLabelInfo> commentLabel = new ArrayList<>();
    private Context context;

    public AppraiseLabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list by reference, so later changes to it show up on the next bind. The list must
     * be non-null because getItemCount reads its size.
     */
    public void setDate(List<CommentLabelInfo> commentLabel) {
        this.commentLabel = commentLabel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppraiseLabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_appraise_lab, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraiseLabAdapter.ViewHolder holder, final int position) {
        CommentLabelInfo info = commentLabel.get(position);
        if (info != null) {
            if (info.getIsClick() == 1) {
                holder.tv_lab_name.setBackgroundResource(R.drawable.filter_new_check);
                holder.tv_lab_name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv_lab_name.setBackgroundResource(R.drawable.filter_new_un_check);
                holder.tv_lab_name.setTextColor(context.getResources().getColor(R.color.color_sms));
            }

            if (!TextUtils.isEmpty(info.getLabelText())) {
                // A positive count is appended in parentheses, so text Fast with a count of 3
                // becomes Fast (3). A count of 0 or less shows the text alone.
                if (info.getLabSums() > 0) {
                    holder.tv_lab_name.setText(info.getLabelText() + " (" + info.getLabSums() + ")");
                } else {
                    holder.tv_lab_name.setText(info.getLabelText());
                }
            }

            // A new listener is set on each bind, so the posted position matches the row this
            // holder currently shows. The SensorsDataAutoTrackHelper call records the click before
            // the event is posted.
            holder.tv_lab_name.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    BusManager.getBus().post(new ClickAppraiseLabEvent(position));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return commentLabel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_lab_name;

        public ViewHolder(View view) {
            super(view);
            tv_lab_name = view.findViewById(R.id.tv_lab_name);

        }
    }
}
