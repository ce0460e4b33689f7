/*
 * Shows a bottom-anchored payment dialog that displays the amount to pay, lets the user pick one
 * of three payment rows, and submits the order through the presenter. onCreate inflates the layout
 * and loads the slide-in and slide-out animations. It then runs initView, initData and initEvent
 * in that order, because the data and the listeners need the views found first. Choosing a row
 * checks only that row's checkbox. The charge button turns the checked box into a pay type, stores
 * it on the shared request and calls presenter.payOrder. Both close controls play the slide-out
 * animation and dismiss only when it ends.
 */
package com.telnerex.module_order.popupWindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.OrderPayPresenter;

public class PayOrderItemDialog extends Dialog {

    private RelativeLayout payAlipay,payWeixin,payBank;

    private CheckBox payAlipayCheckbox,payWeixinCheckbox,payBankCheckbox;
    private Animation bottomAnimation;
    private Animation bottomAnimationOut;
    private LinearLayout ly_pay_way;
    private RelativeLayout ry_pay_item,pay_item_back;

    private Context context;
    private TextView payItemCharge;
    /**
     * Only displayed, by initData; the dialog never changes it.
     */
    private float realAmount;
    private TextView pay_item_amount;
    private OrderPayPresenter presenter;
    /**
     * Numeric pay type written into the request; it is set only when the charge button is clicked.
     */
    private  int payType;

    /**
     * Request object supplied by the caller; the dialog only sets its pay type before handing it
     * to the presenter.
     */
    private ChargeAccountInput request;

    public PayOrderItemDialog(Context context, float realAmount,  ChargeAccountInput request, OrderPayPresenter presenter) {
        // The context is kept because the views and animations are built from it later, in
        // onCreate.
        super(context, R.style.MyDialogPop);
        this.context = context;
        this.realAmount = realAmount;
        this.request = request;
        this.presenter = presenter;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.pop_pay_item,null);
        setContentView(view);
        // Both animations are loaded once per onCreate and reused by every close tap, which is why
        // their listener is set again on each tap.
        bottomAnimation = AnimationUtils.loadAnimation(context,
                R.anim.shopinfo_bottom_in);
        bottomAnimationOut = AnimationUtils.loadAnimation(context,
                R.anim.shopinfo_bottom_out);
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {

        ly_pay_way =(LinearLayout)view.findViewById( R.id.ly_pay_way );
        pay_item_back = (RelativeLayout)view.findViewById( R.id.pay_item_back );
        ry_pay_item = (RelativeLayout)view.findViewById( R.id.ry_pay_item );

        payAlipay = (RelativeLayout)view.findViewById( R.id.pay_alipay_rl );
        payWeixin  = (RelativeLayout)view.findViewById( R.id.pay_weixin_rl );
        payBank= (RelativeLayout)view.findViewById( R.id.pay_bank_rl );

        payAlipayCheckbox = (CheckBox) view.findViewById(R.id.pay_alipay_checkbox);
        payWeixinCheckbox = (CheckBox) view.findViewById(R.id.pay_weixin_checkbox);
        payBankCheckbox = (CheckBox) view.findViewById(R.id.pay_bank_checkbox);


        payItemCharge = (TextView)view.findViewById( R.id.pay_item_charge );
        pay_item_amount = (TextView)view.findViewById( R.id.pay_item_amount );



        //设置动画
        ly_pay_way.setVisibility( View.VISIBLE );
        // The 300 ms duration overrides whatever the animation resource declares; the slide-out is
        // given the same length when closing.
        bottomAnimation .setDuration(300);
        ly_pay_way.startAnimation(bottomAnimation);

    }

    private void initData() {
        // Formats to two decimals with a trailing space, using the default locale; for example
        // 12.5 becomes "12.50 ". The SpannableString carries no spans here.
        SpannableString amount = new SpannableString(String.format("%.2f ",realAmount));
        pay_item_amount.setText( amount );
    }

    private void initEvent() {


        payAlipay.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Each row checks its own box and clears the other two, so clicking the rows makes
               // the three boxes act as a radio group.
               payAlipayCheckbox.setChecked( true );
               payWeixinCheckbox.setChecked(  false );
               payBankCheckbox.setChecked(  false );
            }
        } );


        payWeixin.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payAlipayCheckbox.setChecked( false );
                payWeixinCheckbox.setChecked(  true );
                payBankCheckbox.setChecked(  false );
            }
        } );

        payBank.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payAlipayCheckbox.setChecked( false );
                payWeixinCheckbox.setChecked(  false );
                payBankCheckbox.setChecked(  true );
            }
        } );




        // Tapping this area closes with the slide-out; dismiss waits for onAnimationEnd so the
        // animation is seen before the window goes away.
        ry_pay_item.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomAnimationOut.setDuration(300);
                // setAnimationListener replaces any earlier listener, so only one dismiss listener
                // is attached to the shared animation at a time.
                bottomAnimationOut.setAnimationListener( new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                        ly_pay_way.setVisibility( View.GONE );
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                } );
                ly_pay_way.startAnimation(bottomAnimationOut);

            }
        } );

        // Same close sequence as the outer area, repeated for the back control.
        pay_item_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomAnimationOut.setDuration(300);
                bottomAnimationOut.setAnimationListener( new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                        ly_pay_way.setVisibility( View.GONE );
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                } );
                ly_pay_way.startAnimation(bottomAnimationOut);
            }
        } );

        payItemCharge.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.setUnDoubleClick(payItemCharge);
                // The payAlipay box maps to 1 and the payWeixin box to 5; every other state,
                // including the bank box or no box checked at all, falls through to 2.
                if (payAlipayCheckbox.isChecked()){
                    payType = 1;
                }else if (payWeixinCheckbox.isChecked()){
                    payType = 5;
                }else {
                    payType = 2;
                }

                request.setPayType(payType);
                // payOrder receives the same request object the caller passed in, now carrying the
                // chosen pay type.
                presenter.payOrder(request);
                // The dialog closes 2000 ms later whether or not payOrder has finished; the
                // Handler posts to the looper of the thread running the click, the main thread
                // here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },2000);

            }
        } );


    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show() so they apply to the shown window. BOTTOM
        // gravity with full width and wrap height pins the dialog to the bottom edge, and zero
        // decor padding lets it reach the screen sides.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
