/*
 * Lists shop search results for the text being typed, in a RecyclerView. changeData swaps in the
 * results, the activity map keyed by shop sequence and the query, takes a location snapshot and
 * refreshes the list. Each bound row sets its badges, icon and shop labels from the item's flags,
 * and checks the map for an activity label. It also shows the distance from the snapshot location
 * and wraps every occurrence of the query in the name and address in a green font tag rendered by
 * Html.fromHtml. A row click posts a SearchNetEvent of type 3 with the row position to the event
 * bus.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.SearchShopInfo;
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

public class RealTimeNetAdapter extends RecyclerView.Adapter<RealTimeNetAdapter.Holder> {

    /**
     * Starts empty so the adapter can be attached before changeData; a null list passed later
     * counts as zero rows.
     */
    private List<SearchShopInfo> realTimeSearchList = new ArrayList<>();
    private Context context;
    private String inputString;
    private Map<Integer, HongbaoActivityBean> map = new HashMap<>();//存放红包活动信息
    /**
     * Scratch field, overwritten on each bind that finds a map entry and shared by all holders.
     */
    private HongbaoActivityBean hongbaoBean = null;
    /**
     * 0 means no usable location yet. These fields keep the last fix whose latitude and longitude
     * were both non-zero.
     */
    private double mCurrentLatitude = 0;
    private double mCurrentLongitude = 0;

    public RealTimeNetAdapter(Context context) {
        this.context = context;
    }

    /**
     * The location is read here and not per row, so distances reflect where the user was at the
     * last call.
     */
    public void changeData(List<SearchShopInfo> realTimeSearchList, Map<Integer, HongbaoActivityBean> map, String inputString) {
        this.realTimeSearchList = realTimeSearchList;
        this.inputString = inputString;
        if (MapUtil.getCurrentLocation() != null && MapUtil.getCurrentLocation().latitude != 0 && MapUtil.getCurrentLocation().longitude != 0) {
            mCurrentLatitude = MapUtil.getCurrentLocation().latitude;
            mCurrentLongitude = MapUtil.getCurrentLocation().longitude;
        }
        this.map = map;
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
        holder.setData(realTimeSearchList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return realTimeSearchList == null ? 0 : realTimeSearchList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        public TextView shopName, address, search_distance, tv_inside, serviceCharge, shop, shop_red, asstop,tv_transfer;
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

        public void setData(SearchShopInfo info, int position) {
            // Brand types 1 and 2 show one badge, type 3 shows the other, and any other type hides
            // both. Both states are set because holders are recycled.
            if (info.getShopBrandType() == 1||info.getShopBrandType() == 2) {
                img_search_reachnow.setVisibility(View.VISIBLE);
            } else {
                img_search_reachnow.setVisibility(View.GONE);
            }
            if (info.getShopBrandType()==3){
                img_search_marvel.setVisibility(View.VISIBLE);
            } else {
                img_search_marvel.setVisibility(View.GONE);
            }
            // A restrict value other than "0" always shows the "限制" label, whatever the shop type.
            // With "0", only shop type 1 shows "A借A还".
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
            // Shown only when the shop is a transfer station and is also marked for display.
            if (info.getIsTransferStation()==1&&info.getIsDisplayTransferStation()==1){
                tv_transfer.setVisibility(View.VISIBLE);
            }else {
                tv_transfer.setVisibility(View.GONE);
            }

            // Kinds 1 and 0 both hide asstop; any other kind leaves the view as it was.
            if (ComUtility.objectToInteger(info.getShopKind()) == 1) {
                asstop.setVisibility(View.GONE);
            } else if (ComUtility.objectToInteger(info.getShopKind()) == 0) {
                asstop.setVisibility(View.GONE);
            }
            LatLng latLng;
            // Both branches convert the coordinates the same way, taking each one as an int. They
            // differ only in the icon and in whether the shop label shows.
            if (info.getIsPoi().equals("1")) {
                latLng = MapUtil.gpsTobaidu(info.getLatitude().intValue(), info.getLongitude().intValue());
                icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_poi1));
                shop.setVisibility(View.GONE);
            } else {
                latLng = MapUtil.gpsTobaidu(info.getLatitude().intValue(), info.getLongitude().intValue());
                icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
                shop.setVisibility(View.VISIBLE);
            }

            // With a map entry, activity type 1 shows the red label in place of the shop label,
            // and any other type shows the shop label, even on a POI row. Without an entry, the
            // red label is hidden and the shop label keeps its POI setting.
            if (map.containsKey(info.getShopSeq())) {
                hongbaoBean = map.get(info.getShopSeq());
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

            // Cleared first, so a recycled row shows no stale distance when there is no location
            // snapshot or converted point.
            search_distance.setText("");
            if (mCurrentLatitude != 0 && mCurrentLongitude != 0) {
                LatLng currentLatLng = new LatLng(mCurrentLatitude, mCurrentLongitude);
                if (latLng != null) {
                    // Distance from the snapshot location to the shop, formatted for display by
                    // Tools.getKilometre.
                    int startDis = MapUtil.getDistanceFromAToB(currentLatLng, latLng);
                    String distance = Tools.getKilometre(startDis);
                    search_distance.setText(distance);
                }

            }
            // Highlight the typed text literally, not as a regex
            if (!TextUtils.isEmpty(info.getShopName())) {
                String name = info.getShopName().replace(inputString, "<font color='#38B43C'>" + inputString + "</font>");
                shopName.setText(Html.fromHtml(name));
            }
            if (!TextUtils.isEmpty(info.getAddress())) {
                String addressString = info.getAddress().replace(inputString, "<font color='#38B43C'>" + inputString + "</font>");
                address.setText(Html.fromHtml(addressString));
            }
            llShopList.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Type 3 separates taps on these results from the recently used list, which
                    // posts type 1. The position is the one captured at bind time.
                    BusManager.getBus().post(new SearchNetEvent(3, position));
                }
            });
        }
    }
}
