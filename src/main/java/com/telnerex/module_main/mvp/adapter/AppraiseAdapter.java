/*
 * Shows a list of user comments, each with a masked phone number, a formatted date, a score, the
 * text and an optional picture. The caller supplies the list through setData, which swaps the
 * reference and notifies the RecyclerView; getItemCount and onBindViewHolder then read from that
 * same list. For a non-null item every field is set in both branches, so a recycled row does not
 * keep the previous comment's values.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.entity.CommentInfo;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_main.R;

import java.util.ArrayList;
import java.util.List;

public class AppraiseAdapter extends RecyclerView.Adapter<AppraiseAdapter.ViewHolder> {
    /**
     * Starts empty so the adapter reports 0 items before setData is called. setData must not
     * receive null, since getItemCount reads size() directly.
     */
    private List<CommentInfo> commentInfos = new ArrayList<>();
    private Context context;
    public AppraiseAdapter(Context context){
        this.context=context;
    }

    public void setData(List<CommentInfo> commentInfos){
        this.commentInfos=commentInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppraiseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=View.inflate(viewGroup.getContext(), R.layout.item_appraise,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraiseAdapter.ViewHolder holder, int position) {
        CommentInfo info=commentInfos.get(position);
        if(info!=null){

            // Requires at least 11 characters so both substrings stay in range. It keeps
            // characters 0-3 and 8-10 around four stars, so 13812345678 becomes 1381****678, and
            // any characters past index 10 are dropped.
            if(!TextUtils.isEmpty(info.getMobilePhone())&&info.getMobilePhone().length()>=11){
                String phone=info.getMobilePhone().substring(0,4)+"****"+info.getMobilePhone().substring(8,11);
                holder.tv_phone.setText(phone);
            }else {
                holder.tv_phone.setText("");
            }

            // Strings shorter than 10 characters are not passed to DateUtil.getDateAppraise and
            // leave the date blank.
            if(!TextUtils.isEmpty(info.getTime())&&info.getTime().length()>=10){

                holder.tv_date.setText(DateUtil.getDateAppraise(info.getTime()));
            }else {
                holder.tv_date.setText("");
            }

            if(!TextUtils.isEmpty(info.getScore())){
                holder.tv_fenshu.setText(info.getScore()+"分");
            }else {
                holder.tv_fenshu.setText("");
            }

            if(!TextUtils.isEmpty(info.getNewsContent())){
                holder.tv_content.setText(info.getNewsContent());
            }else {
                holder.tv_content.setText("");
            }

            // The picture view is hidden when there is no URL. Otherwise Glide loads it without
            // disk caching and shows station_empty_bg if loading fails.
            if(!TextUtils.isEmpty(info.getPicture())){
                holder.img_pic.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(info.getPicture())
                        .error(R.drawable.station_empty_bg)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.img_pic);
            }else {
                holder.img_pic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return commentInfos.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_phone;
        private TextView tv_date;
        private TextView tv_fenshu;
        private TextView tv_content;
        private ImageView img_pic;
        public ViewHolder(View view){
            super(view);
            tv_phone=view.findViewById(R.id.tv_phone);
            tv_date=view.findViewById(R.id.tv_date);
            tv_fenshu=view.findViewById(R.id.tv_fenshu);
            tv_content=view.findViewById(R.id.tv_content);
            img_pic=view.findViewById(R.id.img_pic);
        }
    }
}
