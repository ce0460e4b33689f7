/*
 * Shows photo slots in a RecyclerView, one per string in data. A non-empty string is loaded as an
 * image with a close button. An empty string shows the dashed add-photo tile. Each slot's label is
 * derived from the whole list size. Taps on the tile or the close button go through a fast-click
 * check and reach the OnItemClick listener. The adapter never edits data itself, so the list
 * changes only through notifyData.
 */
package com.telnerex.module_order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelfHelpReturnCarAdapter  extends RecyclerView.Adapter<SelfHelpReturnCarAdapter.ViewHoler> {

    private OnItemClick onItemClick;
    private List<String> data = new ArrayList<>();
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    /**
     * A null list is ignored and the current one kept. A non-null list is stored by reference and
     * the whole list is redrawn.
     */
    public void notifyData(List<String> data){
        if (data != null){
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SelfHelpReturnCarAdapter.ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item is not attached to the RecyclerView here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_self_retuen_car_img,null);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelfHelpReturnCarAdapter.ViewHoler holder, final int position) {
        final String path = data.get(position);
        if (!TextUtils.isEmpty(path)){
            LoaderManager.getLoader().loadFromNet(holder.photoImg,path);
            holder.takePhoto.setVisibility(View.GONE);
            holder.photoImg.setVisibility(View.VISIBLE);
            holder.photoClose.setVisibility(View.VISIBLE);
            // Clears the dashed background that the empty branch sets, in case this holder last
            // showed an empty slot.
            holder.takePhoto.setBackgroundResource(0);
        }else {
            holder.takePhoto.setVisibility(View.VISIBLE);
            holder.photoImg.setVisibility(View.GONE);
            holder.photoClose.setVisibility(View.GONE);
            holder.takePhoto.setBackgroundResource(R.drawable.order_rect_xuxian);
        }
        String photoStr = "";
        // The label counts all entries but one, out of 6. With one entry it reads "上传照片". With
        // four entries every slot reads "3/6".
        if (data.size() == 1){
            photoStr = "上传照片";
        }else {
            photoStr = (data.size() - 1) + "/6";
        }
        holder.takePhotoTv.setText(photoStr);
        holder.takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is called only when Tools.isFastClickView() returns false, and only
                // if a listener has been set.
                if (!Tools.isFastClickView()){
                    if (onItemClick != null){
                        onItemClick.addPhototClickEvent();
                    }
                }
            }
        });

        holder.photoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()){
                    if (onItemClick != null){
                        // Passes the position and path captured when this holder was bound.
                        onItemClick.deletePhototClickEvent(position,path);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Implemented by the screen that owns the list, which receives add and delete requests for
     * photo slots.
     */
    public interface OnItemClick {
        public void addPhototClickEvent();
        public void deletePhototClickEvent(int position,String path);
    }

    class ViewHoler extends RecyclerView.ViewHolder{
        private LinearLayout takePhoto;
        private TextView takePhotoTv;
        private RoundAngleImageView photoImg;
        private ImageView photoClose;

        public ViewHoler(View itemView) {
            super(itemView);
            takePhoto = itemView.findViewById(R.id.take_photo);
            takePhotoTv = itemView.findViewById(R.id.take_photo_tv);
            photoImg = itemView.findViewById(R.id.photo_img);
            photoClose = itemView.findViewById(R.id.photo_close);
        }
    }
}
