/*
 * Fills a ListView with shop search results. Each row shows the name and address, brand badges,
 * restriction and swap-station labels, a red-envelope activity marker, and the distance from the
 * user. setData takes the shop list together with an activity map keyed by shop sequence number,
 * and it captures the user's location from MapUtil at that moment. Distances use that snapshot
 * until setData runs again. getView reuses row views through a holder stored as the view tag, and
 * it resets most visibilities on every call so a recycled row does not keep another shop's state.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchShopAdapter extends BaseAdapter {
	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater = null;

	/**
	 * 网点列表
	 */
	private List<SearchShopInfo> searchShopInfoList = new ArrayList<>();
	/**
	 * These stay at 0.0 until setData finds a current location, and getView treats a zero in
	 * either coordinate as unknown and shows no distance. A later setData with no location keeps
	 * the previous values.
	 */
	private double mCurrentLantitude = 0.0;
	private double mCurrentLongitude = 0.0;
	/**
	 * map 活动Map
	 */
	private Map<Integer, HongbaoActivityBean> map = new HashMap<Integer, HongbaoActivityBean>();
	/**
	 * Shared scratch field, overwritten for each row that has an activity entry.
	 */
	private HongbaoActivityBean hongbaoBean = null;


	/**
	 * Reassigned on every getView call, so it only holds the holder of the row being built.
	 */
	private ViewHolder viewHolder;
	private Context context;
	public SearchShopAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 *
	 * @param searchShopInfoList 网点
	 * @param map 活动
	 */
	public void setData(List<SearchShopInfo> searchShopInfoList, Map<Integer, HongbaoActivityBean> map) {
		// Must not be null, since getCount and getView read it directly.
		this.searchShopInfoList = searchShopInfoList;
		if(MapUtil.getCurrentLocation() != null){
			mCurrentLantitude = MapUtil.getCurrentLocation().latitude;
			mCurrentLongitude =MapUtil.getCurrentLocation().longitude;
		}
		// Must not be null either, because getView calls containsKey on it for every row.
		this.map = map;
		notifyDataSetChanged();
	}

	public int getCount() {
		return searchShopInfoList.size();
	}

	public Object getItem(int position) {
		return searchShopInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String shopName;
		String address;

		// 计算距离
		LatLng latlngShop;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.search_shop_list_item, null);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.searchItemText);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);

			// 距离
			viewHolder.search_distance = (TextView) convertView.findViewById(R.id.search_distance);
			// 站点限制
			viewHolder.tv_inside = (TextView) convertView.findViewById(R.id.tv_inside);
			// 服务费
			viewHolder.serviceCharge = (TextView) convertView.findViewById(R.id.service_charge);
			// 店铺服务
			viewHolder.shop = (TextView) convertView.findViewById(R.id.shop);

			// 即刻连
			viewHolder.img_search_reachnow = (ImageView) convertView.findViewById(R.id.img_search_reachnow);
			// 上车即刻连漫威
			viewHolder.img_search_marvel = (ImageView) convertView.findViewById(R.id.img_search_marvel);

			// 红包活动
			viewHolder.shop_red = (TextView) convertView.findViewById(R.id.shop_red);
			// 交通服务
			viewHolder.asstop = (TextView) convertView.findViewById(R.id.asstop);
			// 网点图标
			viewHolder.icon_shop = (ImageView) convertView.findViewById(R.id.icon_shop);
			
			// 换电站标识
			viewHolder.tv_transfer=(TextView) convertView.findViewById(R.id.tv_transfer);

			// The holder travels with the view as its tag, so recycled views skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SearchShopInfo info = searchShopInfoList.get(position);
		
		// 店铺品牌类型 1、2：即刻连标识
		if (info.getShopBrandType() == 1 || info.getShopBrandType() == 2) {

			// Brand types 1 and 2 show this badge, type 3 shows the other one below, and any other
			// type hides both.
			viewHolder.img_search_reachnow.setVisibility(View.VISIBLE);
		}else {
			viewHolder.img_search_reachnow.setVisibility(View.GONE);
		}

		// 店铺品牌类型 3：漫威标识
		if (info.getShopBrandType() == 3) {
			viewHolder.img_search_marvel.setVisibility(View.VISIBLE);
		}else{
			viewHolder.img_search_marvel.setVisibility(View.GONE);
		}

		// 站点限制
		if(info.getRestrict().equals("0"))
		{  
			// Reached when restrict is "0": the label appears only for shopType 1.
			if(info.getShopType() == 1){
				//A借A还
				viewHolder.tv_inside.setVisibility(View.VISIBLE);
				viewHolder.tv_inside.setText("A借A还");
			}else{
				viewHolder.tv_inside.setVisibility(View.GONE);
			}
		}else {
			// Any restrict value other than "0" shows the restriction label regardless of
			// shopType.
			viewHolder.tv_inside.setVisibility(View.VISIBLE);
			viewHolder.tv_inside.setText("限制");
		}
		
		//是否换电站
		if (info.getIsTransferStation()==1 && info.getIsDisplayTransferStation()==1) {
			// Shown only when both flags are 1: the shop is a swap station and that flag is also
			// marked for display.
			viewHolder.tv_transfer.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_transfer.setVisibility(View.GONE);
		}

		// Kinds 1 and 0 hide the traffic-service label; for any other kind its visibility is left
		// as the reused view had it.
		if (ComUtility.objectToInteger(info.getShopKind()) == 1) {
			viewHolder.asstop.setVisibility(View.GONE);
		} else if (ComUtility.objectToInteger(info.getShopKind()) == 0) {
			viewHolder.asstop.setVisibility(View.GONE);
		}

		shopName = info.getShopName();
		address = info.getAddress();

		// A getIsPoi of "1" marks a POI row, which may lack coordinates and then gets no distance.
		// Any other value needs both coordinates, because intValue is called on them directly.
		if (info.getIsPoi().equals("1")) {
			// 判断是否为poi网点
			if (info.getLatitude() != null && info.getLongitude() != null) {
				// Coordinates are truncated with intValue before MapUtil.gpsTobaidu converts them.
				latlngShop = MapUtil.gpsTobaidu(info.getLatitude().intValue(), info.getLongitude().intValue());
			} else {
				latlngShop = null;
			}
			
			viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_poi1));
			viewHolder.shop.setVisibility(View.GONE);
		} else {
			latlngShop = MapUtil.gpsTobaidu(info.getLatitude().intValue(), info.getLongitude().intValue());
			viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
			viewHolder.shop.setVisibility(View.VISIBLE);
		}
		
		// Runs after the POI branch, so an activity entry overrides the shop label. Type 1 hides
		// the label and shows the red marker, and any other type shows the label, even on a POI
		// row.
		if(map.containsKey(info.getShopSeq())){
			hongbaoBean = map.get(info.getShopSeq());
			if (hongbaoBean.getActivityType() == 1) {
				viewHolder.shop_red.setVisibility(View.VISIBLE);
				viewHolder.shop.setVisibility(View.GONE);
			} else {
				viewHolder.shop.setVisibility(View.VISIBLE);
				viewHolder.shop_red.setVisibility(View.GONE);
			}
		} else {
			viewHolder.shop_red.setVisibility(View.GONE);
		}
		
		// Cleared first so a recycled row never shows the previous shop's distance when none can
		// be computed.
		viewHolder.search_distance.setText("");
		if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0) {
			LatLng latlngUser = new LatLng(mCurrentLantitude, mCurrentLongitude);
			if (latlngShop != null) {
				// The straight-line result from MapUtil is formatted for display by
				// Tools.getKilometre.
				int distance = MapUtil.getDistanceFromAToB(latlngUser, latlngShop);
				String distanceStr = Tools.getKilometre(distance);
				viewHolder.search_distance.setText(distanceStr);
			}
		}

		viewHolder.shopName.setText(shopName);
		viewHolder.address.setText(address);

		return convertView;
	}

	static class ViewHolder {
		public TextView shopName, address, search_distance, tv_inside,serviceCharge,shop,shop_red,asstop,tv_transfer;
		public ImageView img_search_reachnow, img_search_marvel,icon_shop;
	}
}
