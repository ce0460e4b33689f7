/*
 * Lists transfer stations in a ListView with a name, an address and an icon chosen by a single
 * status that every row shares. setData replaces the list and the status together and then
 * refreshes. It must run before the list is shown, because getCount reads the list without a null
 * check. Row views are reused through a holder kept in each view's tag.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.TransferStationInfo;
import com.telnerex.module_vehicle.R;

import java.util.List;

public class TransferStationAdapter extends BaseAdapter {
	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater = null;

	private ViewHolder viewHolder;
	private Context context;
	private List<TransferStationInfo> transferStationList;
    /**
     * Applies to all rows at once and is set only through setData.
     */
    private int status;
	
	public TransferStationAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据源
	 * @param transferStationList
	 * @param status
	 */
	public void setData(List<TransferStationInfo> transferStationList, int status) {
		this.transferStationList = transferStationList;
		this.status = status;
		notifyDataSetChanged();
	}

	public int getCount() {
		return transferStationList.size();
	}

	public Object getItem(int position) {
		return transferStationList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_transferstation, null);
			viewHolder.iv_shop_icon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			// 网点名称
			viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			// 网点地址
			viewHolder.tv_shop_address = (TextView) convertView.findViewById(R.id.tv_shop_address);
			// 去这里按钮
			viewHolder.available_station_navi= (RelativeLayout) convertView.findViewById(R.id.available_station_navi);
			
			// Storing the holder as the tag lets a reused convertView skip the lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TransferStationInfo info = transferStationList.get(position);

		viewHolder.tv_shopname.setText(info.getShopName());
		viewHolder.tv_shop_address.setText(info.getShopAddress());
		
		//图标
		if (status==2||status==4) {
			viewHolder.iv_shop_icon.setImageResource(R.drawable.icon_istransfer);
		}else if (status==3) {
			viewHolder.iv_shop_icon.setImageResource(R.drawable.black_dot);
		}
		

		return convertView;
	}

	static class ViewHolder {
		public TextView tv_shopname, tv_shop_address;
		public ImageView iv_shop_icon;
		public RelativeLayout available_station_navi;
	}
}
