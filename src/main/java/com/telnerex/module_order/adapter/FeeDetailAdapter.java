/*
 * Binds a list of fee entries to list rows. setDate swaps in the list that getCount, getItem and
 * getView read. getView fills a recycled row with the entry's title and its price to two decimals
 * followed by "元", and hides the row's image.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  账单费用明细适配器
 */

public class FeeDetailAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every row that getView inflates.
	 */
	private LayoutInflater mInflater = null;
	private List<DetailInfo> details = new ArrayList<>();
	/**
	 * Held as a field and overwritten on each getView call; it only refers to the row currently
	 * being bound.
	 */
	ViewHolder viewHolder = null;
	private Context context;

	public FeeDetailAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * items
	 * @param details
	 */
	public void setDate(List<DetailInfo> details) {
		// Keeps the caller's list by reference and sends no change notification.
		this.details = details;
	}
	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_fee_item, null);

			viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_car_rental);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_rental_meg);
			viewHolder.tv_fee_lab = (ImageView) convertView.findViewById(R.id.tv_fee_lab);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(details.get(position).getTitle());
		// Worked example: a price of 12.5 formats to "12.50 ", and the next line appends "元" to
		// give "12.50 元".
		SpannableString sstext = new SpannableString(String.format("%.2f ", details.get(position).getPrice()));
		viewHolder.amount.setText(sstext+ "元");
		
		// Every bind sets the image to GONE, so a recycled row never shows it.
		viewHolder.tv_fee_lab.setVisibility(View.GONE);
		
		return convertView;
	}

	static class ViewHolder {
		public TextView amount;
		public TextView title;
		public ImageView tv_fee_lab;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
