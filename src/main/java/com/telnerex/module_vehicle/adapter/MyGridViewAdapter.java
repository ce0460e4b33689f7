/*
 * Shows one page of a shared CarlistBean list in a grid: mIndex picks the page and mPagerSize is
 * the number of cells per page, so each position becomes an absolute list index by adding mIndex *
 * mPagerSize. Each cell shows a name, an image loaded through ImageLoader or a fallback drawable,
 * and a checked or dimmed look taken from the item's ischeck value of "1". A click flips ischeck
 * on the list entry itself and restyles the cell at once, after scanning the whole list rather
 * than just this page.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.CarlistBean;
import com.telnerex.module_vehicle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    /**
     * Clicks write ischeck straight into these entries, so the caller reads the selection from
     * this same list.
     */
    private List<CarlistBean> listData;
    private Context  context;
    private LayoutInflater inflater;
    /**
     * mIndex is the zero-based page shown and mPagerSize the cells per page; their product is the
     * offset of the page's first item.
     */
    private int mIndex,mPagerSize;
    private DisplayImageOptions options;


    public MyGridViewAdapter(Context context, List<CarlistBean> listData, int mIndex, int mPagerSize){
        super();
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        this.context=context;
        this.listData=listData;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The last page holds only what is left. With 10 items and 8 per page, page 0 gives 10 < 8
        // false, so 8, and page 1 gives 10 < 16 true, so 10 - 8 = 2. With exactly 16 items, page 1
        // gives 16 < 16 false, so a full 8.
        return listData.size() < ( mIndex +1) * mPagerSize ? (  listData.size() - mIndex * mPagerSize ) : mPagerSize;
    }

    @Override
    public Object getItem(int position) {
        return listData.get( position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int id) {
        // Returns the absolute list index, so ids stay distinct across pages.
        return id + mIndex * mPagerSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;;
        // Child views are looked up only for a freshly inflated cell; a recycled cell reuses the
        // holder kept in its tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.proName=(TextView)convertView.findViewById(R.id.proName);
            viewHolder.imgUrl=(ImageView)convertView.findViewById(R.id.imgUrl);
            viewHolder.img_checked=(ImageView)convertView.findViewById(R.id.img_checked);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Absolute index: position 2 on page 1 with 8 per page is item 10. The click listener
        // captures this value.
        final int pos = position + mIndex * mPagerSize;
        CarlistBean carlist=listData.get(pos);
        viewHolder.proName.setText(carlist.getProName());
        // This green is replaced below, because the selection branch sets the text color in every
        // case.
        viewHolder.proName.setTextColor( context.getResources().getColor(R.color.green));
        if(TextUtils.isEmpty(carlist.getImgUrl())){
            // A recycled cell may still have a load running for its previous item, and that load
            // would replace the fallback drawable unless it is cancelled.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgUrl);
            viewHolder.imgUrl.setImageResource(R.drawable.vehicle_tongyong_type);
        }else{
            ImageLoader.getInstance().displayImage(
                    carlist.getImgUrl(), viewHolder.imgUrl, options);
        }
        final ViewHolder holder= viewHolder;
        // A null or empty ischeck, or any value other than "1", draws the unchecked look: alpha
        // 0.6, check mark gone and gray text.
        if(listData!=null&&!TextUtils.isEmpty(listData.get(pos).getIscheck())) {
            if (listData.get(pos).getIscheck().equals("1")) {
                holder.imgUrl.setAlpha(1f);
                holder.img_checked.setVisibility(View.VISIBLE);
                holder.proName.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.imgUrl.setAlpha(0.6f);
                holder.img_checked.setVisibility(View.GONE);
                holder.proName.setTextColor(context.getResources().getColor(R.color.gray_left));
            }
        }else{
            holder.imgUrl.setAlpha(0.6f);
            holder.img_checked.setVisibility(View.GONE);
            holder.proName.setTextColor(context.getResources().getColor(R.color.gray_left));
        }
        // A new listener is set on every bind, so a recycled cell always acts on the item it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Toggling is only allowed while some other item stays selected
                boolean isselect=false;
                // Stops at the first item other than the clicked one whose ischeck is "1".
                for(int i=0;i<listData.size();i++){
                    if(!TextUtils.isEmpty(listData.get(i).getIscheck())) {
                        if (listData.get(i).getIscheck().equals("1")&&i!=pos) {
                            isselect = true;
                            break;
                        }
                    }
                }
                // With no other item selected the click does nothing, so the last selected item
                // cannot be cleared, and with none selected nothing can be selected by clicking.
                if(isselect){
                    if(!TextUtils.isEmpty(listData.get(pos).getIscheck())) {
                        if (listData.get(pos).getIscheck().equals("1")) {
                            // Only the list entry and this cell's views change;
                            // notifyDataSetChanged is not called.
                            listData.get(pos).setIscheck("0");
                            holder.imgUrl.setAlpha(0.6f);
                            holder.proName.setTextColor(context.getResources().getColor(R.color.gray_left));
                            holder.img_checked.setVisibility(View.GONE);
                        }else{
                            listData.get(pos).setIscheck("1");
                            holder.imgUrl.setAlpha(1f);
                            holder.proName.setTextColor(context.getResources().getColor(R.color.green));
                            holder.img_checked.setVisibility(View.VISIBLE);
                        }
                    }else {
                        listData.get(pos).setIscheck("1");
                        holder.imgUrl.setAlpha(1f);
                        holder.proName.setTextColor(context.getResources().getColor(R.color.green));
                        holder.img_checked.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return convertView;
    }

    public class ViewHolder{
        private TextView proName;
        private ImageView imgUrl;
        private ImageView img_checked;
    }
}
