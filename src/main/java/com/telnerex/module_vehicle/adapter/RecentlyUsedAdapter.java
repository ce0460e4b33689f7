/*
 * Lists the shops the user used recently, with the same row layout and mostly the same row rules
 * as the live search list. changeData swaps in the list and the activity map, takes a location
 * snapshot and refreshes. Rows differ from the search list in four ways: coordinates go to
 * gpsTobaidu as given, the icon is always the shop icon, name and address are plain text with no
 * highlighting, and a click posts a SearchNetEvent of type 1 with the row position.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.event.SearchNetEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentlyUsedAdapter extends RecyclerView.Adapter<RecentlyUsedAdapter.Holder> {

    /**
     * Starts empty so getItemCount works before changeData; a null list passed later gives zero
     * rows.
     */
    private List<LastShopInfo> recentlyUsedList = new ArrayList<>();
    private Context context;
    private Map<Integer, HongbaoActivityBean> map = new HashMap<>();//存放红包活动信息
    /**
     * Overwritten on each bind that finds a map entry and shared across all holders.
     */
    private HongbaoActivityBean hongbaoBean = null;
    /**
     * 0 means no location. If either value is 0, rows show no distance.
     */
    private double mCurrentLantitude = 0;
    private double mCurrentLongitude = 0;

    public RecentlyUsedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the location whenever one exists, even with zero coordinates; the zero check then
     * happens for each row.
     */
    public void changeData(List<LastShopInfo> recentlyUsedList, Map<Integer, HongbaoActivityBean> map) {
        this.recentlyUsedList = recentlyUsedList;
        if ( MapUtil.getCurrentLocation()!=null) {
            mCurrentLantitude = MapUtil.getCurrentLocation().latitude;
            mCurrentLongitude = MapUtil.getCurrentLocation().longitude;
        }
        this.map=map;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_shop_list_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setData(recentlyUsedList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return recentlyUsedList == null ? 0 : recentlyUsedList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        public TextView shopName,address, search_distance, tv_inside, serviceCharge, shop, shop_red,asstop,tv_transfer;
        public LinearLayout llShopList;
        public ImageView icon_shop,img_search_reachnow,img_search_marvel;

        public Holder(View view) {
            super(view);
            shopName = (TextView) view.findViewById(R.id.searchItemText);
            address = (TextView) view.findViewById(R.id.address);
            search_distance = (TextView) view.findViewById(R.id.search_distance);
            tv_inside = (TextView) view.findViewById(R.id.tv_inside);
            serviceCharge = (TextView) view.findViewById(R.id.service_charge);
            shop = (TextView) view.findViewById(R.id.shop);
            img_search_reachnow=(ImageView) view.findViewById(R.id.img_search_reachnow);
            shop_red = (TextView) view.findViewById(R.id.shop_red);
            asstop = (TextView) view.findViewById(R.id.asstop);
            icon_shop = (ImageView) view.findViewById(R.id.icon_shop);
            img_search_marvel=(ImageView) view.findViewById(R.id.img_search_marvel);
            tv_transfer=(TextView)view.findViewById(R.id.tv_transfer);
            llShopList = (LinearLayout) view.findViewById(R.id.ll_shop_list);
        }

        public void setData(LastShopInfo info, int position) {
            // Same badge rule as the search list: brand types 1 and 2 show one badge, type 3 the
            // other, and other types neither.
            if (info.getShopBrandType() == 1||info.getShopBrandType() == 2) {
                img_search_reachnow.setVisibility(View.VISIBLE);
            } else {
                img_search_reachnow.setVisibility(View.GONE);
            }
            if (info.getShopBrandType()==3){
                img_search_marvel.setVisibility(View.VISIBLE);
            }else {
                img_search_marvel.setVisibility(View.GONE);
            }
            // Any restrict value other than "0" shows "限制"; with "0", only shop type 1 shows
            // "A借A还".
            if (info.getRestrict().equals("0")) {
                if (info.getShopType() == 1) {
                    tv_inside.setVisibility(View.VISIBLE);
                    tv_inside.setText("A借A还");
                } else {
                    tv_inside.setVisibility(View.GONE);
                }
            } else {
                tv_inside.setVisibility(View.VISIBLE);
                tv_inside.setText("限制");
            }
            if (info.getIsTransferStation()==1&&info.getIsDisplayTransferStation()==1){
                tv_transfer.setVisibility(View.VISIBLE);
            }else {
                tv_transfer.setVisibility(View.GONE);
            }
            // Kinds 1 and 0 hide asstop; other kinds leave it unchanged.
            if (ComUtility.objectToInteger(info.getShopKind()) == 1) {
                asstop.setVisibility(View.GONE);
            } else if (ComUtility.objectToInteger(info.getShopKind()) == 0) {
                asstop.setVisibility(View.GONE);

            }
            LatLng latLng;
            // Coordinates are passed without the int conversion the search list applies.
            latLng = MapUtil.gpsTobaidu(info.getLatitude(), info.getLongitude());
            icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
            // Both labels are reset to the plain state before the map lookup, so a recycled row
            // never keeps an activity label from its previous shop.
            shop.setVisibility(View.VISIBLE);
            shop_red.setVisibility(View.GONE);

            // Activity type 1 swaps the shop label for the red label; any other type keeps the
            // plain state.
            if (map.containsKey(info.getShopSeq())) {
                hongbaoBean = map.get(info.getShopSeq());
                    if (hongbaoBean.getActivityType()==1) {
                        shop_red.setVisibility(View.VISIBLE);
                        shop.setVisibility(View.GONE);
                } else {
                    shop.setVisibility(View.VISIBLE);
                    shop_red.setVisibility(View.GONE);
                }
            }

            // Cleared so a recycled row shows no stale distance when the location is unknown.
            search_distance.setText("");
            if (mCurrentLantitude != 0 && mCurrentLongitude != 0) {
                LatLng currentLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
                if (latLng != null) {
                    int startDis = MapUtil.getDistanceFromAToB(currentLatLng, latLng);
                    String distance = Tools.getKilometre(startDis);
                    search_distance.setText(distance);
                }

            }
            // Appending "" turns each value into a string, so a null name or address shows as the
            // text "null".
            shopName.setText(info.getShopName()+"");
            address.setText(info.getAddress()+"");
            llShopList.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Type 1 marks a tap in this list, where the search list posts type 3. The
                    // position is the one captured at bind time.
                    BusManager.getBus().post(new SearchNetEvent(1, position));
                }
            });
        }
    }
}
