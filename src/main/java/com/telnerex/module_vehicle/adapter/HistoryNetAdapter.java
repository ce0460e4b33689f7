/*
 * Binds a list of recent stations into RecyclerView rows that show brand and restriction badges, a
 * red-packet marker and the distance from the device's last known location. changeData swaps in
 * the station list and a map of red-packet activities keyed by shop sequence, captures the current
 * location into fields, then asks for a full rebind. Each bind reads those shared fields through
 * the inner Holder, so changeData must be called before rows can show anything. Tapping a row
 * posts a SearchNetEvent with type 2 and the row position on the shared bus.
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
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.event.SearchNetEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryNetAdapter extends RecyclerView.Adapter<HistoryNetAdapter.Holder> {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before changeData; changeData then keeps a reference
     * to the caller's list rather than its own copy.
     */
    private List<LastShop> historyShopInfoList = new ArrayList<>();
    /**
     * Red-packet activities keyed by shop sequence; an entry whose activity type is 1 switches a
     * row from the shop label to the red marker.
     */
    private Map<Integer, HongbaoActivityBean> map = new HashMap<>();
    /**
     * Scratch field holding the last entry looked up while binding; rows share it and it carries
     * no meaning between binds.
     */
    private HongbaoActivityBean hongbaoBean = null;
    /**
     * A value of 0 in either coordinate means no usable location, and setData then clears the
     * distance text instead of computing it.
     */
    private double mCurrentLantitude = 0;// 位置点纬度
    private double mCurrentLongitude = 0;// 位置点经度

    public HistoryNetAdapter(Context context) {
        this.context = context;
    }

    /**
     * The location fields change only when MapUtil returns a location with both coordinates
     * nonzero, so a later call with no fix keeps the previous values; if no fix was ever seen both
     * stay 0 and every row shows an empty distance.
     */
    public void changeData(List<LastShop> lastShops,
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
        // Rebinds every visible row, so distances and markers pick up the new list, map and
        // location together.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the row the parent's layout
        // params; RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_shop_list_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position is passed along so the row's click handler can report which item was
        // tapped.
        holder.setData(historyShopInfoList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list, possible if changeData receives null, reports no rows instead of throwing.
        return historyShopInfoList == null ? 0 : historyShopInfoList.size();
    }

    /**
     * A non-static inner class, so each holder reads the adapter's context, activity map and
     * stored location directly.
     */
    class Holder extends RecyclerView.ViewHolder {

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
        public LinearLayout llShopList;

        public Holder(View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.searchItemText);
            address = itemView.findViewById(R.id.address);
            search_distance = itemView.findViewById(R.id.search_distance);
            tv_inside = itemView.findViewById(R.id.tv_inside); //A借A还 限制
            serviceCharge = itemView.findViewById(R.id.service_charge);
            shop = itemView.findViewById(R.id.shop);
            img_search_reachnow = itemView.findViewById(R.id.img_search_reachnow);
            shop_red = itemView.findViewById(R.id.shop_red);
            asstop = itemView.findViewById(R.id.asstop);
            icon_shop = itemView.findViewById(R.id.icon_shop);
            img_search_marvel = itemView.findViewById(R.id.img_search_marvel);
            tv_transfer = itemView.findViewById(R.id.tv_transfer);

            llShopList = itemView.findViewById(R.id.ll_shop_list);

        }

        /**
         * Every view touched here is set in both branches because holders are recycled; leaving
         * one branch out would keep the state of whichever station the view showed before.
         */
        public void setData(LastShop bean,final int position) {
            LatLng shoplng;
            // Brand types 1 and 2 show one icon and type 3 the other; any other value, such as 0,
            // hides both.
            if (bean.getShopBrandType() == 1 || bean.getShopBrandType() == 2) {
                img_search_reachnow.setVisibility(View.VISIBLE);
            } else {
                img_search_reachnow.setVisibility(View.GONE);
            }
            if (bean.getShopBrandType() == 3) {
                img_search_marvel.setVisibility(View.VISIBLE);
            } else {
                img_search_marvel.setVisibility(View.GONE);
            }
            // A restrict value of "0" shows the first tag only for shop type 1 and hides it
            // otherwise; any other restrict value always shows the second tag. getRestrict must
            // not return null here, or equals throws.
            if (bean.getRestrict().equals("0")) {
                //没限制
                if (bean.getShopType() == 1) {
                    tv_inside.setVisibility(View.VISIBLE);
                    tv_inside.setText("A借A还");
                } else {
                    tv_inside.setVisibility(View.GONE);
                }
            } else {
                //有限制
                tv_inside.setVisibility(View.VISIBLE);
                tv_inside.setText("限制");
            }
            // The transfer tag needs both flags equal to 1; a station that is a transfer station
            // but not marked for display stays hidden.
            if (bean.getIsTransferStation() == 1 && bean.getIsDisplayTransferStation() == 1) {
                //过户站点
                tv_transfer.setVisibility(View.VISIBLE);
            } else {
                tv_transfer.setVisibility(View.GONE);
            }
            // 该站点是否营业(0 不营业，1 营业)
            if (ComUtility.objectToInteger(bean.getShopKind()) == 1) {
                asstop.setVisibility(View.GONE);
            } else if (ComUtility.objectToInteger(bean.getShopKind()) == 0) {
                asstop.setVisibility(View.GONE);
            }
            // Both branches compute the same map coordinate; POI entries get the POI icon and hide
            // the shop label, others get the shop icon and show it.
            if (bean.getIsPoi().equals("1")) {
                shoplng = MapUtil.gpsTobaidu(bean.getLatitude().intValue(), bean.getLongitude().intValue());
                icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_poi1));
                shop.setVisibility(View.GONE);
            } else {
                shoplng = MapUtil.gpsTobaidu(bean.getLatitude().intValue(), bean.getLongitude().intValue());
                icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
                shop.setVisibility(View.VISIBLE);
            }


            // An activity entry overrides the label chosen above: type 1 shows the red marker and
            // hides the shop label, any other type shows the label. With no entry the red marker
            // is hidden and the label keeps the POI branch's choice.
            if (map.containsKey(bean.getShopSeq())) {
                hongbaoBean = map.get(bean.getShopSeq());
                if (hongbaoBean.getActivityType() == 1) {
                    shop_red.setVisibility(View.VISIBLE);
                    shop.setVisibility(View.GONE);
                } else {
                    shop.setVisibility(View.VISIBLE);
                    shop_red.setVisibility(View.GONE);
                }
            } else {
                shop_red.setVisibility(View.GONE);
            }

            // The distance is computed only when both stored coordinates are nonzero. Otherwise
            // the distance text is cleared.
            if (mCurrentLantitude == 0 || mCurrentLongitude == 0) {
                search_distance.setText("");
            } else {
                LatLng myLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
                if (shoplng != null) {
                    // The integer from getDistanceFromAToB is handed to Tools.getKilometre, whose
                    // text becomes the distance label.
                    int Disdur = MapUtil.getDistanceFromAToB(myLatLng, shoplng);
                    search_distance.setText(Tools.getKilometre(Disdur));
                }
            }
            // Concatenating with an empty string always passes a String, so a null name or address
            // shows as the text "null".
            shopName.setText(bean.getShopName() + "");
            address.setText(bean.getAddress() + "");

            // A new listener is set on each bind and captures the position current at bind time,
            // which is what the posted event carries.
            llShopList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusManager.getBus().post(new SearchNetEvent(2, position));
                }
            });

        }

    }
}
