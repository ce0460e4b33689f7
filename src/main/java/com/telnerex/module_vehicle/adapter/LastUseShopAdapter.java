/*
 * Fills ListView rows with recently used stations of type LastShopInfo, showing badges, a
 * red-packet marker and the distance from the current location. setData swaps in the station list
 * and an activity map keyed by shop sequence and records the current location; getView then reuses
 * row views through a tagged holder and rebinds each field. Unlike the history adapters, every row
 * here uses the shop icon and resets the shop label and red marker to defaults before checking the
 * activity map.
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
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看最近使用过的站点adapter
 */
public class LastUseShopAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater = null;
	private List<LastShopInfo> lastShopInfoList = new ArrayList<LastShopInfo>();
    /**
     * Keyed by shop sequence; only an entry with activity type 1 turns on the red marker for that
     * row.
     */
    private Map<Integer,HongbaoActivityBean> map = new HashMap<Integer , HongbaoActivityBean>();
    private HongbaoActivityBean hongbaoBean = null ;
    private double mCurrentLantitude=0 ;// 位置点纬度
    private double mCurrentLongitude=0 ;// 位置点经度
    /**
     * Holder of the row currently being bound; it is replaced on each getView call.
     */
    private ViewHolder viewHolder = null;

	public LastUseShopAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

    public void setData(List<LastShopInfo> lastShops,
                        Map<Integer,HongbaoActivityBean> map) {
        // Keeps the caller's list as given; getCount reads it directly, so it must not be null.
        lastShopInfoList = lastShops;
        if ( MapUtil.getCurrentLocation() != null ) {
            // Any non-null location is stored, including one with a zero coordinate; getView then
            // treats that zero as unknown and blanks the distance.
            mCurrentLantitude = MapUtil.getCurrentLocation().latitude;
            mCurrentLongitude = MapUtil.getCurrentLocation().longitude;
        }
        this.map = map;
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return lastShopInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return lastShopInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Using the position as id means ids change whenever items move.
		return position;
        
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// First use inflates the row and caches its views in the tag; later calls for a recycled
		// view reuse that holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_shop_list_item,null);
            viewHolder.shopName = convertView.findViewById(R.id.searchItemText);
            viewHolder.address = convertView.findViewById(R.id.address);
            viewHolder.search_distance = convertView.findViewById(R.id.search_distance);
            viewHolder.tv_inside = convertView.findViewById(R.id.tv_inside);
            viewHolder.serviceCharge = convertView.findViewById(R.id.service_charge);
            viewHolder.shop = convertView.findViewById(R.id.shop);
            viewHolder.img_search_marvel = convertView.findViewById(R.id.img_search_marvel);
            viewHolder.img_search_reachnow = convertView.findViewById(R.id.img_search_reachnow);
            viewHolder.shop_red = convertView.findViewById(R.id.shop_red);
            viewHolder.tv_transfer = convertView.findViewById(R.id.tv_transfer);
            viewHolder.asstop = convertView.findViewById(R.id.asstop);
            viewHolder.icon_shop = convertView.findViewById(R.id.icon_shop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LastShopInfo bean = lastShopInfoList.get(position);
		LatLng shoplng = null;

        // Brand type 1 or 2 shows one icon and 3 the other; every other value hides both.
        if (bean.getShopBrandType()==1 || bean.getShopBrandType()==2){
            viewHolder.img_search_reachnow.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_search_reachnow.setVisibility(View.GONE);
        }
        if ( bean.getShopBrandType() ==3){
            viewHolder.img_search_marvel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_search_marvel.setVisibility(View.GONE);
        }
        // Restrict "0" shows the first tag only when shop type is 1; any other value shows the
        // second tag. getRestrict must return a non-null value.
        if (bean.getRestrict().equals("0")){
            //没限制
            if (bean.getShopType()==1){
                viewHolder.tv_inside.setVisibility(View.VISIBLE);
                viewHolder.tv_inside.setText("A借A还");
            }
            else{
                viewHolder.tv_inside.setVisibility(View.GONE);
            }
        }else {
            //有限制
            viewHolder.tv_inside.setVisibility(View.VISIBLE);
            viewHolder.tv_inside.setText("限制");
        }
        // Both the transfer flag and the display flag must be 1 for the transfer tag to show.
        if (bean.getIsTransferStation()==1 && bean.getIsDisplayTransferStation()==1){
            //过户站点
            viewHolder.tv_transfer.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_transfer.setVisibility(View.GONE);
        }
        // 该站点是否营业(0 不营业，1 营业)
        if (ComUtility.objectToInteger(bean.getShopKind()) == 1) {
            viewHolder.asstop.setVisibility(View.GONE);
        } else if (ComUtility.objectToInteger(bean.getShopKind()) == 0) {
            viewHolder.asstop.setVisibility(View.GONE);
        }
		String name = bean.getShopName();
		String add = bean.getAddress();
		// Coordinates go to gpsTobaidu exactly as the getters return them, with no conversion.
		shoplng = MapUtil.gpsTobaidu(bean.getLatitude(),bean.getLongitude());
		// Shop icon, visible label and hidden red marker are set as defaults on every bind, so a
		// recycled row never keeps the previous station's marker.
		viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
        viewHolder.shop.setVisibility(View.VISIBLE);
        viewHolder.shop_red.setVisibility(View.GONE);

        // Only a matching entry changes the defaults: type 1 shows the red marker and hides the
        // label, other types keep the label visible.
        if (map.containsKey(bean.getShopSeq())) {
        	hongbaoBean = map.get(bean.getShopSeq());
        	if (hongbaoBean.getActivityType() == 1) {
        		viewHolder.shop_red.setVisibility(View.VISIBLE);
        		viewHolder.shop.setVisibility(View.GONE);
        	} else {
        		viewHolder.shop.setVisibility(View.VISIBLE);
        		viewHolder.shop_red.setVisibility(View.GONE);
        	}
        }
        
		// A zero in either stored coordinate blanks the distance; otherwise it is computed and
		// formatted by Tools.getKilometre, as long as the shop point is not null.
		if (mCurrentLantitude==0||mCurrentLongitude==0) {
			viewHolder.search_distance.setText("");
		}
		else {
			LatLng myLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
			if (shoplng!=null) {
				int Disdur = MapUtil.getDistanceFromAToB(myLatLng, shoplng);
				viewHolder.search_distance.setText(Tools.getKilometre(Disdur));
			}
		}
		viewHolder.shopName.setText(name);
		viewHolder.address.setText(add);
		
		return convertView;
	}
	
	static class ViewHolder{
		public TextView shopName;
		public TextView address;
		public TextView search_distance;
		public TextView tv_inside;
		public TextView serviceCharge;
		public TextView shop;
		public ImageView img_search_reachnow;
		public TextView shop_red;
		public ImageView img_search_marvel;
		public TextView tv_transfer;
		public TextView asstop;
		public ImageView icon_shop;
	}
}
