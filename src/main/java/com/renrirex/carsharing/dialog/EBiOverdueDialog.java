/*
 * Shows a dialog listing the charge accounts passed to the constructor, with a close icon and a
 * title that states how many there are. onCreate builds the title from the list size as HTML so
 * the count is coloured, and hands the same list to an OverdueAdapter for the ListView. The close
 * icon calls the callback set with setOnClickCacncle. That callback has no null check, so it must
 * be registered before the icon is tapped.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.OverdueAdapter;
import com.renrirex.isv.app.domain.ChargeAccountInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

//char账户即将过期的dialog
public class EBiOverdueDialog extends Dialog implements View.OnClickListener{
    private Context context;
    /**
     * Shared by reference with the adapter; its size when onCreate runs fixes the count in the
     * title.
     */
    private List<ChargeAccountInfo> list;
    private ImageView cancle_ebi;
    private ListView lv_overdue;
    private OnClickCacncle clickCancle;
    public void setOnClickCacncle(OnClickCacncle clickCancle){this.clickCancle = clickCancle;}

    public EBiOverdueDialog(Context context, List<ChargeAccountInfo> list) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.ebi_overdue_dialog, null);
        setContentView(view);
        //标题
        String text = "您有<font color='#F3976E'>" +list.size() + "笔</font>"+"E币即将过期";
        TextView tv_overdue_title = (TextView) findViewById(R.id.overdue_title);
        tv_overdue_title.setText(Html.fromHtml(text));
        //退出按钮
        cancle_ebi = (ImageView) findViewById(R.id.cancle_ebi);
        cancle_ebi.setOnClickListener(this);
        //列表
        lv_overdue = (ListView) findViewById(R.id.lv_overdue);
        OverdueAdapter adapter = new OverdueAdapter(context,list);
        lv_overdue.setAdapter(adapter);

    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.cancle_ebi:
                clickCancle.clickCancle();
                break;

        }
    }

    public interface OnClickCacncle {
        void clickCancle();
    }

}
