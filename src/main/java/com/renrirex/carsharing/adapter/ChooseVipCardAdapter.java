/*
 * Adapts a list of OrgCardResultBean objects for an AdapterView, showing each card's number in the
 * platform's one-line text row and reusing any row view the list hands back.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.isv.app.domain.OrgCardResultBean;

import java.util.List;

/** Rows of the organisation's VIP cards, one card number each. */
public class ChooseVipCardAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private final List<OrgCardResultBean> cards;

    public ChooseVipCardAdapter(Context context, List<OrgCardResultBean> cards) {
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the row id, so ids do not stay with a card if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled convertView already has its text1 view and just
        // gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(cards.get(position).getCardNo());
        return convertView;
    }
}
