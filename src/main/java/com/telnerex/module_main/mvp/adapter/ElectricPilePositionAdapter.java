/*
 * Lists the charging piles of a station. Each row shows the pile number and power and, when the
 * pile has connectors, a nested horizontal list of connector tiles driven by a new DcAcAdapter.
 * getItemViewType picks the row type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills whichever holder type it receives. The fields holding layout managers
 * and nested adapters are overwritten on every bind, so they only refer to the most recently bound
 * row.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电桩
 */
public class ElectricPilePositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_ONE=1;
    private static final int ITEM_TWO=2;
    private List<QueryStationBean.EquipmentInfoListBean> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager , linearLayoutManager2;
    private DcAcAdapter dcAcAdapter1,dcAcAdapter2;
    private Context context;

    public ElectricPilePositionAdapter(Context context , List<QueryStationBean.EquipmentInfoListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check runs before size is read, so piles without a connector list do not throw
        // here.
        if(list.get(position).getConnectorInfoList()==null){
            return ITEM_ONE; //枪总数为0即无枪，应该显示为只显示电桩编号及功率 无充电枪布局
        }else if(list.get(position).getConnectorInfoList().size()>3){
            return ITEM_ONE;
        }else{
            return ITEM_ONE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // ITEM_ONE rows use the first layout with OneViewHolder; any other type code inflates the
        // second layout with TwoViewHolder.
        if(i==ITEM_ONE){
            v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.electric_pile_position_item,viewGroup,false);
            return new OneViewHolder(v);
        }else{
            v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.electric_pile_position_item2,viewGroup,false);
            return new TwoViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by onCreateViewHolder from the view type, decides which branch
        // fills it.
        if(holder instanceof OneViewHolder){
            ((OneViewHolder) holder).tv_eppa_no.setText("电桩编号："+list.get(position).getEquipmentId());
            ((OneViewHolder) holder).tv_eppa_power.setText("功率"+list.get(position).getPower()+"kw");
            // Piles whose connector list is null or empty show only number and power, and the
            // nested list is cleared. A fixed size stops the inner horizontal list from
            // resizing. Disabling nested scrolling keeps its scrolls from being passed to the
            // outer list.
            if(list.get(position).getConnectorInfoList()!=null&&list.get(position).getConnectorInfoList().size()>0){
                ((OneViewHolder) holder).rv_eppa_dcac.setHasFixedSize(true);
                ((OneViewHolder) holder).rv_eppa_dcac.setNestedScrollingEnabled(false);
                //更改DefaultItemAnimator
                ((OneViewHolder) holder).rv_eppa_dcac.setItemAnimator(new DefaultItemAnimator());
                // Each bind makes a new nested adapter over this pile's connector list, so the
                // tiles match the row being shown even when the holder was recycled from another
                // pile.
                dcAcAdapter1 = new DcAcAdapter(context,list.get(position).getConnectorInfoList());
                // A fresh layout manager is needed per bind because RecyclerView rejects a
                // LayoutManager that is already attached to another RecyclerView.
                linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                ((OneViewHolder) holder).rv_eppa_dcac.setLayoutManager(linearLayoutManager);
                ((OneViewHolder) holder).rv_eppa_dcac.setAdapter(dcAcAdapter1);
            }else{
                ((OneViewHolder) holder).rv_eppa_dcac.setAdapter(null);
            }

        }else if(holder instanceof TwoViewHolder){
            ((TwoViewHolder) holder).tv_eppa_no.setText("电桩编号："+list.get(position).getEquipmentId());
            ((TwoViewHolder) holder).tv_eppa_power.setText("功率"+list.get(position).getPower()+"kw");
            // Same nested setup as the first holder type, with the layout manager set before the
            // size and scroll flags.
            if(list.get(position).getConnectorInfoList()!=null&&list.get(position).getConnectorInfoList().size()>0) {
                linearLayoutManager2 = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                // Stack-from-end off keeps the tiles laid out from the start edge.
                linearLayoutManager2.setStackFromEnd(false);
                ((TwoViewHolder) holder).rv_eppa_dcac.setLayoutManager(linearLayoutManager2);
                ((TwoViewHolder) holder).rv_eppa_dcac.setHasFixedSize(true);
                ((TwoViewHolder) holder).rv_eppa_dcac.setNestedScrollingEnabled(false);
                //更改DefaultItemAnimator
                ((TwoViewHolder) holder).rv_eppa_dcac.setItemAnimator(new DefaultItemAnimator());
                dcAcAdapter2 = new DcAcAdapter(context, list.get(position).getConnectorInfoList());
                ((TwoViewHolder) holder).rv_eppa_dcac.setAdapter(dcAcAdapter2);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per pile; the list is the caller's own reference and is read, not copied.
        return list.size();
    }

    /**
     * Holds the pile number, power and nested list views found in the row layout.
     */
    private class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_eppa_no,tv_eppa_power;
        private RecyclerView rv_eppa_dcac;

        public OneViewHolder(View view) {
            super(view);
            tv_eppa_no=view.findViewById(R.id.tv_eppa_no);
            tv_eppa_power=view.findViewById(R.id.tv_eppa_power);
            rv_eppa_dcac=view.findViewById(R.id.rv_eppa_dcac);
        }
    }

    private class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_eppa_no,tv_eppa_power;
        private RecyclerView rv_eppa_dcac;

        public TwoViewHolder(View view) {
            super(view);
            tv_eppa_no=view.findViewById(R.id.tv_eppa_no);
            tv_eppa_power=view.findViewById(R.id.tv_eppa_power);
            rv_eppa_dcac=view.findViewById(R.id.rv_eppa_dcac);
        }
    }
}
