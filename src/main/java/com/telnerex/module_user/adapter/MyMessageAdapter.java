/*
 * Shows a message list in a RecyclerView where each MessageBean's isTitle value picks the row
 * type: 1 inflates a title layout and anything else inflates a message layout. changeData swaps
 * the backing list without notifying the RecyclerView, so callers must trigger a refresh
 * themselves. The Holder fills message rows with a date label, time, title, content and a details
 * hint. It compares each message with the one before it so that a date label appears only once per
 * day. Tapping a message whose skip id is 1 posts a LookCouponEvent on the shared bus.
 */
package com.telnerex.module_user.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.event.LookCouponEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.Holder> {
    private List<MessageBean> list = null;

    public void changeData(List<MessageBean> mData){
        this.list = mData;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, type 0 is reported, and getItemCount also returns 0.
        if (list == null){
            return 0;
        }
        MessageBean infoBeans = list.get(position);
        return infoBeans.getIsTitle();
    }

    @Override
    public MyMessageAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        if (i == 1){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_item_finish_message_title, viewGroup, false);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_fragment_notification_content, viewGroup, false);
        }

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(MyMessageAdapter.Holder holder, int position) {
        if (list == null){
            holder.setData(null, position);
        }else {
            holder.setData(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null){
            return 0;
        }
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private TextView tvMessageTitles;//标题
        private TextView tvMessageContent;//消息内容
        private TextView tvContentYear;//消息时间（只显示小时和分钟）
        private TextView tvMessageTime;//消息时间（判断是否为当天）
        private TextView tvMessageWatch;//查看详情显示
        private LinearLayout llShowMessage;//展示消息信息的布局

        public Holder(View itemView) {
            super(itemView);
            tvMessageTitles = itemView.findViewById(R.id.tv_message_titles);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvContentYear = itemView.findViewById(R.id.tv_content_year);
            tvMessageTime = itemView.findViewById(R.id.tv_message_time);
            tvMessageWatch = itemView.findViewById(R.id.tv_message_watch);
            llShowMessage = itemView.findViewById(R.id.show_message_ll);
        }

        /**
         * 接收到数据进行数据填充
         */
        public void setData(final MessageBean info, final int position){
            // Title rows carry no message content, so binding stops here and the title layout is
            // left as inflated.
            if (info.getIsTitle() == 1){
                return;
            }
            if (info != null){
                setMessageData(info, position);
            }
        }

        /**
         * 展示消息信息
         */
        private void setMessageData(final MessageBean info, final int position){
            // Message times follow this pattern: year, month, day, hours, minutes, seconds and
            // milliseconds. Both labels are cleared first so a recycled row never keeps an old
            // value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String upOrderTime = info.getMessageTime();
            tvMessageTime.setText("");
            tvContentYear.setText("");
            if (!TextUtils.isEmpty(upOrderTime)){
                try {
                    if (!upOrderTime.equals("")){
                        Date nowDate = new Date();
                        Date upTime = sdf.parse(upOrderTime);
                        if (upTime != null){
                            // A message from today shows "今天" on the first background. Any other
                            // day shows characters 0-4, 4-6 and 6-8 of the time joined by slashes,
                            // on the second background.
                            if (Tools.isSameDate(nowDate, upTime)){
                                tvMessageTime.setBackgroundResource(R.drawable.nitofication_time_bg1);
                                tvMessageTime.setText("今天");
                            }else {
                                tvMessageTime.setBackgroundResource(R.drawable.nitofication_time_bg2);
                                tvMessageTime.setText(upOrderTime.subSequence(0,4)+"/"+upOrderTime.subSequence(4, 6)+"/"+upOrderTime.subSequence(6, 8));
                            }
                            // The second label shows only the hour and minute, reformatted by
                            // Tools.getFormatDate from the same pattern.
                            tvContentYear.setText(Tools.getFormatDate(upOrderTime, "yyyyMMddHHmmssSSS", "HH:mm"));
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and both labels then stay empty.
                    e.printStackTrace();
                }
            }

            //展示时间轴
            if (position == 0){
                tvMessageTime.setVisibility(View.VISIBLE);
            }else {
                /**
                 * 判断同一天的信息只显示一个时间点
                 */
                String upTime = list.get(position-1).getMessageTime();
                String notTime = info.getMessageTime();
                if (!TextUtils.isEmpty(upTime) && !TextUtils.isEmpty(notTime)){
                    // The first eight characters are the yyyyMMdd day. When this day matches the
                    // previous row's day, the date label is hidden, so a run of same-day messages
                    // shows one label at its top. If either time is empty, the label stays
                    // visible.
                    String upTimeStr = upTime.substring(0, 8);
                    String notTimeStr = notTime.substring(0, 8);
                    if (upTimeStr.equals(notTimeStr)){
                        tvMessageTime.setVisibility(View.GONE);
                    }else {
                        tvMessageTime.setVisibility(View.VISIBLE);
                    }
                }else {
                    tvMessageTime.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(info.getMessageTitle())) {
                tvMessageTitles.setText("" + info.getMessageTitle());
            } else {
                tvMessageTitles.setText("");
            }

            if (!TextUtils.isEmpty(info.getMessageContent())) {
                tvMessageContent.setText("" + Tools.ToDBC(info.getMessageContent()));
            } else {
                tvMessageContent.setText("");
            }

            //是否显示查看详情
            if (info.getSkipId() == 0){
                tvMessageWatch.setVisibility(View.GONE);
            }else {
                tvMessageWatch.setVisibility(View.VISIBLE);
            }

            //详情点击事件
            llShowMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reports the click to the Sensors Data analytics SDK before handling it.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (info.getSkipId() == 1){
                        BusManager.getBus().post(new LookCouponEvent());
                    }
                }
            });
        }
    }
}
