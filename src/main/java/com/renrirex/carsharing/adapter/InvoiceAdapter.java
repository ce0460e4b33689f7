/*
 * Binds a list of invoice records to rows of the invoice_item layout for a ListView, reusing
 * inflated rows through a ViewHolder kept in each row's tag. Each row shows a date header only
 * when its day differs from the row above, so the list must be ordered so that entries of the same
 * day sit next to each other. Status codes 1 and 0 pick the status text, its colour and whether
 * the reopen button shows. Tapping reopen opens a ReOpenDialog, and tapping the amount area starts
 * AmountDetails with the row's sequence, amount and content as intent extras.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.AmountDetails;
import com.renrirex.isv.app.domain.InvoiceBeanResult;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ReOpenDialog;

import java.util.ArrayList;

public class InvoiceAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call before using it,
     * so it carries no state between rows.
     */
    private ViewHolder holder;
    private ArrayList<InvoiceBeanResult> dataList;
    private ReOpenDialog reOpenDialog;

    public InvoiceAdapter(Context context, ArrayList<InvoiceBeanResult> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }


    /**
     * Swaps in the new list only when the adapter already holds one, and does not notify, so the
     * caller must call notifyDataSetChanged afterwards for the rows to redraw.
     */
    public void changeData(ArrayList<InvoiceBeanResult> data, int count) {
        if (dataList != null) {
            dataList = data;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the position itself rather than the invoice at that position.
     */
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.invoice_item, null);
            holder.invoice_amount_content = (TextView) convertView.findViewById(R.id.invoice_amount_content);
            holder.invoice_time = (TextView) convertView.findViewById(R.id.invoice_time);
            holder.invoice_title = (TextView) convertView.findViewById(R.id.invoice_title);
            holder.invoice_status = (TextView) convertView.findViewById(R.id.invoice_status);
            holder.invoice_amount = (TextView) convertView.findViewById(R.id.invoice_amount);
            holder.invoice_details = (TextView) convertView.findViewById(R.id.invoice_details);
            holder.invoice_email = (TextView) convertView.findViewById(R.id.invoice_email);
            holder.invoice_reopen = (TextView) convertView.findViewById(R.id.invoice_reopen);
            holder.rl_amountdetials = (RelativeLayout) convertView.findViewById(R.id.rl_amountdetials);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the header's visibility explicitly because a recycled row may still
        // have it hidden. Only the part of updatedTime before the first space is compared, after
        // conversion from yyyy-MM-dd to yyyy/MM/dd, so two entries on the same day with different
        // clock times hide the second row's header.
        if (position==0){
            holder.invoice_time.setVisibility(View.VISIBLE);
        }else {
            String[] createTimes = dataList.get(position - 1).getUpdatedTime().split(" ");
            String[] createTimes1 = dataList.get(position).getUpdatedTime().split(" ");
            String createTime = Tools.getFormatDate(createTimes[0], "yyyy-MM-dd", "yyyy/MM/dd");
            String createTime1 = Tools.getFormatDate(createTimes1[0], "yyyy-MM-dd", "yyyy/MM/dd");
            if (createTime.equals(createTime1)){
                holder.invoice_time.setVisibility(View.GONE);
            }else {
                holder.invoice_time.setVisibility(View.VISIBLE);
            }
        }
        String[] updatedTimeParts = dataList.get(position).getUpdatedTime().split(" ");
        String createTime = Tools.getFormatDate(updatedTimeParts[0], "yyyy-MM-dd", "yyyy/MM/dd");
        holder.invoice_time.setText(createTime);
        holder.invoice_title.setText(dataList.get(position).getInvoiceTitle());
        // Formats with two decimals in the default locale, so an amount of 12.5 shows as "12.50 ",
        // and the unit and invoice type follow in invoice_amount_content.
        holder.invoice_amount.setText(String.format("%.2f ", dataList.get(position).getInvoiceAmount()));
        holder.invoice_amount_content.setText("元 | " + dataList.get(position).getInvoiceTypeDesc());
        holder.invoice_details.setText(dataList.get(position).getInvoiceContent());
        holder.invoice_email.setText(dataList.get(position).getEmail());
        // Status 1 shows the reopen button in the regular text colour, while status 0 hides it and
        // uses the text_shop_view1 colour.
        switch (dataList.get(position).getInvoiceStatus()) {
            case 1:
                holder.invoice_status.setText("开票成功");
                holder.invoice_status.setTextColor(context.getResources().getColor(R.color.textcolor));
                holder.invoice_reopen.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.invoice_status.setText("开票中");
                holder.invoice_status.setTextColor(context.getResources().getColor(R.color.text_shop_view1));
                holder.invoice_reopen.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Listeners are set again on every bind so that they act on the current position rather
        // than the one the recycled row last showed.
        holder.invoice_reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and kept in the field, replacing any earlier
                // one.
                reOpenDialog = new ReOpenDialog(context);
                reOpenDialog.show();
            }
        });

        holder.rl_amountdetials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AmountDetails.class);
                // AmountDetails receives three extras, read from the row captured by position when
                // the listener was set.
                intent.putExtra("invoiceSeq", dataList.get(position).getInvoiceSeq());
                intent.putExtra("invoiceAmount", dataList.get(position).getInvoiceAmount());
                intent.putExtra("invoiceContent", dataList.get(position).getInvoiceContent());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView invoice_amount_content;
        TextView invoice_time;
        TextView invoice_title;
        TextView invoice_status;
        TextView invoice_amount;
        TextView invoice_details;
        TextView invoice_email;
        TextView invoice_reopen;
        LinearLayout ly_tag;
        RelativeLayout rl_amountdetials;
    }

}
