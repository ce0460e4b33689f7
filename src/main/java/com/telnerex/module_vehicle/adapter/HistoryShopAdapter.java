/*
 * Fills ListView rows with recent stations using the same rules as the RecyclerView list: brand
 * and restriction badges, a transfer tag, a POI or shop icon, a red-packet marker and a distance
 * from the last known location. setData replaces the list and the activity map keyed by shop
 * sequence, records the current location and triggers a redraw. getView reuses row views through a
 * holder stored as the view's tag and rebinds every field on each call. Rows here have no click
 * handling.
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
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryShopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only means
     * something during that call.
     */
    private ViewHolder viewHolder = null;
    private List<LastShop> historyShopInfoList = new ArrayList<>();
    /**
     * Maps a shop sequence to its red-packet activity; type 1 makes a row show the red marker in
     * place of the shop label.
     */
    private Map<Integer, HongbaoActivityBean> map = new HashMap<Integer, HongbaoActivityBean>();
    private HongbaoActivityBean hongbaoBean = null;
    /**
     * Stays 0 until setData sees a location with both coordinates nonzero; a zero blanks the
     * distance in getView.
     */
    private double mCurrentLantitude = 0;// 位置点纬度
    private double mCurrentLongitude = 0;// 位置点经度

    public HistoryShopAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Location fields are only overwritten by a location whose latitude and longitude are both
     * nonzero, so a missing fix leaves earlier values in place.
     */
    public void setData(List<LastShop> lastShops,
                        Map<Integer, HongbaoActivityBean> map) {
        historyShopInfoList = lastShops;
        if (MapUtil.getCurrentLocation() != null) {
            if (MapUtil.getCurrentLocation().latitude != 0
                    && MapUtil.getCurrentLocation().longitude != 0) {
                mCurrentLantitude = MapUtil.getCurrentLocation().latitude;
                mCurrentLongitude = MapUtil.getCurrentLocation().longitude;
            }
        }
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the list without a null check, so setData must not be given a null list.
        return historyShopInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyShopInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are looked up once when a row is first inflated and stored in the tag; recycled
        // rows fetch the holder back instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout params from XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.search_shop_list_item, null);
            viewHolder.shopName = convertView.findViewById(R.id.searchItemText);
            viewHolder.address = convertView.findViewById(R.id.address);
            viewHolder.search_distance = convertView.findViewById(R.id.search_distance);
            viewHolder.tv_inside = convertView.findViewById(R.id.tv_inside); //A借A还 限制
            viewHolder.serviceCharge = convertView.findViewById(R.id.service_charge);
            viewHolder.shop = convertView.findViewById(R.id.shop);
            viewHolder.img_search_reachnow = convertView.findViewById(R.id.img_search_reachnow);
            viewHolder.shop_red = convertView.findViewById(R.id.shop_red);
            viewHolder.asstop = convertView.findViewById(R.id.asstop);
            viewHolder.icon_shop = convertView.findViewById(R.id.icon_shop);
            viewHolder.img_search_marvel = convertView.findViewById(R.id.img_search_marvel);
            viewHolder.tv_transfer = convertView.findViewById(R.id.tv_transfer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LatLng shoplng;
        // The item is read after the holder is ready because every field below is reset for this
        // item, overwriting whatever a recycled row showed.
        LastShop bean = historyShopInfoList.get(position);

        // Brand types 1 or 2 show one icon, 3 shows the other, and any other value hides both.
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
        // With restrict "0" the first tag appears only for shop type 1; any other restrict value
        // always shows the second tag. A null restrict value would make equals throw.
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
        // The transfer tag appears only when both the transfer flag and its display flag are 1.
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
        // Name and address are read here but only set at the end, so a null is passed straight to
        // setText.
        String name = bean.getShopName();
        String add = bean.getAddress();
        // Both branches convert the same coordinate; only the icon and whether the shop label is
        // shown depend on the POI flag.
        if (bean.getIsPoi().equals("1")) {
            shoplng = MapUtil.gpsTobaidu(bean.getLatitude().intValue(),bean.getLongitude().intValue());
            viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_poi1));
            viewHolder.shop.setVisibility(View.GONE);
        } else {
            shoplng = MapUtil.gpsTobaidu(bean.getLatitude().intValue(),bean.getLongitude().intValue());
            viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
            viewHolder.shop.setVisibility(View.VISIBLE);
        }

        // An activity of type 1 swaps the shop label for the red marker; other types show the
        // label. Without an entry the red marker is hidden and the label follows the POI branch.
        if (map.containsKey(bean.getShopSeq())) {
            hongbaoBean = map.get(bean.getShopSeq());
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

        // The distance is shown only when both stored coordinates are nonzero. Otherwise the
        // distance text is cleared.
        if (mCurrentLantitude == 0 || mCurrentLongitude == 0) {
            viewHolder.search_distance.setText("");
        } else {
            LatLng myLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
            if (shoplng != null) {
                // Distance from the stored location to the converted shop point, formatted by
                // Tools.getKilometre.
                int Disdur = MapUtil.getDistanceFromAToB(myLatLng, shoplng);
                viewHolder.search_distance.setText(Tools.getKilometre(Disdur));
            }
        }
        viewHolder.shopName.setText(name);
        viewHolder.address.setText(add);

        return convertView;
    }

    static class ViewHolder {
        public TextView shopName;
        public TextView address;
        public TextView search_distance;
        public TextView tv_inside;
        public TextView serviceCharge;
        public TextView shop;
        public ImageView img_search_reachnow;
        public TextView shop_red;
        public TextView asstop;
        public TextView tv_transfer;
        public ImageView icon_shop;
        public ImageView img_search_marvel;
    }
}
