/*
 * Backs a list of GroupMemberBean rows that each show a name, with a letter header only on the
 * first row of each run of equal first letters. getView asks getPositionForSection for the first
 * index with the row's uppercase first letter. It shows the header only when that index is the
 * row's own position, so the list must already be grouped by letter.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.GroupMemberBean;

import java.util.List;

/** City list sorted by sort letter; the first row of each letter shows it as a header. */
public class SortGroupMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupMemberBean> list;

    public SortGroupMemberAdapter(Context context, List<GroupMemberBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.order_violation_group_member, parent, false);
        GroupMemberBean bean = list.get(position);
        TextView catalog = view.findViewById(R.id.catalog);
        // Every bean needs a non-empty sortLetters. For rows A, A, B, positions 0 and 2 show a
        // header, and position 1 hides it because the search for A returns 0.
        boolean first = position == getPositionForSection(bean.getSortLetters().toUpperCase().charAt(0));
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(bean.getSortLetters());
        ((TextView) view.findViewById(R.id.title)).setText(bean.getName());
        return view;
    }

    /**
     * This is a linear scan from the top, so each call costs up to the list length, and it returns
     * -1 when no row starts with that letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
