/*
 * Shows a company's consumption log in a RecyclerView. Each entry's isTitle value is its view
 * type: 1 inflates the title layout, and anything else inflates the content layout. Content rows
 * show the operate time with "-" replaced by ".", the content text, and the expiry date
 * reformatted to "有效期至yyyy年MM月dd日". The amount appears only when operateType is 5. changeData
 * swaps the list without notifying, so the caller must refresh the adapter afterwards.
 */
package com.telnerex.module_user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EnterpriseLogAdapter extends RecyclerView.Adapter<EnterpriseLogAdapter.Holder> {
    private List<CompanyConsumeInfo> list = null;


    public void changeData(List<CompanyConsumeInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, type 0 means the content layout, though getItemCount is then 0.
        if (list == null)
            return 0;
        return list.get(position).getIsTitle();

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView;
        if (viewType == 1) {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_finish_message_title, parent, false);
        } else {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_fragment_log_content, parent, false);
        }
        // Field lookups happen once per holder, and the same holder is rebound as rows recycle.
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (list == null) {
            holder.setData(null);
        } else {
            holder.setData(list.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class Holder extends RecyclerView.ViewHolder {

        private TextView tvLogTime;
        private TextView tvLogTitle;
        private TextView tvLogContent;
        private TextView tvLogAmount;

        private Holder(View itemView) {
            super(itemView);

            tvLogTime = itemView.findViewById(R.id.log_general_timestamp);
            tvLogTitle = itemView.findViewById(R.id.log_general_msg);
            tvLogContent = itemView.findViewById(R.id.log_credit_time_limit);
            tvLogAmount = itemView.findViewById(R.id.log_payment_amount);
        }

        private void setData(CompanyConsumeInfo info) {
            // Title rows are not bound; they keep whatever their layout shows.
            if (info.getIsTitle() == 1) {

            } else {
                if (info == null) return;
                setLogData(info);

            }
        }

        private void setLogData(CompanyConsumeInfo info) {
            // An operateTime of "yyyy-MM-dd HH:mm:ss" shows as "yyyy.MM.dd HH:mm:ss". An empty
            // time clears the text so recycled rows don't keep old values.
            if (!TextUtils.isEmpty(info.getOperateTime()))

                tvLogTime.setText("" + info.getOperateTime().replace("-", "."));
            else
                tvLogTime.setText("");
            if (!TextUtils.isEmpty(info.getContent()))
                tvLogTitle.setText("" + info.getContent());
            else
                tvLogTitle.setText("");
            // The expiry time must parse as "yyyy-MM-dd HH:mm:ss" and is shown with the same
            // digits as "有效期至yyyy年MM月dd日". On a ParseException the stack trace is printed and the
            // view keeps its previous state. An empty expiry hides the line.
            if (!TextUtils.isEmpty(info.getExpiredTime())) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(info.getExpiredTime());
                    SimpleDateFormat spf = new SimpleDateFormat("yyyy年MM月dd日");
                    String dateName = spf.format(date);
                    tvLogContent.setVisibility(View.VISIBLE);
                    tvLogContent.setText("有效期至" + dateName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else
                tvLogContent.setVisibility(View.GONE);
            // Only operateType 5 shows an amount. An amount of exactly 0.0F shows "-0.00"; any
            // other amount is formatted by Tools.getDecimal. Other types hide the amount view.
            if (info.getOperateType() == 5) {
                tvLogAmount.setVisibility(View.VISIBLE);
                if (info.getAmount() != 0.0F)
                    tvLogAmount.setText("" + Tools.getDecimal(info.getAmount()));
                else
                    tvLogAmount.setText("-0.00");
            } else
                tvLogAmount.setVisibility(View.GONE);
        }
    }
}
