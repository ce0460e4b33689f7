/*
 * Runs the deposit top-up screen of a car-sharing app: the amount, the source screen name and a
 * DepositInfo snapshot arrive as intent extras, getNetData and setPayData turn them into visible
 * rows, tip text and a prepared request for the embedded PayMethodsFragment, and a charge tap
 * sends a chargeDeposit request. A successful response supplies tradeSeq and a payload that is
 * handed to the Alipay PayTask on a worker thread, to UnionPay or to WeChat. Results come back
 * through the hander Handler, onActivityResult, the WeixinPayReceiver broadcast or a
 * PaySuccessEvent. The success paths that upload a status send it with tradeSeq; success then
 * closes the screen and posts refresh events on two event buses.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.ButtonUtils;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.event.ChargeDepositEvent;
import com.telnerex.module_base.event.ClickChargeByPayMethodEvent;
import com.telnerex.module_base.event.ClickPreLicensingDesEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.UnionPayDialogDismissEvent;
import com.telnerex.module_base.pay.PayMethod;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.UnionPay;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositRechargeActivity extends BaseActivity {




    /**
     * Loading dialog built in onCreate; it is shown when a request starts and dismissed on
     * responses, errors, payment results, onResume and UnionPayDialogDismissEvent.
     */
    private Dialog customDialog;
    private CustomDialog custom;
    private Context context;

    private SharedPreferences preferences;
    private String token;

    private RelativeLayout rlAll;
    private RelativeLayout depChargeBack;

    private TextView depChargeAmount;

    private TextView tv_yushouquan;

    private RelativeLayout depAlipayRl; //支付宝支付
    private RelativeLayout depWeixinRl; //微信支付
    private RelativeLayout depBankRl; //银行卡支付
    private RelativeLayout depPreempowermentRl; //预授权
    private RelativeLayout dep_jump_preauthorization;//预授权跳转
    private LinearLayout layoutPreempowerment;
    private CheckBox alipayCheckbox;
    private CheckBox weixinCheckbox;
    private CheckBox bankCheckbox;
    private CheckBox preempowermentCheckbox;
    private TextView depChargeTip;
    private Handler handler = new Handler();


    private TextView tvDepCharge;

    private float amount;           //充值金额
    private  String fromActivity;
    private  DepositInfo depositInfo=new DepositInfo();

    /**
     * Set from each successful chargeDeposit response and later sent by upLoadPayStatus, so an
     * upload before any response sends the empty string.
     */
    private String tradeSeq="";
    /**
     * 1 is Alipay, 2 bank card through UnionPay and 5 WeChat, as the row handlers set them;
     * reCharge branches on this value.
     */
    private int payType = 1; //默认支付宝支付

    private WeixinPayReceiver weixinPayReceiver =null;




    /**
     * reCharge copies this action into CarsharingApplication.BROAD_CAST before starting WeChat
     * pay, and the receiver only reacts when the incoming action equals that static value.
     */
    public static final String WEIXIN_PAY_SUSSCESS="DepositRechargeActivityy_pay"; //微信支付成功广播



    /**
     * Set to the newest instance in onCreate and not cleared in this class.
     */
    public static DepositRechargeActivity instance;
    IWXAPI msgApi;
    /**
     * Message code the Alipay worker thread uses so hander can pick out its result.
     */
    private static final int RQF_PAY = 1;
    /**
     * When 1, finishActivity also posts ChargeDepositEvent(1); the preauthorization jump row
     * forwards it to the next screen.
     */
    private int fromType;
    private PayMethod selectPayMethod = null;
    /**
     * Built by setPayData for PayMethodsFragment; reCharge builds its own request but reads this
     * field's charge type (2) when starting WeChat pay.
     */
    private ChargeAccountInput chargeAccountInput=new ChargeAccountInput();


    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WeChat API handle used by reCharge to check the installed client and by WeixinPay to
        // start payment.
        msgApi = WXAPIFactory.createWXAPI(this, null);

        setContentView(R.layout.activity_deposit_recharge);
        EventBus.getDefault().register(this);

        context=this;
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(this, "加载中...");
        // A missing amount extra becomes 0; depositInfo replaces the default instance and is null
        // when the extra is absent, which getNetData checks before any layout change.
        amount =getIntent().getFloatExtra("amount",0);
        fromActivity =getIntent().getStringExtra("activity");
        depositInfo=(DepositInfo)getIntent().getSerializableExtra("depositInfo");
        fromType=getIntent().getIntExtra("fromType",0);
        instance = DepositRechargeActivity.this;

        // initView must run first because getNetData changes the visibility and text of views it
        // looks up; setPayData needs token, amount and depositInfo read above.
        initView();
        startReceiver();
        getNetData();
        chargeAccountInput = setPayData();
        // The fragment renders the payment methods from the prepared input; its clicks come back
        // as events handled by clickCharge and clickPreLicensingDes.
        loadRootFragment(R.id.pay_method_container,PayMethodsFragment.newInstance(chargeAccountInput));
    }

    private void startReceiver() {

        // 注册广播
        IntentFilter weix = new IntentFilter();
        weix.addAction(WEIXIN_PAY_SUSSCESS);
        weixinPayReceiver=new WeixinPayReceiver();
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering to this
        // receiver; older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinPayReceiver, weix, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinPayReceiver, weix);
        }
    }

    private void initView() {

        rlAll =findViewById(R.id.rl_all);
        depChargeBack=findViewById(R.id.dep_charge_back);
        // The outside area and the back button both close through the overridden finish, so they
        // play the same exit animation.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
        depChargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

        depChargeAmount=findViewById(R.id.dep_charge_amount);

        tv_yushouquan=findViewById(R.id.tv_yushouquan);
        tv_yushouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                Intent intent=new Intent();
                intent.putExtra("title","押金说明");
                intent.putExtra("pageUrl","?localtion=deposit");
                intent.setClass(DepositRechargeActivity.this, ProvisionExpActivity.class);
                startActivity(intent);
            }
        });

        depAlipayRl=findViewById(R.id.dep_alipay_rl);
        depWeixinRl=findViewById(R.id.dep_weixin_rl);
        depBankRl=findViewById(R.id.dep_bank_rl);
        depPreempowermentRl=findViewById(R.id.dep_preempowerment_rl);
        dep_jump_preauthorization=findViewById(R.id.dep_jump_preauthorization);

        alipayCheckbox=findViewById(R.id.alipay_checkbox);
        weixinCheckbox=findViewById(R.id.weixin_checkbox);
        bankCheckbox=findViewById(R.id.bank_checkbox);
        preempowermentCheckbox=findViewById(R.id.preempowerment_checkbox);

        layoutPreempowerment=findViewById(R.id.layout_preempowerment);

        depChargeTip=findViewById(R.id.dep_charge_tip);

        tvDepCharge=findViewById(R.id.tv_dep_charge);

        // Alipay is the default; each row handler below checks exactly one box, so the four
        // checkboxes act as a single choice.
        payType = 1;
        alipayCheckbox.setChecked(true);
        weixinCheckbox.setChecked(false);
        bankCheckbox.setChecked(false);
        preempowermentCheckbox.setChecked(false);

        depAlipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                alipayCheckbox.setChecked(true);
                weixinCheckbox.setChecked(false);
                bankCheckbox.setChecked(false);
                preempowermentCheckbox.setChecked(false);
                payType=1;

            }
        });


        depWeixinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                alipayCheckbox.setChecked(false);
                weixinCheckbox.setChecked(true);
                bankCheckbox.setChecked(false);
                preempowermentCheckbox.setChecked(false);
                payType=5;

            }

        });

        depBankRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                alipayCheckbox.setChecked(false);
                weixinCheckbox.setChecked(false);
                bankCheckbox.setChecked(true);
                preempowermentCheckbox.setChecked(false);
                payType=2;
            }
        });

        // This row only moves the check marks and leaves payType as it was; the charge button
        // reads the preauthorization box and goes through recharge, which sets its own pay type.
        depPreempowermentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                alipayCheckbox.setChecked(false);
                weixinCheckbox.setChecked(false);
                bankCheckbox.setChecked(false);
                preempowermentCheckbox.setChecked(true);

            }
        });

        tvDepCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                // A tap that ButtonUtils reports as a fast double click is ignored.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_dep_charge)) {

                }else{

                    // The three direct channels share reCharge, which picks the SDK from payType.
                    if (alipayCheckbox.isChecked()){
                        reCharge();
                    }else if (weixinCheckbox.isChecked()){
                        reCharge();

                    }else if (bankCheckbox.isChecked()){

                        reCharge();

                    }else if (preempowermentCheckbox.isChecked()){

                        // Coming from DepositNoActivity with an amount equal to the standard base
                        // deposit, only the personal deposit is preauthorized; any other amount
                        // from there opens DepositPreauthorizationActivity; other sources
                        // preauthorize amount plus the existing vehicle deposit, e.g. 300 + 1000
                        // sends 1300.
                        if (fromActivity.equals("DepositNoActivity")){
                            if (amount==depositInfo.getStandardBaseDeposit()){
                                recharge(depositInfo.getStandardBaseDeposit(),1);
                            }else {
                                Intent intent=new Intent(DepositRechargeActivity.this, DepositPreauthorizationActivity.class);
                                intent.putExtra("amount", amount);
                                intent.putExtra("activity", fromActivity);
                                intent.putExtra("depositInfo", depositInfo);
                                startActivity(intent);
                            }
                        }else{
                            recharge(Tools.add(amount,depositInfo.getVehicleDeposit()),2);
                        }
                    }

                }
            }
        });



        dep_jump_preauthorization.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                // Unlike the charge button path, this jump also forwards fromType.
                Intent intent=new Intent(DepositRechargeActivity.this, DepositPreauthorizationActivity.class);
                intent.putExtra("amount", amount);
                intent.putExtra("activity", fromActivity);
                intent.putExtra("depositInfo", depositInfo);
                intent.putExtra("fromType", fromType);
                startActivity(intent);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is read from the pay_result extra, which the comment below lists as success,
        // fail, cancel or invalid.
        if (data == null) {
            return;
        }

        /*
         * Bundle中的pay_result的值就是支付的结果。 如果支付成功收到的是"success"。 如果支付失败收到的是"fail"。
         * 如果支付取消了，收到的是"cancel"。
         *
         * 应用可以收到的状态有：success，fail，cancel，invalid。
         */
        String str = data.getExtras().getString("pay_result");
        // With no result, or with invalid, nothing happens here; onResume, which runs after the
        // result is delivered, still dismisses the loading dialog.
        if (str == null) {
            return;
        }
        if (str.equalsIgnoreCase("success")) {
            // 支付成功，需要尽快更新UI，可以在收到支付成功状态之后再次查询账单信息
            customDialog.dismiss();
            Toast_Dialog.getToastView(DepositRechargeActivity.this, "" + "支付成功");
            // Success reports status 0 and closes the screen; fail and cancel both report -1 and
            // keep the screen open for another try.
            upLoadPayStatus(tradeSeq, 0);
            finishActivity();

        } else if (str.equalsIgnoreCase("fail")) {
            // 支付失败，更新UI显示失败
            customDialog.dismiss();
            Toast.makeText(DepositRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            upLoadPayStatus(tradeSeq,-1);

        } else if (str.equalsIgnoreCase("cancel")) {
            // 支付取消，更新UI显示取消

            customDialog.dismiss();
            Toast.makeText(DepositRechargeActivity.this, "用户取消了支付", Toast.LENGTH_SHORT).show();
            upLoadPayStatus(tradeSeq,-1);

        }
    }

    /**
     * 充值
     */
    private void reCharge() {
        // Shown before anything else, so each early return and each callback below must dismiss
        // it.
        customDialog.show();
        boolean isWeixinPay = true;
        // WeChat needs the client installed and a supported API level of at least the given
        // constant; otherwise the method stops before any server request.
        if (payType == 5) {
            // 微信客户端需支持支付接口
            if (!(msgApi.isWXAppInstalled()
                    && msgApi.getWXAppSupportAPI() >= 570425345)) {
                isWeixinPay = false;
            }
            if (!isWeixinPay) {
                customDialog.dismiss();
                Toast.makeText(DepositRechargeActivity.this, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A fresh request separate from the fragment's input: charge type 2, pay item 0, with the
        // amounts split below.
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(token);
        chargeAccountInput.setChargeType(2);       //充值
        chargeAccountInput.setPayItem(0);         // 充值用户押金

        // From DepositNoActivity the standard base deposit goes to the personal amount and the
        // rest to the vehicle amount; amount 1500 with standard 500 sends "500.0" and "1000.0",
        // since a float joined to a string keeps its decimal.
        if (fromActivity.equals("DepositNoActivity")) { //无押金
            chargeAccountInput.setAmount("" + depositInfo.getStandardBaseDeposit());   //个人押金
            chargeAccountInput.setVehicleAmount("" + Tools.sub(amount, depositInfo.getStandardBaseDeposit()));//车辆押金
        }else if(fromActivity.equals("DepositBaMoreActivity")){ //有押金
            // Below standard with free level 0, an amount under the standard is all personal;
            // otherwise only the gap goes to personal, e.g. standard 500, base 200, amount 800
            // gives personal 300 and vehicle 500.
            if (depositInfo.getBaseDeposit()<depositInfo.getStandardBaseDeposit()) { //有押金  未达到标准
                if (depositInfo.getFreeDepositLevel() == 0) {
                    if (amount < depositInfo.getStandardBaseDeposit()) {
                        chargeAccountInput.setAmount("" + amount);
                    } else {
                        float standardMoney = Tools.sub(depositInfo.getStandardBaseDeposit(), depositInfo.getBaseDeposit());
                        chargeAccountInput.setAmount("" + standardMoney);
                        chargeAccountInput.setVehicleAmount("" + (Tools.sub(amount, standardMoney)));
                    }
                } else {
                    // Vehicle deposit type 2 folds the existing vehicle deposit into the new
                    // vehicle amount, e.g. 300 + 1000 = 1300; other types send the amount alone.
                    if (depositInfo.getVehicleDepositType() == 2){
                        chargeAccountInput.setVehicleAmount("" + Tools.add(amount,depositInfo.getVehicleDeposit()));
                    }else{
                        chargeAccountInput.setVehicleAmount("" + amount);
                    }
                }
            }else{ //有押金  押金已达标
                if (depositInfo.getVehicleDepositType() == 2){
                    chargeAccountInput.setVehicleAmount("" + Tools.add(amount,depositInfo.getVehicleDeposit()));
                }else{
                    chargeAccountInput.setVehicleAmount("" + amount);
                }
            }
        }
        // For a source other than the two named screens, neither amount is set before sending.
        RouteUtils.getUserModuleService().chargeDeposit(chargeAccountInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chargeResult -> {
                    // Status 0 stores tradeSeq and starts payment with the loading dialog still up
                    // until the result arrives; 1 opens LoginActivity; 2 shows a one-button notice
                    // that finishes the screen; anything else shows the server message.
                    if (chargeResult.getStatus() == 0) {
                        tradeSeq=chargeResult.getTradeSeq();
                        if (payType == 1) {//阿里支付
                            final String orderInfo = chargeResult.getAdditionalInfo();
                            // PayTask.payV2 blocks while the Alipay flow runs, so it runs off the
                            // main thread and hands its result map to hander as an RQF_PAY
                            // message; an exception is only printed.
                            Thread payThread = new Thread() {
                                public void run() {
                                    try {
                                        PayTask alipay = new PayTask(DepositRechargeActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Message msg = new Message();
                                        msg.what = RQF_PAY;
                                        msg.obj = result;
                                        hander.sendMessage(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            payThread.start();
                        } else if (payType == 2) {
                            new UnionPay(DepositRechargeActivity.this, chargeResult.getTradeSeq(), hander, null, chargeResult.getAdditionalInfo());
                        } else if (payType == 5) {
                            // The action must be set before paying so WeixinPayReceiver matches
                            // the later broadcast; charge type 2 is also saved under "chargeType"
                            // in the "count" preferences, written synchronously with commit.
                            CarsharingApplication.BROAD_CAST = WEIXIN_PAY_SUSSCESS;
                            new WeixinPay().pay(chargeResult.getAdditionalInfo(), DepositRechargeActivity.this.chargeAccountInput.getChargeType(), msgApi);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("chargeType",2);
                            editor.commit();
                        }
                    } else if (chargeResult.getStatus() == 1) {
                        customDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(DepositRechargeActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else if(chargeResult.getStatus() == 2){
                        customDialog.dismiss();
                        final DepositDoubleDialog oneButton = new DepositDoubleDialog(DepositRechargeActivity.this,"提醒","" + chargeResult.getMessage(),"","我知道了");
                        oneButton.setCancelable(false);
                        oneButton.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                            @Override
                            public void clickCancle() {
                                oneButton.dismiss();// 点击取消的事件处理
                                finish();
                            }
                        });
                        oneButton.show();
                        // Hides the confirm button, leaving "我知道了", whose handler dismisses the
                        // notice and finishes the screen.
                        oneButton.setSureGone();
                    }else{
                        customDialog.dismiss();
                        Toast.makeText(this, chargeResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },throwable -> {
                    // Network or parsing failures show a generic string resource instead of the
                    // server message.
                    customDialog.dismiss();
                    Toast.makeText(this, R.string.onexception, Toast.LENGTH_SHORT).show();
                });
    }






    /**
     * Uses no network; it only sets the preauthorization rows, tip and displayed amount from
     * depositInfo.
     */
    private void getNetData(){

        if (depositInfo!=null){
            // && binds tighter than ||: preauthorization is hidden when the base deposit is
            // positive but under standard with free level 0, or when a positive vehicle deposit is
            // of type 1.
            if (depositInfo.getBaseDeposit()>0&&depositInfo.getBaseDeposit()<depositInfo.getStandardBaseDeposit()&&
                    depositInfo.getFreeDepositLevel()==0||depositInfo.getVehicleDeposit()>0&&depositInfo.getVehicleDepositType()==1){
                layoutPreempowerment.setVisibility(View.GONE);
                dep_jump_preauthorization.setVisibility(View.GONE);
            }

            // Matches when there is no personal or free deposit; this check runs after the one
            // above and overrides it, e.g. vehicle 1000 of type 1 with base 0 and free 0 is first
            // hidden, then shown again here.
            if (depositInfo.getVehicleDeposit()>0&&depositInfo.getVehicleDepositType()==1&&depositInfo.getBaseDeposit()==0&&depositInfo.getFreeBaseDeposit()==0||
                    depositInfo.getBaseDeposit()==0&&depositInfo.getFreeBaseDeposit()==0&&depositInfo.getVehicleDeposit()==0){
                if(fromActivity.equals("DepositNoActivity")){

                    if (amount==depositInfo.getStandardBaseDeposit()){
                        layoutPreempowerment.setVisibility(View.VISIBLE);
                        dep_jump_preauthorization.setVisibility(View.GONE);
                    }else{
                        layoutPreempowerment.setVisibility(View.GONE);
                        dep_jump_preauthorization.setVisibility(View.VISIBLE);
                    }

                }else{
                    layoutPreempowerment.setVisibility(View.VISIBLE);
                    dep_jump_preauthorization.setVisibility(View.GONE);
                }
            }

            // A positive type 2 vehicle deposit shows the unfreeze tip with two decimals, hidden
            // again when there is neither a base nor a free deposit; otherwise the tip is hidden
            // only when the vehicle deposit is 0.
            if (depositInfo.getVehicleDeposit()>0&&depositInfo.getVehicleDepositType()==2){
                depChargeTip.setText("成功支付后，原车辆押金"+ String.format("%.2f ",depositInfo.getVehicleDeposit()) +"元预授权自动解冻");
                depChargeTip.setTextColor(getResources().getColor(R.color.pre_text));
                depChargeTip.setVisibility(View.VISIBLE);

                if (depositInfo.getFreeBaseDeposit() == 0.0 && depositInfo.getBaseDeposit() == 0.0) {
                    depChargeTip.setVisibility(View.GONE);
                }
            }else{

                if (depositInfo.getVehicleDeposit() == 0.0) {
                    depChargeTip.setVisibility(View.GONE);
                }
            }

            // Same rule as setPayAmountText: amount 200 with a type 2 vehicle deposit of 1000 and
            // base at or above standard shows "1200.00 "; the format leaves a trailing space.
            if (depositInfo.getVehicleDepositType()==2&&depositInfo.getVehicleDeposit()>0){

                if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() >= 0 && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) {
                    depChargeAmount.setText(String.format("%.2f ",amount));
                }else{
                    depChargeAmount.setText(String.format("%.2f ",Tools.add(amount,depositInfo.getVehicleDeposit())));
                }

            }else{
                depChargeAmount.setText(String.format("%.2f ",amount));
            }
        }
    }

    /**
     * 支付充值成功,关闭页面并通知刷新
     */
    private void finishActivity() {

        // Events are posted after finish is requested; RechargeEventBus goes through EventBus and
        // the others through BusManager.
        finish();
        EventBus.getDefault().post(new RechargeEventBus("depositreturn"));//押金充值成功,刷新获取用户信息

        BusManager.getBus().post(new ClosedCreditEvent(1));//充值成功关闭免押金/
        BusManager.getBus().post(new RefreshUserFragmentData());
        if (fromType == 1){
            BusManager.getBus().post(new ChargeDepositEvent(1));
        }
    }


    /**
     * 更新充值状态
     * @param outTradeSeq
     * @param tradeStatus
     */
    private void upLoadPayStatus(String outTradeSeq,int tradeStatus){

        // tradeStatus is 0 for success and -1 for failure or cancel at every call site.
        Map<String, Object> param = new HashMap<>();
        param.put("token",token);
        param.put("outTradeSeq",outTradeSeq);
        param.put("tradeStatus",tradeStatus);
        // Neither callback does anything, so the upload result and any failure are not shown to
        // the user.
        ApiUtils.getOlderApiRequest().create(AppService.class).uploadOrderPayStatus(Tools.getGlobalHeaders(this),param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {

                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }


    private void recharge(float money,int type){

        // Besides the normal dismissals, a 5-second timer hides the dialog even if no response has
        // come.
        customDialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customDialog.dismiss();
            }
        }, 5000);

        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(token);
        // Preauthorization uses charge type 5 with pay type 2, unlike the charge type 2 top-up in
        // reCharge.
        chargeAccountInput.setChargeType(5);       //充值
        chargeAccountInput.setPayType(2);//2:银联

        // Type 1 sends money as the personal amount; type 2 with no base and no free deposit sends
        // the standard base deposit as personal and ignores money, otherwise money becomes the
        // vehicle amount.
        if (type==1){
            chargeAccountInput.setAmount(""+money);//个人押金
        }else{
            if (depositInfo.getFreeBaseDeposit() == 0.0 && depositInfo.getBaseDeposit() == 0.0) {
                chargeAccountInput.setAmount("" + depositInfo.getStandardBaseDeposit());
            }else{

                chargeAccountInput.setVehicleAmount("" + money);//车辆押金
            }
        }

        RouteUtils.getUserModuleService().chargeDeposit(chargeAccountInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chargeResult -> {

                    customDialog.dismiss();

                    if (chargeResult.getStatus() == 0) {
                        tradeSeq=chargeResult.getTradeSeq();
                        // A successful response stores tradeSeq and hands the payload to UnionPay.
                        new UnionPay(DepositRechargeActivity.this, chargeResult.getTradeSeq(), handler, null, chargeResult.getAdditionalInfo());
                    } else {
                        customDialog.dismiss();
                        Toast.makeText(this, "" + chargeResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },throwable -> {
                    customDialog.dismiss();
                    Toast.makeText(this, R.string.onexception, Toast.LENGTH_SHORT).show();
                });
    }






    @Override
    protected void onResume() {
        super.onResume();
        // Clears the spinner whenever the screen comes back, e.g. after leaving for a payment app
        // and returning without a result.
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the single registration in onCreate, as does the EventBus unregister below.
        if (null != weixinPayReceiver) {
            unregisterReceiver(weixinPayReceiver);
        }

        EventBus.getDefault().unregister(this);

    }


    /**
     * 接受微信返回的广播
     *
     */
    class WeixinPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // chargeType 4 sends the user to MainActivity and closes this screen; chargeType 1 or
            // 2 with status 0 counts as success; any other status only dismisses the dialog.
            if (CarsharingApplication.BROAD_CAST.equals(action)) {
                int status = intent.getIntExtra("chargeType", 0);
                if (status == 4){
                    Intent intent2 = new Intent(DepositRechargeActivity.this,MainActivity.class);
                    startActivity(intent2);
                    finish();
                }else{
                    if (status == 1 || status == 2) {
                        int retcode = intent.getIntExtra("status", 0);
                        if (retcode == 0) {
                            Toast_Dialog.getToastView(DepositRechargeActivity.this, "" + "支付成功");
                            finishActivity();
                        }
                    }
                }
                customDialog.dismiss();
            }
        }
    }


    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on that
     * thread's looper and can touch views.
     */
    Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case RQF_PAY:
                    // 支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
                     */
                    payResult.getResult();// 同步返回需要验证的信息

                    // Only "9000" counts as success; every other status, including a user cancel,
                    // reports -1.
                    String resultStatus = payResult.getResultStatus();
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast_Dialog.getToastView(DepositRechargeActivity.this, "支付成功");
                        upLoadPayStatus(tradeSeq, 0);
                        finishActivity();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        upLoadPayStatus(tradeSeq, -1);
                    }

                    customDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void finish() {
        super.finish();
        // Every close, including the back and outside taps, uses this slide-out animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.base_push_out);

    }


    /**
     * Lets the UnionPay flow hide the spinner without calling into this class.
     */
    @Subscribe
    public void dismissDialog(UnionPayDialogDismissEvent event){

        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }


    @Override
    public int getLayoutId() {
        // The layout is set directly in onCreate with setContentView.
        return 0;
    }


    /**
     * 这里是 支付 支付宝的同步通知跳转回来
     */
    @Subscribe
    public void paySuccess(PaySuccessEvent event) {
        if (event == null) {
            return;
        }
        // This local payType shadows the field; only Alipay (1) and WeChat (5) events are handled,
        // other types are ignored.
        int payType = event.payType;
        int payStatus = event.payStatus;
        // 支付宝或微信支付
        if (payType == 1 || payType == 5) {
            if (payStatus == 0) {
                Toast_Dialog.getToastView(DepositRechargeActivity.this, "" + "支付成功");
                upLoadPayStatus(tradeSeq, 0);
                finishActivity();

            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                upLoadPayStatus(tradeSeq, -1);
            }
        }
    }

    /**
     * 预授权说明点击
     *
     * @param event ClickPreLicensingDesEvent
     */
    @Subscribe
    public void clickPreLicensingDes(ClickPreLicensingDesEvent event) {
        Intent intent = new Intent();
        intent.putExtra("title", "押金说明");
        intent.putExtra("pageUrl", "?localtion=deposit");
        intent.setClass(this, ProvisionExpActivity.class);
        startActivity(intent);
    }

    /**
     * 支付类型 点击
     *
     * @param event ClickChargeByPayMethodEvent
     */
    @Subscribe
    public void clickCharge(ClickChargeByPayMethodEvent event) {
        // Same branching as the preauthorization branch of the charge button, triggered from
        // PayMethodsFragment instead.
        if (fromActivity.equals("DepositNoActivity")) {
            if (amount == depositInfo.getStandardBaseDeposit()) {
                recharge(depositInfo.getStandardBaseDeposit(), 1);
            } else {
                Intent intent = new Intent(this, DepositPreauthorizationActivity.class);
                intent.putExtra("amount", amount);
                intent.putExtra("activity", fromActivity);
                intent.putExtra("depositInfo", depositInfo);
                startActivity(intent);
            }
        } else {
            recharge(Tools.add(amount, depositInfo.getVehicleDeposit()), 2);
        }
    }

    /**
     * Builds the fragment's input with the same amount split as reCharge, plus whether to show
     * preauthorization, the amount to display and the preauthorization tip.
     */
    private ChargeAccountInput setPayData() {
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(token);
        chargeAccountInput.setChargeType(2);       //充值
        chargeAccountInput.setPayItem(0);         // 充值用户押金
        chargeAccountInput.setShowPre(needShowPre());
        chargeAccountInput.setRealPayment(setPayAmountText());
        // The tip is set only for a positive vehicle deposit of type 2; otherwise it is the empty
        // string.
        chargeAccountInput.setPreLicensingTip(depositInfo.getVehicleDeposit() > 0 && depositInfo.getVehicleDepositType() == 2 ? "支付成功后，当前预授权自动解冻" : "");
        if (fromActivity.equals("DepositNoActivity")) { //无押金
            chargeAccountInput.setAmount("" + depositInfo.getStandardBaseDeposit());   //个人押金
            chargeAccountInput.setVehicleAmount("" + Tools.sub(amount, depositInfo.getStandardBaseDeposit()));//车辆押金
        } else if (fromActivity.equals("DepositBaMoreActivity")) { //有押金
            if (depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) { //有押金  未达到标准
                if (depositInfo.getFreeDepositLevel() == 0) {
                    if (amount < depositInfo.getStandardBaseDeposit()) {
                        chargeAccountInput.setAmount(amount + "");
                    } else {
                        float standardMoney = Tools.sub(depositInfo.getStandardBaseDeposit(), depositInfo.getBaseDeposit());
                        chargeAccountInput.setAmount("" + standardMoney);
                        chargeAccountInput.setVehicleAmount("" + (Tools.sub(amount, standardMoney)));
                    }
                } else {
                    if (depositInfo.getVehicleDepositType() == 2) {
                        chargeAccountInput.setVehicleAmount(Tools.add(amount, depositInfo.getVehicleDeposit()) + "");
                    } else {
                        chargeAccountInput.setVehicleAmount(amount + "");
                    }
                }
            } else { //有押金  押金已达标
                if (depositInfo.getVehicleDepositType() == 2) {
                    chargeAccountInput.setVehicleAmount(Tools.add(amount, depositInfo.getVehicleDeposit()) + "");
                } else {
                    chargeAccountInput.setVehicleAmount(amount + "");
                }
            }
        }
        return chargeAccountInput;
    }
    /**
     * 是否展示预授权
     */
    private boolean needShowPre(){

        // Defaults to showing preauthorization, including when depositInfo is null.
        boolean needShow = true;

        if (depositInfo!=null){
            // Same no-personal-deposit test as getNetData; when it holds the hide rule is skipped,
            // matching getNetData's later override.
            boolean noBaseDeposit = depositInfo.getVehicleDeposit()>0&&depositInfo.getVehicleDepositType()==1&&depositInfo.getBaseDeposit()==0&&depositInfo.getFreeBaseDeposit()==0||
                    depositInfo.getBaseDeposit()==0&&depositInfo.getFreeBaseDeposit()==0&&depositInfo.getVehicleDeposit()==0;

            // 无个人押金时始终展示预授权
            if (!noBaseDeposit){
                // Example: base 200 under standard 500 with free level 0 hides preauthorization,
                // as does any positive vehicle deposit of type 1.
                if ((depositInfo.getBaseDeposit()>0&&depositInfo.getBaseDeposit()<depositInfo.getStandardBaseDeposit()&&
                        depositInfo.getFreeDepositLevel()==0)||(depositInfo.getVehicleDeposit() > 0 && depositInfo.getVehicleDepositType() == 1)){
                    needShow = false;
                }
            }
        }
        return needShow;
    }

    private float setPayAmountText() {
        float payAmountText = 0;
        // Only a positive type 2 vehicle deposit can be added: with free level 0 and base under
        // standard the amount stays as is, otherwise amount 200 plus vehicle 1000 gives 1200.
        if (depositInfo.getVehicleDepositType() == 2 && depositInfo.getVehicleDeposit() > 0) {
            if (depositInfo.getFreeDepositLevel() == 0 && depositInfo.getBaseDeposit() >= 0 && depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) {
                payAmountText = amount;
            } else {
                payAmountText = Tools.add(amount, depositInfo.getVehicleDeposit());
            }

        } else {
            payAmountText = amount;
        }
        return payAmountText;
    }
}
