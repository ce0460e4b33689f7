/*
 * Feeds a ListView for picking a province, city or area, one level at a time. setData replaces all
 * three lists and refreshes. The first non-null list, checked province, then city, then area,
 * drives getCount, getItem and getView. A row shows its check mark only when its text equals flag
 * exactly. When both the province and city lists are null, areaInfoList must be non-null, because
 * it is read without a check. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.AreaInfo;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.ProvinceInfo;
import com.telnerex.module_user.R;

import java.util.List;

public class AddressAdapter  extends BaseAdapter {





	private LayoutInflater mInflater = null;
	/**
	 * Reused on every getView call; it holds the holder of the row currently being bound.
	 */
	ViewHolder viewHolder = null;

	private Context context;
	private List<ProvinceInfo>provinceInfoList;
	private List<CityInfo> cityInfoList;
	private List<AreaInfo> areaInfoList;

	private String flag;

	public AddressAdapter(Context context){
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Callers pass null for the levels they are not showing, e.g. (null, cities, null, current
	 * city name) lists cities and ticks the selected one.
	 */
	public void setData(List<ProvinceInfo>provinceInfoList,List<CityInfo> cityInfoList,List<AreaInfo> areaInfoList,String flag){
		this.provinceInfoList=provinceInfoList;
		this.cityInfoList=cityInfoList;
		this.areaInfoList=areaInfoList;
		this.flag=flag;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (provinceInfoList!=null) {
			return provinceInfoList.size();
		}else if(cityInfoList!=null){
			return cityInfoList.size();
		}
		return areaInfoList.size();
	}

	@Override
	public Object getItem(int i) {
		if (provinceInfoList!=null) {
			return  provinceInfoList.get(i);
		}else if(cityInfoList!=null){
			return  cityInfoList.get(i);
		}
		return  areaInfoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is inflated only when there is no recycled view. Otherwise the holder is taken
		// from its tag.
		if (view == null ) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_address, null);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			viewHolder.img_check = (ImageView) view.findViewById(R.id.img_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}


		if (provinceInfoList!=null) {
			viewHolder.tv_address.setText(provinceInfoList.get(i).getProvince());

		}else if(cityInfoList!=null){
			viewHolder.tv_address.setText(cityInfoList.get(i).getCity());
		}else{
			viewHolder.tv_address.setText(areaInfoList.get(i).getArea());
		}

		// A null flag never matches. INVISIBLE, not GONE, keeps the icon's space, so row text
		// stays aligned.
		if (viewHolder.tv_address.getText().toString().equals(flag)) {
			viewHolder.img_check.setVisibility(View.VISIBLE);
		}else{
			viewHolder.img_check.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	class ViewHolder {
		TextView tv_address;
		ImageView img_check;
	}
}
