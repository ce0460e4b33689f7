/*
 * Return-car checklist dialog with six check items, each shown as an icon and a label. Tapping the
 * OK button only posts a MyOrderReturnEvent; results come back as a MyReturnErrorEvent delivered
 * to showResult. The dialog is registered on the bus from onStart to onStop, so it receives
 * results only while visible. With status 3, one character of the error string sets the icon and
 * label colour of each item. Any other status marks each item passed one after another, then
 * dismisses the dialog.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.telnerex.module_base.event.MyOrderReturnEvent;
import com.telnerex.module_base.event.MyReturnErrorEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.Subscribe;

public class ReturnCarDialog extends Dialog {
    /**
     * Used for inflation, colour lookups and opening the support chat.
     */
    private Context context;

    /**
     * Six check items in display order: at_net, xihuo, deng, yaoshi, chongdian, suomen; the error
     * string maps indexes 4 and 5 to suomen and chongdian, not in this order.
     */
    private ImageView return_at_net_img, return_xihuo_img, return_deng_img, return_yaoshi_img, return_chongdian_img,return_suomen_img;
    private TextView return_at_net_tv, return_xihuo_tv, return_deng_tv, return_yaoshi_tv, return_chongdian_tv,return_suomen_tv;
    private LinearLayout return_car_contact_order;
    /**
     * Starts the return check; it does not close the dialog.
     */
    private Button return_car_ok;
    //    0代表未检测，1代表检测通过，2代表检测错误
    public ReturnCarDialog(Context context) {
        // Only stores the context; the views exist once onCreate has run.
        super(context, R.style.MyDialogSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_return_car, null);
        setContentView(view);
        // Unlike the fee dialogs, back press and outside taps close this one, which triggers
        // onStop and unregistration.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Registered in onStart, after the views are looked up. showResult writes to those views,
        // so it relies on initView having run before any event is delivered.
        initView(view);
        initEvent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so each showing registers once and stops receiving
        // events once hidden.
        BusManager.getBus().register(this);//注册事件总线
    }

    @Override
    protected void onStop() {
        // Unregister before the base stop so no event reaches showResult while the dialog is being
        // torn down.
        BusManager.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Looks up every image and label that showResult writes to; all must exist in
     * dialog_return_car.
     */
    private void initView(View v) {
        return_at_net_img = (ImageView) v.findViewById(R.id.return_at_net_img);
        return_xihuo_img = (ImageView) v.findViewById(R.id.return_xihuo_img);
        return_deng_img = (ImageView) v.findViewById(R.id.return_deng_img);
        return_yaoshi_img = (ImageView) v.findViewById(R.id.return_yaoshi_img);
        return_chongdian_img = (ImageView) v.findViewById(R.id.return_chongdian_img);
        return_suomen_img = (ImageView) v.findViewById(R.id.return_suomen_img);
        // Contact row that opens customer service chat, separate from the check flow.
        return_car_contact_order = (LinearLayout) v.findViewById(R.id.return_car_contact);
        return_at_net_tv = (TextView) v.findViewById(R.id.return_at_net_tv);
        return_deng_tv = (TextView) v.findViewById(R.id.return_deng_tv);
        return_xihuo_tv = (TextView) v.findViewById(R.id.return_xihuo_tv);
        return_yaoshi_tv = (TextView) v.findViewById(R.id.return_yaoshi_tv);
        return_chongdian_tv = (TextView) v.findViewById(R.id.return_chongdian_tv);
        return_suomen_tv = (TextView) v.findViewById(R.id.return_suomen_tv);
        return_car_ok = (Button) v.findViewById(R.id.return_car_ok);

    }

    /**
     * Wires the two clickable parts; must run after initView because it uses return_car_ok and
     * return_car_contact_order.
     */
    private void initEvent() {
        return_car_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Tools.setUnDoubleClick(return_car_ok);
                // The result arrives later as a MyReturnErrorEvent in showResult, not from this
                // call.
                BusManager.getBus().post(new MyOrderReturnEvent());
            }
        });
        return_car_contact_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off to the Udesk support chat and leaves the dialog open.
                UdeskSDKManager.getInstance().entryChat(context);

            }
        });
    }


    /**
     * Runs on whatever thread the bus delivers on; it touches views and creates Handlers there, so
     * delivery must be on the main thread.
     */
    @Subscribe
    public void showResult(MyReturnErrorEvent event) {
        // Status 3 means per-item results; the dialog stays open so the user can see which items
        // failed.
        if(event.status==3){

            // Must be non-null when status is 3; one character per item, read by position.
            String error=event.error;
            // Handles any length: a shorter string updates only the leading items, and characters
            // after index 5 are ignored.
            for (int i=0;i<error.length();i++){
                String s=error.substring(i,i+1);
                // Each index checks '0' (not checked, gray), '1' (passed, green) and '2' (error,
                // red); any other character leaves that item as it was.
                if(i==0){
                    if(s.equals("0")){
                        return_at_net_img.setImageResource(R.drawable.new_check);
                        return_at_net_tv.setTextColor(context.getResources().getColor(R.color. user_gray_left));
                    }else if(s.equals("1")){
                        return_at_net_img.setImageResource(R.drawable.order_new_chose1);
                        return_at_net_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if(s.equals("2")){
                        return_at_net_img.setImageResource(R.drawable.order_icon_error);
                        return_at_net_tv.setTextColor(context.getResources().getColor(R.color.return_errow));

                    }
                }
                if(i==1){
                    if(s.equals("0")){
                        return_xihuo_img.setImageResource(R.drawable.new_check);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color. user_gray_left));
                    }else if(s.equals("1")){
                        return_xihuo_img.setImageResource(R.drawable.order_new_chose1);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if(s.equals("2")){
                        return_xihuo_img.setImageResource(R.drawable.order_icon_error);
                        return_xihuo_tv.setTextColor(context.getResources().getColor(R.color.return_errow));

                    }
                }
                if(i==2){
                    if(s.equals("0")){
                        return_deng_img.setImageResource(R.drawable.new_check);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color. user_gray_left));
                    }else if(s.equals("1")){
                        return_deng_img.setImageResource(R.drawable.order_new_chose1);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if(s.equals("2")){
                        return_deng_img.setImageResource(R.drawable.order_icon_error);
                        return_deng_tv.setTextColor(context.getResources().getColor(R.color.return_errow));

                    }
                }
                if(i==3){
                    if(s.equals("0")){
                        return_yaoshi_img.setImageResource(R.drawable.new_check);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color. user_gray_left));
                    }else if(s.equals("1")){
                        return_yaoshi_img.setImageResource(R.drawable.order_new_chose1);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if(s.equals("2")){
                        return_yaoshi_img.setImageResource(R.drawable.order_icon_error);
                        return_yaoshi_tv.setTextColor(context.getResources().getColor(R.color.return_errow));

                    }
                }
                // Index 4 drives the door-lock item, e.g. "111121" marks only that item red.
                if(i==4){
                    if(s.equals("0")){
                        return_suomen_img.setImageResource(R.drawable.new_check);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color. user_gray_left));
                    }else if(s.equals("1")){
                        return_suomen_img.setImageResource(R.drawable.order_new_chose1);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if(s.equals("2")){
                        return_suomen_img.setImageResource(R.drawable.order_icon_error);
                        return_suomen_tv.setTextColor(context.getResources().getColor(R.color.return_errow));

                    }
                }
                // Index 5 drives the charging item.
                if(i==5){
                    if(s.equals("0")){
                        return_chongdian_img.setImageResource(R.drawable.new_check);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.user_gray_left));
                    }else if(s.equals("1")){
                        return_chongdian_img.setImageResource(R.drawable.order_new_chose1);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.user_submit_green));
                    }else if(s.equals("2")){
                        return_chongdian_img.setImageResource(R.drawable.order_icon_error);
                        return_chongdian_tv.setTextColor(context.getResources().getColor(R.color.return_errow));

                    }
                }
            }
        }else {
            // Any status other than 3 counts as success: the first item is marked at once, the
            // rest follow in a staggered animation.
            return_at_net_img.setImageResource(R.drawable.order_new_chose1);
            //依次标记各检测项通过，最后关闭弹窗
            Handler mHandler = new Handler();
            // Each later item is marked after a further delay: 500, 1000, 1500, 2000 and 2400 ms;
            // only the icons change, not the label colours.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_xihuo_img.setImageResource(R.drawable.order_new_chose1);
                }
            }, 500);
            Handler mHandler1 = new Handler();
            mHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_deng_img.setImageResource(R.drawable.order_new_chose1);
                }
            }, 1000);
            Handler mHandler2 = new Handler();
            mHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_yaoshi_img.setImageResource(R.drawable.order_new_chose1);
                }
            }, 1500);
            Handler mHandler3 = new Handler();
            mHandler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_suomen_img.setImageResource(R.drawable.order_new_chose1);
                }
            }, 2000);
            Handler mHandler4 = new Handler();
            mHandler4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    return_chongdian_img.setImageResource(R.drawable.order_new_chose1);
                }
            }, 2400);

            Handler mHandler5 = new Handler();
            // Dismisses 100 ms after the last item turns green, so the user sees the full list
            // before it closes.
            mHandler5.postDelayed(new Runnable() {
                @Override
                public void run() {
                   // Dismissing calls onStop, which unregisters the dialog from the bus.
                   dismiss();
                }
            }, 2500);
        }
    }


}
