/*
 * Feeds a RecyclerView with one fixed header row followed by one row per LogOutInfo. Adapter
 * position 0 is always the header and position i shows data item i-1, so the item count is one
 * more than the data size. Each normal row shows a title and builds one TextView per main-body
 * string at bind time, styling question and answer markers.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_user.R;

import java.util.ArrayList;
import java.util.List;

public class LogOutAdapter extends RecyclerView.Adapter<LogOutAdapter.ViewHolder> {
    private List<LogOutInfo> data = new ArrayList<>();
    private Context context;
    /**
     * These are the view type codes. getItemViewType returns TYPE_HEADER only for position 0 and
     * TYPE_NORMAL for every other position, and both onCreateViewHolder and the ViewHolder
     * constructor branch on them.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_NORMAL = 1;

    public LogOutAdapter(Context context, List<LogOutInfo> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){//此处表明为第一条为头部
            return TYPE_HEADER;
        } else {//其他都为正常条目
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public LogOutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = null;
        if(viewType == TYPE_HEADER){//根据不同的viewType绑定不同的布局文件
            itemView = LayoutInflater.from(context).inflate(R.layout.item_header_logout, null);
        }else if(viewType == TYPE_NORMAL){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_logout, null);
        }
        // The view type is passed on so the holder looks up the title and content views only for
        // normal rows.
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull LogOutAdapter.ViewHolder viewHolder, int i) {
        // The header holder has no views to fill, so position 0 is skipped, and other positions
        // are shifted back by one into the data list.
        if(i != 0){
            String title = data.get(i - 1).getTitle();
            String[] mainBody = data.get(i - 1).getMainBody();

            viewHolder.logoutTitleTv.setText(""+title);

            // A recycled holder still carries the TextViews of the row it showed before, so they
            // are cleared before new ones are added.
            viewHolder.logoutTitleContent.removeAllViews();
            if (mainBody != null && mainBody.length > 0){
                for (int j = 0; j < mainBody.length; j++) {
                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                    textView.setTextSize(12);

                    String mainBodyStr = mainBody[j];
                    // Literal "/n" sequences in the data become real line breaks.
                    mainBodyStr = mainBodyStr.replace("/n", "\n");
                    
                    textView.setLineSpacing(1f,1.3f);
                    //当文本中有A： 和 Q：字符串时设置颜色和粗体
                    if (mainBodyStr.contains("A：") || mainBodyStr.contains("Q：")){
                        SpannableString ss = new SpannableString(mainBodyStr);
                        if (mainBodyStr.contains("A：")) {
                            int istart = mainBodyStr.indexOf("A：");
                            int iend = istart + 2;
                            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.user_gray_left)), istart, iend,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            //设置字体加粗
                            ss.setSpan(new StyleSpan(Typeface.BOLD), istart, iend,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(ss);
                        }
                        if (mainBodyStr.contains("Q：")) {
                            int istart = mainBodyStr.indexOf("Q：");
                            int iend = istart + 2;
                            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.user_gray_left)), istart, iend,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            //设置字体加粗
                            ss.setSpan(new StyleSpan(Typeface.BOLD), istart, iend,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(ss);
                    }else{
                        textView.setText(""+mainBodyStr);
                    }

                    //第一行不用设置距离上面的距离
                    if (j != 0){
                        // setPadding takes pixels, so the gap is 20 px whatever the screen
                        // density.
                        textView.setPadding(0,20,0,0);
                    }

                    viewHolder.logoutTitleContent.addView(textView);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still shows the header row.
        return data.size() + 1;
    }

    /**
     * For header rows both fields stay null, which is why onBindViewHolder never binds position 0.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView logoutTitleTv;
        private LinearLayout logoutTitleContent;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_HEADER){

            }else {
                logoutTitleTv = itemView.findViewById(R.id.logout_title_tv);
                logoutTitleContent = itemView.findViewById(R.id.logout_title_content);
            }
        }
    }
}
