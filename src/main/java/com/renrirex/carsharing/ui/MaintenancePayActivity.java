/*
 * Collects payment for a risk order passed in through the intent extras, which is either a repair
 * compensation or a violation penalty. initView reads the RiskOrderInfo, fills the amount labels
 * and derives chargeType. The three payment rows set payType, and the pay button calls reCharge,
 * which asks the order module service to create a charge and hands the returned order string to
 * the PayTask, UnionPay or WeixinPay flow. Results come back through hander, onActivityResult or
 * WeixinPayReceiver. Each success path posts "mCharge" on EventBus and an IllegalEvent on
 * BusManager, then finishes.
 */
package com.renrirex.carsharing.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.mylibrary.event.BusManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 维修赔偿
 */
@Route(path = "/app/activity/maintenancepayActivity")
public class MaintenancePayActivity extends MyBaseActivity{
    private RelativeLayout orderTitleLayout;
    private LinearLayout cashBack;
    private TextView cashTitle;
    private LinearLayout despit11;
    private TextView depositCash;
    private LinearLayout chargeWallet;
    private TextView depositcash;
    private TextView depositResidue;
    private TextView accountBalanceCash;

    private RelativeLayout newAlipayRl;/* 支付宝 */
    private CheckBox alipayImg;
    private RelativeLayout newWeixinRl;/* 微信 */
    private CheckBox weixinImg;
    private RelativeLayout newBankRl;/* 银联 */
    private CheckBox bankImg;
    private TextView recharge;
    private WeixinPayReceiver weixinPayReceiver;
    private String token;
    /**
     * Set from RiskOrderInfo in initView; it stays 0 if that lookup throws, because the exception
     * is swallowed there.
     */
    private float amount;
    public static final String WEIXIN_PAY_SUSSCESS = "MaintenancePayActivity_pay";
    /**
     * Overwritten by every charge response with status 0; being static, it is shared by all
     * instances of this activity.
     */
    public static String tradeSeq = null;
    public static String prepayId = null;
    private String result = "";
    private static final int RQF_PAY = 1;
    private static final int RQF_LOGIN = 2;
    /**
     * Sent to the server as the pay type and also used by reCharge to pick the payment flow; the
     * default 1 matches the checkbox checked in initView.
     */
    private int payType = 1; // 1 支付宝 5微信 2银联
    private String orderSeq;
    private SharedPreferences sp;
    /**
     * chargeType is 8 for order type 0, 7 for order type 1, and 0 otherwise; payItem is never
     * assigned in this class, so reCharge always sends 0.
     */
    private int chargeType,payItem;
    IWXAPI msgApi;//第二个参数为null//发送支付需要用到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views because reCharge later uses it both for the install and version
        // check and for WeixinPay.pay.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.cashpledge_activity);
        sp = getSharedPreferences("count", MODE_PRIVATE);
        // The token is read once here, so a token saved to "count" while this screen is open is
        // not picked up until the activity is recreated.
        token = getSharedPreferences("count", MODE_PRIVATE).getString("token", "");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");//要将这句话放在合适的初始化

        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
        startReceiver();
    }

    private void initView() {
        orderTitleLayout = (RelativeLayout)findViewById(R.id.orderTitle_layout);
        cashBack = (LinearLayout)findViewById(R.id.cash_back);
        cashTitle = (TextView)findViewById(R.id.cash_title);
        despit11 = (LinearLayout)findViewById(R.id.despit_11);
        depositCash = (TextView)findViewById(R.id.deposit_cash);
        chargeWallet = (LinearLayout)findViewById(R.id.charge_wallet);
        depositcash = (TextView)findViewById(R.id.depositcash);
        depositResidue = (TextView)findViewById(R.id.deposit_residue);
        accountBalanceCash = (TextView)findViewById(R.id.accountBalance_cash);
        newAlipayRl = (RelativeLayout)findViewById(R.id.new_alipay_rl);
        alipayImg = (CheckBox)findViewById(R.id.alipay_img);
        newWeixinRl = (RelativeLayout)findViewById(R.id.new_weixin_rl);
        weixinImg = (CheckBox)findViewById(R.id.weixin_img);
        newBankRl = (RelativeLayout)findViewById(R.id.new_bank_rl);
        bankImg = (CheckBox)findViewById(R.id.bank_img);
        recharge = (TextView)findViewById(R.id.recharge);
        recharge.setText("支付");

        // Alipay is preselected so that payType and the checkboxes agree before any row is tapped.
        payType = 1;
        alipayImg.setChecked(true);
        weixinImg.setChecked(false);
        bankImg.setChecked(false);
        // If the extras are missing or not a RiskOrderInfo, the exception is swallowed: amount
        // stays 0, orderSeq null, chargeType 0, and the labels keep their layout text.
        try {
            RiskOrderInfo riskOrderInfo =(RiskOrderInfo) getIntent().getExtras().getSerializable("riskOrder");
            amount = riskOrderInfo.getAmount();
            orderSeq = riskOrderInfo.getRiskOrderSeq();
            int type = riskOrderInfo.getOrderType();
            // Example: orderType 1 with amount 120.5 gives chargeType 7, "120.5" in both amount
            // labels and the repair caption. Any other orderType still sets amount and orderSeq
            // but leaves chargeType at 0.
            if(type == 0 ){
                chargeType = 8;
                depositCash.setText(riskOrderInfo.getAmount()+"");
                accountBalanceCash.setText(riskOrderInfo.getAmount()+"");
                depositResidue.setText("违章违约金(元)");
            }else if (type == 1){
                chargeType = 7;
                depositCash.setText(riskOrderInfo.getAmount()+"");
                accountBalanceCash.setText(riskOrderInfo.getAmount()+"");
                depositResidue.setText("维修赔偿(元)");
            }
        }catch (Exception e){

        }
    }

    private void initListener() {
        cashBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row unchecks the other two boxes, so exactly one checkbox stays checked and it
        // matches payType.
        newAlipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipayImg.setChecked(true);
                weixinImg.setChecked(false);
                bankImg.setChecked(false);
            }
        });
        newWeixinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 5;
                alipayImg.setChecked(false);
                weixinImg.setChecked(true);
                bankImg.setChecked(false);
            }
        });
        newBankRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                alipayImg.setChecked(false);
                weixinImg.setChecked(false);
                bankImg.setChecked(true);
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field values as they are at click time, so the row tapped last
                // decides the flow.
                reCharge(chargeType,payType,payItem);
            }
        });
    }
    private void startReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WEIXIN_PAY_SUSSCESS);
        weixinPayReceiver = new WeixinPayReceiver();
        // On API 33 and above the receiver is registered as not exported, so only broadcasts sent
        // from inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinPayReceiver, intentFilter);
        }
    }
    /**
     * 充值
     */
    private void reCharge(final int chargeType, final int payType, final int payItem) {
        // The amount is turned into a string with ComUtility.objectToString, while the vehicle
        // amount is always sent as "0.00".
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(token);
        chargeAccountInput.setChargeType(chargeType);
        chargeAccountInput.setPayType(payType);
        chargeAccountInput.setPayItem(payItem);
        chargeAccountInput.setAmount(ComUtility.objectToString(amount));
        chargeAccountInput.setVehicleAmount("0.00");
        chargeAccountInput.setOrderSeq(orderSeq);

        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the toasts and startActivity below run on the UI thread.
        RouteUtils.getOrderModuleService().chargeAccount(chargeAccountInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeResult>() {
                    @Override
                    public void accept(final ChargeResult chargeResult) throws Exception {
                        // Status 0 means the charge was created: additionalInfo carries the order
                        // string for the chosen provider, and tradeSeq is kept in the static
                        // field.
                        if (chargeResult.getStatus() == 0) {
                            final String orderInfo = chargeResult.getAdditionalInfo();
                            tradeSeq = chargeResult.getTradeSeq();
                            if (payType == 1) {// 支付宝支付
                                // 必须异步调用
                                Thread payThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            PayTask alipay = new PayTask(
                                                    MaintenancePayActivity.this);
                                            Map<String, String> result = alipay.payV2(
                                                    orderInfo, true);

                                            // payV2 blocks until the user leaves the payment page,
                                            // so the result map is passed to hander rather than
                                            // handled on this worker thread.
                                            Message msg = new Message();
                                            msg.what = RQF_PAY;
                                            msg.obj = result;
                                            hander.sendMessage(msg);
                                        } catch (Exception e) {
                                            // On an exception no message is sent, so the user sees
                                            // no result toast.
                                            e.printStackTrace();
                                        }
                                    }

                                };
                                payThread.start();

                            } else if (payType == 2) {// 银联支付

                                // The UnionPay helper receives hander and the pay button; its
                                // result is read back from the "pay_result" extra in
                                // onActivityResult.
                                new UnionPay(MaintenancePayActivity.this, tradeSeq, hander, recharge, orderInfo);
                            } else if (payType == 5) {
                                //判断是否支持微信支付
                                boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001;
                                if (!isPaySupported) {
                                    //未安装微信或版本不支持
                                    Toast.makeText(MaintenancePayActivity.this, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The receiver accepts a broadcast only if its action equals this
                                // application-wide value, so it must be set before the payment
                                // starts.
                                CarsharingApplication.BROAD_CAST = MaintenancePayActivity.WEIXIN_PAY_SUSSCESS; // 广播
                                new WeixinPay().pay(orderInfo, chargeType, msgApi);
                                // commit writes the charge type synchronously to the same "count"
                                // preferences file that holds the token.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("chargeType", chargeType);
                                editor.commit();

                            }
                        } else if (chargeResult.getStatus() == 1) {
                            // Status 1 opens LoginActivity with skipLogin set instead of paying.
                            Intent intent = new Intent();
                            intent.setClass(MaintenancePayActivity.this, LoginActivity.class);
                            //  判断登陆界面是否需要处理业务逻辑
                            intent.putExtra("skipLogin", true); // skipLogin =  true;
                            startActivity(intent);
                        } else if (chargeResult.getStatus() == 2) {
                            // 状态2不做处理
                        } else {
                            // Any status other than 0, 1 or 2 shows the server's message.
                            Toast.makeText(MaintenancePayActivity.this, chargeResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or mapping errors show only the generic string resource; nothing
                        // is retried.
                        Toast.makeText(MaintenancePayActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 接收支付宝支付结果
     */
    Handler hander = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    // Only RQF_PAY is handled; other message codes fall through the switch without
                    // any action.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        // Both buses are notified so listeners on either one see the payment, and
                        // the screen closes only after that.
                        EventBus.getDefault().post("mCharge");
                        BusManager.getBus().post(new IllegalEvent());
                        finish();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(getApplication(), "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data intent is ignored, and the same happens when the "pay_result"
        // extra is absent.
        if (data == null)
            return;

        String str = data.getExtras().getString("pay_result");// 银联返回信息
        if (str == null) {
            return;
        }

        // The comparison ignores case; strings other than success, fail and cancel produce no
        // feedback.
        if (str.equalsIgnoreCase("success")) {
            EventBus.getDefault().post("mCharge");
            BusManager.getBus().post(new IllegalEvent());
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            // The literal 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(this, "支付失败" + "", 0).show();
        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, "用户取消了支付" + "", 0).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in startReceiver.
        if (weixinPayReceiver != null) {
            unregisterReceiver(weixinPayReceiver);
        }
        super.onDestroy();
    }
    /**
     * Declared as an inner class so onReceive can call finish on this activity.
     */
    class WeixinPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String broadCast = intent.getAction();
            Log.i(TAG, "WeixinPayReceiver:" + broadCast);
            if (CarsharingApplication.BROAD_CAST.equals(broadCast)) {
                // A missing chargeType extra reads as 0 and is ignored, while a missing status
                // extra reads as 0 and is treated as success. The activity closes only for
                // chargeType 1 or 2 with status 0.
                int type = intent.getIntExtra("chargeType", 0);
                if (type == 1 || type == 2) {
                    int status = intent.getIntExtra("status", 0);
                    if (status == 0) {
                        EventBus.getDefault().post("mCharge");
                        BusManager.getBus().post(new IllegalEvent());

                        finish();

                    }
                }

            }
        }
    }
}
