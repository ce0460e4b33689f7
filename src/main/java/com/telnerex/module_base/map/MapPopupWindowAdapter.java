/*
 * RecyclerView adapter that shows ShopLabel entries as small tiles with an optional icon, a title,
 * a description and a unit. The label count is captured once in the constructor and only decides
 * tile width, while getItemCount reads the live list size. Each holder looks up its views once
 * and, on bind, reads the label at its position from the list the adapter was given.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.ShopLabel;
import com.telnerex.module_base.utils.Tools;

import java.util.List;

public class MapPopupWindowAdapter extends RecyclerView.Adapter<MapPopupWindowAdapter.HoldView> {

    private List<ShopLabel> shopLabels;

    private Context context;

    /**
     * Snapshot of the list size at construction, used only for tile width; later list changes
     * leave it as it was.
     */
    private int size;

    public MapPopupWindowAdapter(Context context, List<ShopLabel> shopLabels) {
        this.shopLabels = shopLabels;
        this.context = context;
        size = shopLabels == null ? 0 : shopLabels.size();
    }

    @NonNull
    @Override
    public HoldView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.base_item_shop_popup_window, parent, false);

        HoldView viewHolder = new HoldView(itemView);

        // Example: a single label gets a wrap-content tile that sizes to its text; with three
        // labels every tile is a fixed 80dp converted to pixels via Tools.dip2px.
        if (size == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            viewHolder.containerLL.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);

            viewHolder.containerLL.setLayoutParams(params);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HoldView holder, int position) {

        holder.setData(shopLabels, position);

    }

    @Override
    public int getItemCount() {
        return shopLabels == null ? 0 : shopLabels.size();
    }

    /**
     * Holder for one tile's container, icon and three text views, found once when the view is
     * inflated so binding does no lookups.
     */
    static class HoldView extends RecyclerView.ViewHolder {

        private LinearLayout containerLL;

        private ImageView iconIV;

        private TextView titleTV;

        private TextView desTV;

        private TextView unitTV;


        public HoldView(@NonNull View itemView) {

            super(itemView);

            containerLL = itemView.findViewById(R.id.base_ly_shop1);

            iconIV = itemView.findViewById(R.id.base_shop_icon1);

            titleTV = itemView.findViewById(R.id.base_shop_text1);

            desTV = itemView.findViewById(R.id.base_shop_text_count1);

            unitTV = itemView.findViewById(R.id.base_shop_text_count2);


        }

        public void setData(List<ShopLabel> list, int position) {

            ShopLabel shopLabel = list.get(position);

            // An icon resource of 0 means no icon: the image view is hidden and given no resource;
            // any other value shows it and sets that resource.
            if (shopLabel.getIconRes() == 0) {
                iconIV.setVisibility(View.GONE);
                // Concatenating with an empty string accepts non-String values, and a null title
                // or description is shown as the text null.
                titleTV.setText("" + shopLabel.getTitle());
                desTV.setText("" + shopLabel.getDes());
                // Unlike title and description, a null unit falls back to empty text.
                unitTV.setText(shopLabel.getUnit() == null ? "" : shopLabel.getUnit());
            } else {
                iconIV.setVisibility(View.VISIBLE);
                titleTV.setText("" + shopLabel.getTitle());
                desTV.setText("" + shopLabel.getDes());
                iconIV.setImageResource(shopLabel.getIconRes());
                unitTV.setText(shopLabel.getUnit() == null ? "" : shopLabel.getUnit());
            }
        }
    }
}
