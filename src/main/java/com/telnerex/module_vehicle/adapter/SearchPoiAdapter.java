/*
 * Shows a mixed list of POI search results and title rows in a RecyclerView, where each item's
 * getIsTitle value picks its view type. Type 0 inflates a POI row with name and address, and any
 * other value inflates a title row that is never bound. When setText has supplied a non-empty
 * keyword, the first occurrence of that keyword in the name and in the address is colored green.
 * notifyData swaps in a new list and refreshes the rows. Taps on POI rows go to the registered
 * listener, filtered through Tools.isFastClickView.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiAdapter
        extends RecyclerView.Adapter<SearchPoiAdapter.ViewHolder>{

    private Context context;
    /**
     * Starts as an empty list so getItemCount works before any data arrives; notifyData replaces
     * the reference rather than copying entries.
     */
    private List<SearchPoiInfo> data  = new ArrayList<>();
    private onSearchPoiListener onSearchPoiListener;
    private String colorText;//需要改变颜色的文字

    public SearchPoiAdapter(Context context) {
        this.context = context;

    }

    public void setOnSearchPoiListener(SearchPoiAdapter.onSearchPoiListener onSearchPoiListener) {
        this.onSearchPoiListener = onSearchPoiListener;
    }

    /**
     * Does not refresh rows; the new keyword takes effect on the next bind, for example after
     * notifyData.
     */
    public void setText(String colorText){
        this.colorText = colorText;
    }

    /**
     * A null list keeps the previous data, while an empty list clears the rows. The
     * adapter is still notified.
     */
    public void notifyData(List<SearchPoiInfo> searchPoiInfos){
        if(searchPoiInfos!=null){
            data  = searchPoiInfos;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (data == null){
            return 0;
        }
        // The isTitle value is used directly as the view type, so it must match the 0 and 1 cases
        // handled below.
        return data.get(position).getIsTitle();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0){
            // Inflated without a parent, so layout params on the XML root are not applied to the
            // POI row.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_poi,null);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_title,parent,false);
        }
        return  new ViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        // Title rows have no bound content, and their holder never looked up the POI views, so
        // touching those fields here would fail.
        if (getItemViewType(position) == 1) {
            return;
        }
        // Appending an empty string turns a null name or address into the text "null" rather than
        // passing null to the TextView.
        String poiName = data.get(position).getPoiName() + "";
        String poiAddr = data.get(position).getPoiAddress() + "";
        if (TextUtils.isEmpty(colorText)){
            holder.tvPoiName.setText(poiName);
            holder.tvPoiAddress.setText(poiAddr);
            holder.lyPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // When isFastClickView reports a rapid repeat tap, the click is dropped.
                    if(!Tools.isFastClickView()){
                        if (onSearchPoiListener!=null){
                            // The item is read from data at tap time, so it comes from the list
                            // held when the user taps.
                            onSearchPoiListener.onItemClick(data.get(position));
                        }
                    }
                }
            });
        }else {
            // Name and address are highlighted independently, so a keyword found only in the
            // address leaves the name plain.
            holder.tvPoiName.setText(getSpannableText(poiName));
            holder.tvPoiAddress.setText(getSpannableText(poiAddr));
            holder.lyPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if(!Tools.isFastClickView()){
                        if (onSearchPoiListener!=null){
                            onSearchPoiListener.onItemClick(data.get(position));
                        }
                    }
                }
            });
        }

    }

    private SpannableString getSpannableText(String text){
        SpannableString spannableString = new SpannableString(text);
        // Only the first match is colored. For the text "Central Station" with the keyword
        // "Station", startIndex is 8 and endIndex is 15, which covers the whole word. If there is
        // no match, the text stays uncolored.
        int startIndex = text.indexOf(colorText);
        if (startIndex != -1){
            int endIndex = startIndex + colorText.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_green));
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span joins the
            // color, but text inserted at its end does not.
            spannableString.setSpan(foregroundColorSpan,startIndex,endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class  ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lyPoi;
        private TextView tvPoiName;
        private TextView tvPoiAddress;
        public ViewHolder(@NonNull View itemView,int type) {
            super(itemView);
            // Title holders skip the lookups, so these fields stay null for them.
            if (type == 1) {
                return;
            }
            lyPoi = itemView.findViewById(R.id.ly_poi);
            tvPoiName = itemView.findViewById(R.id.search_result_name);
            tvPoiAddress = itemView.findViewById(R.id.search_result_addr);
        }
    }

    public interface onSearchPoiListener{
        void onItemClick(SearchPoiInfo info);
    }



}
