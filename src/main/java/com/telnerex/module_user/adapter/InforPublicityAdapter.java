/*
 * Shows a list with one image row per URL string. setData swaps in a new URL list and refreshes
 * the view. getView inflates a row, or reuses a recycled one through the ViewHolder stored in its
 * tag, then asks the LoaderManager loader to fill the row's ImageView from that URL.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.loader.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class InforPublicityAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context context;
    private List<String> urlString = new ArrayList<>();
    ViewHolder viewHolder = null;
    private int width,hight;


    public InforPublicityAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The width is the screen width less Tools.dipTpx(context, 40). The height keeps a
        // 1005:1452 ratio using integer division, so a width of 960 gives 960*1452/1005 = 1386.
        width = Tools.getScreenWidth(context)-Tools.dipTpx(context,40);
        hight = width*1452/1005;
    }

    public void setData(List<String> list) {
        // The list is kept by reference, so later changes to it appear on the next refresh.
        this.urlString = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urlString.size();
    }

    @Override
    public Object getItem(int i) {
        return urlString.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        //复用convertView
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_infor_publicity, null);
            viewHolder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        LoaderManager.getLoader().loadFromNetDisDiskCache(viewHolder.img_pic, urlString.get(i), R.drawable.bg_failedloading);
        return view;
    }

    class ViewHolder {
        private ImageView img_pic;
    }
}
