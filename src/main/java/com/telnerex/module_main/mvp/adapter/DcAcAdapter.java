/*
 * Renders each charging connector of one pile as a tile in a horizontal list. onBindViewHolder
 * maps the connector's status code to a background and a status label, and adds a type label from
 * checkType. It then adjusts the tile's margins according to how many connectors the list holds.
 * setMargins is the helper that writes those margins into the tile's layout params.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_main.R;

import java.util.ArrayList;
import java.util.List;

public class DcAcAdapter extends RecyclerView.Adapter<DcAcAdapter.ViewHolder> {

    /**
     * Holds the list passed in by the caller; the item count and every bind read it directly.
     */
    private List<QueryStationBean.EquipmentInfoListBean.ConnectorInfoListBean> connectorInfoList = new ArrayList<>();
    private Context context;


    public DcAcAdapter(Context context , List<QueryStationBean.EquipmentInfoListBean.ConnectorInfoListBean> connectorInfoList) {
        this.connectorInfoList =connectorInfoList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dc_ac_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Status is compared with equals, so a null status string throws here; codes 0 and 255,
        // code 1, and codes 2 to 4 each select one style, and any other code sets no style or
        // text.
        String status = connectorInfoList.get(i).getConnectorStatus();

        //设置枪的空闲、占用、故障的状态对应的背景色
        if(status.equals("0")||status.equals("255")){
            //当充电枪状态为故障或者离线时
            viewHolder.cl_eppa_ac.setBackgroundResource(R.drawable.round_radius_100f35218_bg);
            viewHolder.tv_eppa_ac1.setText("故障");
            viewHolder.tv_eppa_ac2.setText(checkType(connectorInfoList.get(i).getConnectorType()));
            viewHolder.tv_eppa_ac1.setTextColor(Color.parseColor("#FFFFFF"));
            // The type label is white with alpha 0x60, so it appears dimmer than the status label
            // above it.
            viewHolder.tv_eppa_ac2.setTextColor(Color.parseColor("#60FFFFFF"));
        }
        else if(status.equals("1")){
            viewHolder.cl_eppa_ac.setBackgroundResource(R.drawable.round_radius_100017cff_bg);
            viewHolder.tv_eppa_ac1.setText("空闲");
            viewHolder.tv_eppa_ac2.setText(checkType(connectorInfoList.get(i).getConnectorType()));
            viewHolder.tv_eppa_ac1.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.tv_eppa_ac2.setTextColor(Color.parseColor("#60FFFFFF"));
        }
        else if(status.equals("2")||status.equals("3")||status.equals("4")){
            viewHolder.cl_eppa_ac.setBackgroundResource(R.drawable.round_radius_100f0f1f4_bg);
            viewHolder.tv_eppa_ac1.setText("占用");
            viewHolder.tv_eppa_ac2.setText(checkType(connectorInfoList.get(i).getConnectorType()));
            viewHolder.tv_eppa_ac1.setTextColor(Color.parseColor("#FF6F7383"));
            viewHolder.tv_eppa_ac2.setTextColor(Color.parseColor("#FF9499A9"));
        }

        // The first tile always gets zero margins. With at most three connectors, every later tile
        // gets a right margin of 8, passed to the layout params unconverted as pixels. With more
        // than three, later tiles keep the margins from the layout file. Example: 3 connectors
        // give right margins 0, 8, 8.
        if(connectorInfoList.size()>3){
            if(i ==0){
                setMargins(viewHolder.fl_eppa_content,0,0,0,0);
            }
        }
        else{
            if(i == 0 ){
                setMargins(viewHolder.fl_eppa_content,0,0,0,0);
            }else{
                setMargins(viewHolder.fl_eppa_content,0,0,8,0);
            }
        }
    }
    //动态设置控件的margin
    public void setMargins (View v, int l, int t, int r, int b) {
        // Only views whose layout params support margins are changed and others are left alone;
        // requestLayout is needed because editing the params object in place does not by itself
        // trigger a new layout.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return connectorInfoList.size();
    }

    /**
     * Looks up the tile's views once per holder so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cl_eppa_ac;
        private TextView tv_eppa_ac1,tv_eppa_ac2;
        private FrameLayout fl_eppa_content;

        public ViewHolder(View view) {
            super(view);
            cl_eppa_ac=view.findViewById(R.id.cl_eppa_ac);
            tv_eppa_ac1=view.findViewById(R.id.tv_eppa_ac1);
            tv_eppa_ac2=view.findViewById(R.id.tv_eppa_ac2);
            fl_eppa_content=view.findViewById(R.id.fl_eppa_content);
        }
    }

    //针对枪的不同类型显示不同的文字，比如直流或者交流
    public String checkType(int i){
        // Starts as an empty label, so types 1 and 2, and any code other than 3 or 4, return no
        // text; example: 4 gives the DC label, 7 gives an empty label.
        String result = "";
        // 1 和 2 不显示文字
        if(i==1||i==2){

        }
        else if(i==3){
            result="交流";
        }
        else if(i==4){
            result="直流";
        }
        return result;
    }
}
