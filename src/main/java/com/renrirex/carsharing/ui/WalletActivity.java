/*
 * Shows the signed-in user's wallet: E-coin balance, coupon count, soon-to-expire and frozen
 * E-coins, and a deposit card whose text, buttons and visibility depend on the user's deposit
 * state. On creation it reads the session token from the "count" preferences, finds every view in
 * init, and then fires two independent network requests (account and deposit) whose success
 * callbacks write straight into those views. Row clicks open coupon, fee, invoice,
 * recharge-history, E-coin, deposit and car-model screens. Account data is fetched again on
 * EventBus recharge and payment events and after a successful result for request code 21; the
 * deposit card is fetched again only on a "depositreturn" recharge event.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.dialog.EBiOverdueDialog;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.ChargeAccountInfo;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.renrirex.isv.app.domain.UserAccountInfo;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.ApplyDrawBackDtoNew;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.PreAuthorizationRecordNew;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.WalletEBiEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.activity.ChargeEActivity;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 钱包
 */
@Route(path = "/app/activity/wallet")
public class WalletActivity extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "WalletActivity";

    private TextView tv_coupon_status;//优惠卷数量
    private TextView remaindert_ime;//余额
    private TextView remaindert_decimal;//余额小数点
    private TextView ordercount; //使用次数
    private TextView totalrent;  //自驾时长
    private TextView tv_operation;//操作按钮

    private TextView tv_deposit_amount;

    private TextView tv_free_deposit;//免押标识

    private LinearLayout despit_11;
    private LinearLayout despit_11_green;

    private LinearLayout ll_deposit_amount;

    private LinearLayout record_back;  //返回键
    private Dialog customDialog;
    private SharedPreferences preferences;//配置文件对象

    private String accountBalance; //账户余额
    private float remainderTime;     //剩余时间
    private float totalRent;       //自驾时间
    private int orderCount;        //行程次数
    /**
     * Request code that onActivityResult matches; only a RESULT_OK result carrying this code
     * triggers refreshPay.
     */
    private static final int REQUEST_CODE = 21;

    private TextView e_charge;
    private LinearLayout history_title, ll_available;
    private RelativeLayout wallet_account, youhuijuan_rl, cost_declare, rl_ebi, ry_invoice, rl_available;
    private TextView tv_ebi_info;//e币最快到期提示
    private TextView tv_ebi_more;
    private TextView deposit_decimal;//基础押金小数点


    /**
     * Starts at -1 but onCreate overwrites it with the "drawbackStatus" extra, which defaults to 0
     * when the extra is absent.
     */
    private int drawbackStatus = -1;

    private String deposit;  //基础押金

    private String maxDeposit;
    /**
     * Delay in milliseconds that refreshPay waits before fetching the account again.
     */
    private static final long SPLASH_DELAY_MILLIS = 2000;

    private String useAuthId = ""; //授权id

    /**
     * Set by getDeposit: 1 means no deposit paid, 2 means the base deposit is either below
     * standard or valid (including deposit-free users), 3 means a refund is pending or failed, or
     * the deposit pre-authorization has expired.
     */
    private int depositTyp = 0;//押金状态类型

    private String token = "";

    private LinearLayout center_charge_deposit, iv_charge_deposit;
    private TextView tv_deposit_no, tv_deposit_status, tv_charge_deposit, tv_available;
    private TextView ebi_status_tv;//e币冻结tv
    /**
     * Starts as an empty object so a tap on the available-models row before the deposit response
     * arrives still has a level to read; getDeposit replaces it with the server object.
     */
    private DepositInfo depositInfos = new DepositInfo();
    private List<ApplyDrawBackDtoNew> applyDrawBackDtoList = new ArrayList<>();

    private List<PreAuthorizationRecordNew> preAuthorizationRecordList = new ArrayList<>();

    /**
     * Expiring E-coin records from the last account response; the first entry feeds the expiry tip
     * and the whole list is handed to the overdue dialog.
     */
    private List<ChargeAccountInfo> ebiList;//e币

    /**
     * Registers with EventBus before any request starts, reads the token and authorization id from
     * the "count" preferences, copies the launch extras into fields, binds views, then loads
     * account and deposit data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        EventBus.getDefault().register(this);
        // The same "count" preferences are read again inside getUserAccount and getDeposit, so
        // those requests pick up the token that is stored at the time of each call.
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        useAuthId = preferences.getString("authId", "");
        token = preferences.getString("token", "");
        // Loading dialog created here and shown only by refreshPay.
        customDialog = new CustomDialog().loadingDialog(WalletActivity.this, "加载中...");
        accountBalance = getIntent().getStringExtra("accountBalance");
        totalRent = getIntent().getFloatExtra("totalRent", 0);
        orderCount = getIntent().getIntExtra("orderCount", 0);
        remainderTime = getIntent().getFloatExtra("remainderTime", 0);
        deposit = getIntent().getStringExtra("deposit");
        maxDeposit = getIntent().getStringExtra("maxDeposit");
        drawbackStatus = getIntent().getIntExtra("drawbackStatus", 0);
        // init must run before the two requests, because their callbacks write into the view
        // fields it assigns.
        init();
        getUserAccount();
        getDeposit();
        // record_back is assigned inside init, so the listener can only be attached after init;
        // the launching intent is returned unchanged as the RESULT_OK data, the same as in
        // onKeyDown.
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = getIntent();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Looks up every view the callbacks and click handler use and attaches this activity as the
     * click listener for the rows that onClick's switch handles.
     */
    private void init() {
        deposit_tv = findViewById(R.id.deposit_tv);
        tv_operation = findViewById(R.id.tv_operation);
        tv_operation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        despit_11 = findViewById(R.id.despit_11);
        despit_11.setOnClickListener(this);


        despit_11_green = findViewById(R.id.despit_11_green);

        //初始化指定view的比例
        float screenW = Tools.getScreenWidth(this);
        // Keeps the banner at a 1083:513 width-to-height ratio at full screen width; for a
        // 1080-pixel-wide screen, 513 × 1080 / 1083 ≈ 511.6, cast to a height of 511.
        float screenH = (513 * (screenW) / 1083);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) despit_11_green.getLayoutParams();
        layoutParams.width = (int) screenW;
        layoutParams.height = (int) screenH;
        despit_11_green.setLayoutParams(layoutParams);


        wallet_account = findViewById(R.id.wallet_account);
        wallet_account.setVisibility(View.VISIBLE);
        record_back = findViewById(R.id.recordback);
        youhuijuan_rl = findViewById(R.id.youhuijuan_rl);
        youhuijuan_rl.setOnClickListener(this);
        cost_declare = findViewById(R.id.cost_declare);
        cost_declare.setOnClickListener(this);
        ry_invoice = findViewById(R.id.ry_invoice);
        ry_invoice.setOnClickListener(this);
        remaindert_ime = findViewById(R.id.remaindert_ime);
        //使用次数
        ordercount = findViewById(R.id.ordercount);
        //自驾时长
        totalrent = findViewById(R.id.totalrent);
        e_charge = findViewById(R.id.e_charge);
        e_charge.setOnClickListener(this);
        history_title = findViewById(R.id.history_title);
        history_title.setOnClickListener(this);
        rl_ebi = findViewById(R.id.rl_ebi);
        tv_free_deposit = findViewById(R.id.tv_free_deposit);
        tv_ebi_info = findViewById(R.id.tv_ebi_info);
        tv_ebi_more = findViewById(R.id.tv_ebi_more);
        rl_ebi.setOnClickListener(this);

        remaindert_decimal = findViewById(R.id.remaindert_decimal);


        deposit_decimal = findViewById(R.id.deposit_decimal);

        tv_deposit_no = findViewById(R.id.tv_deposit_no);

        tv_deposit_amount = findViewById(R.id.tv_deposit_amount);
        ll_deposit_amount = findViewById(R.id.ll_deposit_amount);
        tv_deposit_status = findViewById(R.id.tv_deposit_status);
        tv_charge_deposit = findViewById(R.id.tv_charge_deposit);
        tv_available = findViewById(R.id.tv_available);
        tv_coupon_status = findViewById(R.id.tv_coupon_status);
        iv_charge_deposit = findViewById(R.id.iv_charge_deposit);
        center_charge_deposit = findViewById(R.id.center_charge_deposit);
        iv_charge_deposit.setOnClickListener(this);
        center_charge_deposit.setOnClickListener(this);
        ll_available = findViewById(R.id.ll_available);
        rl_available = findViewById(R.id.rl_available);
        rl_available.setOnClickListener(this);
        tv_charge_deposit.setOnClickListener(this);

        ebi_status_tv = findViewById(R.id.ebi_status_tv);
    }

    /**
     * Posts the stored token to the account endpoint and fills the balance, coupon, expiring
     * E-coin and frozen E-coin views from the reply; the error callback is empty, so a failed
     * request leaves the views as they were.
     */
    private void getUserAccount() {
        String token = preferences.getString("token", "");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        ExHttp.RETROFIT().create(AppService.class)
                .queryUserAccount(Tools.getGlobalHeaders(WalletActivity.this), tokenBean)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<UserAccountInfo>() {
                    @Override
                    protected void _onNext(UserAccountInfo userAccountInfo) {
                        // Integer part of the balance: rounded to two decimals, then truncated by
                        // the int cast, so 12.5 becomes 1250 / 100f = 12.5 and shows as "12".
                        remaindert_ime.setText((int) (Math.round(userAccountInfo.getTotalCoinAmount() * 100) / 100f) + "");
                        // The fraction comes from getDecimal, so 12.5 shows as "12" followed by
                        // ".50".
                        remaindert_decimal.setText("."+getDecimal(userAccountInfo.getTotalCoinAmount()));
                        if (userAccountInfo.getCouponNum() == 0) {
                            tv_coupon_status.setText("暂无可用");
                        } else {
                            // Html.fromHtml turns the font tag into a green span around the count,
                            // so a count of 3 shows the green "3张" followed by "可用".
                            String numStr = "<font color='#38B43C'>" + userAccountInfo.getCouponNum() + "张" + "</font>可用";
                            tv_coupon_status.setText(Html.fromHtml(numStr));
                        }
                        // Only the first record goes into the tip text; the row is hidden when the
                        // list is null or empty.
                        ebiList = userAccountInfo.getChargeHistoryDtoList();
                        if (ebiList != null && ebiList.size() > 0) {
                            rl_ebi.setVisibility(View.VISIBLE);
                            tv_ebi_info.setText("您有1笔" + String.format("%.2f ", ebiList.get(0).getCoinAmount()) + "E币将于" + ebiList.get(0).getExpireDateTime() + "过期");
                            // The "more" indicator appears only with two or more records, and
                            // onClick opens the full list dialog only while this indicator is
                            // visible.
                            if (ebiList.size() > 1) {
                                tv_ebi_more.setVisibility(View.VISIBLE);
                            } else {
                                tv_ebi_more.setVisibility(View.GONE);
                            }
                        } else {
                            rl_ebi.setVisibility(View.GONE);
                        }
                        // Any non-zero frozen amount, formatted to two decimals, shows the frozen
                        // line; zero hides it.
                        if(userAccountInfo.getFrozenAmount() != 0){
                            ebi_status_tv.setText(String.format("%.2f",userAccountInfo.getFrozenAmount()) + "E币已冻结");
                            ebi_status_tv.setVisibility(View.VISIBLE);
                        }else { //无冻结的e币
                            ebi_status_tv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {

                    }
                });
    }

    //取两位小数部分
    private String getDecimal(float num){
        // Returns exactly two fraction digits as text. "#.00" always writes two decimals and omits
        // a zero integer part, so 12.5 formats as "12.50" and 0.5 as ".50"; everything up to and
        // including the dot is then stripped, leaving "50".
        DecimalFormat df = new DecimalFormat("#.00");
        String numStr = df.format(num);
        // The prefix passed to replace is the integer part plus the dot, such as "12." for
        // "12.50"; replace removes every occurrence of it, and the two-digit fraction cannot
        // contain the dot, so only the prefix goes.
        numStr = numStr.replace(numStr.substring(0,numStr.indexOf(".")+1),"");
        // Pads a single remaining digit with a trailing zero so the result always has two
        // characters.
        if (numStr.length()<2){
            numStr = numStr+"0";
        }
        return numStr;
    }


    /**
     * Posts the token to the deposit endpoint and sets the deposit card to one state; the checks
     * run in a fixed order and each state returns, so the first match wins and later rules never
     * override it.
     */
    private void getDeposit() {
        String token = preferences.getString("token", "");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        ExHttp.RETROFIT().create(AppService.class)
                .queryUserDepositInfo(Tools.getGlobalHeaders(WalletActivity.this), tokenBean)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscribe<DepositInfo>() {
                    @Override
                    protected void _onNext(DepositInfo depositInfo) {
                        // Kept in fields so the click handler can later read the deposit level
                        // from depositInfos.
                        applyDrawBackDtoList = depositInfo.getApplyDrawBackDtoList();
                        preAuthorizationRecordList = depositInfo.getPreAuthorizationRecordList();
                        depositInfos = depositInfo;
                        // Deposit level 2 or higher switches the models label to the
                        // exclusive-models text; the same level is later passed to moreCarType.
                        if (depositInfo.getDepositLevel() >= 2){
                            tv_available.setText("专享车型");
                        }else {
                            tv_available.setText("可用车型");
                        }
                        // These two views are hidden before branching so a repeated call, such as
                        // after a "depositreturn" event, starts from a known state; only the
                        // branches that need them show them again.
                        tv_free_deposit.setVisibility(View.GONE);
                        center_charge_deposit.setVisibility(View.GONE);
                        // Any non-zero free-deposit level skips every deposit check below and goes
                        // straight to the deposit-free branch at the end.
                        if (depositInfo.getFreeDepositLevel()==0){ //非免押
                            if (applyDrawBackDtoList != null && applyDrawBackDtoList.size() != 0) {
                                for (int i = 0; i < applyDrawBackDtoList.size(); i++) {
                                    // Only refund records of type 1 count here; status 1 and
                                    // status 2 each end the method at the first matching record,
                                    // and other types or statuses fall through to the checks after
                                    // the loop.
                                    if (applyDrawBackDtoList.get(i).getType() == 1) {
                                        if (applyDrawBackDtoList.get(i).getStatus() == 1) {

                                            //退款进行中
                                            depositTyp = 3;
                                            tv_operation.setBackground(getResources().getDrawable(R.drawable.base_white_stroke_green_shape_25));
                                            tv_operation.setTextColor(getResources().getColor(R.color.bg_tv_deposit1));
                                            tv_operation.setText("查看");
                                            deposit_tv.setText("基础押金已申请退还，无法用车哦~");
                                            ll_deposit_amount.setVisibility(View.GONE);
                                            tv_deposit_no.setVisibility(View.GONE);
                                            ll_available.setVisibility(View.GONE);
                                            iv_charge_deposit.setVisibility(View.GONE);
                                            tv_deposit_status.setVisibility(View.VISIBLE);
                                            tv_deposit_no.setText("暂无");
                                            tv_charge_deposit.setText("去充值");
                                            tv_deposit_status.setText("基础押金已申请退还，无法用车哦");
                                            tv_deposit_status.setVisibility(View.VISIBLE);
                                            center_charge_deposit.setVisibility(View.VISIBLE);
                                            ll_deposit_amount.setVisibility(View.VISIBLE);
                                            // The int cast keeps only the integer part of base
                                            // plus vehicle deposit; for example, 99.5 + 100 =
                                            // 199.5 shows "199" here and ".50" in deposit_decimal.
                                            tv_deposit_amount.setText((int) Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit()) + "");
                                            deposit_decimal.setText("." + getDecimal(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                                            //押金退还中
                                            return;
                                        } else if (applyDrawBackDtoList.get(i).getStatus() == 2) {
                                            //退款失败

                                            depositTyp = 3;
                                            tv_operation.setBackground(getResources().getDrawable(R.drawable.base_white_stroke_green_shape_25));
                                            tv_operation.setTextColor(getResources().getColor(R.color.bg_tv_deposit1));
                                            tv_operation.setText("查看");
                                            tv_deposit_no.setVisibility(View.GONE);
                                            tv_charge_deposit.setVisibility(View.GONE);
                                            tv_deposit_status.setVisibility(View.GONE);
                                            ll_deposit_amount.setVisibility(View.VISIBLE);
                                            ll_available.setVisibility(View.VISIBLE);
                                            iv_charge_deposit.setVisibility(View.GONE);
                                            tv_deposit_amount.setText((int) Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit()) + "");
                                            deposit_decimal.setText("." + getDecimal(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                                            tv_deposit_status.setVisibility(View.VISIBLE);
                                            center_charge_deposit.setVisibility(View.VISIBLE);
                                            // The amount text is wrapped in a catch that only
                                            // prints the stack trace, so an exception here leaves
                                            // both texts unchanged while the views above keep the
                                            // settings already applied.
                                            try {
                                                tv_deposit_status.setText((int) applyDrawBackDtoList.get(i).getAmount() + "元基础押金退还失败");
                                                deposit_tv.setText((int) applyDrawBackDtoList.get(i).getAmount() + "元基础押金退还失败");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            //押金退还失败
                                            return;
                                        }
                                    }

                                }
                            }

                            // This state needs both amounts at zero and no refund records; zero
                            // amounts together with non-matching refund records fall through to
                            // the base-deposit check below.
                            if (depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0 && (applyDrawBackDtoList == null || applyDrawBackDtoList.size() == 0)) {//未交押金
                                depositTyp = 1;
                                tv_operation.setBackground(getResources().getDrawable(R.drawable.deposit_no_button));
                                tv_operation.setTextColor(getResources().getColor(R.color.bg_tv_deposit));
                                ll_deposit_amount.setVisibility(View.GONE);
                                tv_deposit_no.setVisibility(View.VISIBLE);
                                ll_available.setVisibility(View.GONE);
                                iv_charge_deposit.setVisibility(View.GONE);
                                tv_deposit_status.setVisibility(View.VISIBLE);
                                tv_deposit_no.setText("暂无");
                                tv_charge_deposit.setText("去充值");
                                tv_charge_deposit.setVisibility(View.VISIBLE);
                                tv_deposit_status.setText("未充值押金，无法用车哦~");
                                return;
                            }

                            // Reached after the no-deposit and refund states are ruled out; base
                            // deposit below the server's standard gives state 2 with a top-up
                            // label.
                            if (depositInfo.getBaseDeposit() < depositInfo.getStandardBaseDeposit()) { //基础押金是否达标
                                depositTyp = 2;
                                tv_operation.setBackground(getResources().getDrawable(R.drawable.deposit_no_button));
                                tv_operation.setTextColor(getResources().getColor(R.color.bg_tv_deposit));
                                tv_deposit_no.setVisibility(View.GONE);
                                ll_available.setVisibility(View.GONE);
                                iv_charge_deposit.setVisibility(View.GONE);
                                ll_deposit_amount.setVisibility(View.VISIBLE);
                                tv_deposit_amount.setText((int) Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit()) + "");
                                deposit_decimal.setText("." + getDecimal(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                                tv_charge_deposit.setText("去补足");
                                tv_charge_deposit.setVisibility(View.VISIBLE);
                                tv_deposit_status.setText("基础押金已不足，无法用车哦~");
                                tv_deposit_status.setVisibility(View.VISIBLE);
                                // Covers zero amounts when refund records exist but none matched
                                // above; the card then shows the not-paid text and recharge label
                                // instead of the top-up ones.
                                if (depositInfo.getBaseDeposit() == 0 && depositInfo.getVehicleDeposit() == 0) {
                                    tv_deposit_no.setVisibility(View.VISIBLE);
                                    ll_deposit_amount.setVisibility(View.GONE);
                                    tv_charge_deposit.setText("去充值");
                                    tv_deposit_status.setText("未充值押金，无法用车哦~");
                                }
                                //基础押金不达标
                                return;
                            }

                            // Pre-authorization records of type 1 are compared with the current
                            // time, formatted as "yyyy-MM-dd HH:mm:ss", against each record's
                            // validity term.
                            if (preAuthorizationRecordList != null && preAuthorizationRecordList.size() != 0) {
                                for (int i = 0; i < preAuthorizationRecordList.size(); i++) {
                                    //预授权
                                    if (preAuthorizationRecordList.get(i).getType() == 1) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String nowDate = sdf.format(new Date());
                                        // A compare_date result of 1 for (now, term) selects the
                                        // expired state and ends the method at the first such
                                        // record; any other result moves on to the next record.
                                        if (Tools.compare_date(nowDate, preAuthorizationRecordList.get(i).getTermOfValidity()) == 1) {
                                            //基础押金预授权到期
                                            depositTyp = 3;
                                            tv_deposit_no.setVisibility(View.GONE);
                                            tv_charge_deposit.setVisibility(View.VISIBLE);
                                            tv_deposit_status.setVisibility(View.VISIBLE);
                                            ll_deposit_amount.setVisibility(View.VISIBLE);
                                            ll_available.setVisibility(View.GONE);
                                            iv_charge_deposit.setVisibility(View.GONE);
                                            tv_deposit_amount.setText((int) Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit()) + "");
                                            deposit_decimal.setText("." + getDecimal(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                                            tv_charge_deposit.setText("充押金");
                                            tv_deposit_status.setText("基础押金预授权已到期，无法用车哦~");
                                            return;
                                        }
                                    }
                                }
                            }


                            // Every earlier state ended the method with return, including base
                            // deposit below standard, so once here base is not below the standard
                            // and the card shows the paid amount, the models row and the deposit
                            // entry arrow.
                            if (depositInfo.getBaseDeposit() >= depositInfo.getStandardBaseDeposit()) {
                                //可用 车型
                                depositTyp = 2;
                                tv_operation.setBackground(getResources().getDrawable(R.drawable.base_white_stroke_green_shape_25));
                                tv_operation.setTextColor(getResources().getColor(R.color.bg_tv_deposit1));
                                tv_operation.setText("查看");
                                // The total is formatted with two decimals and a trailing space,
                                // so 199.5 reads as "已交199.50 元押金…".
                                SpannableString ss = new SpannableString(String.format("%.2f ", Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                                deposit_tv.setText("已交" + ss + "元押金，查看可使用车型～");
                                tv_deposit_no.setVisibility(View.GONE);
                                tv_charge_deposit.setVisibility(View.GONE);
                                iv_charge_deposit.setVisibility(View.VISIBLE);
                                tv_deposit_status.setVisibility(View.GONE);
                                ll_deposit_amount.setVisibility(View.VISIBLE);
                                ll_available.setVisibility(View.VISIBLE);
                                tv_deposit_amount.setText((int) Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit()) + "");
                                deposit_decimal.setText("." + getDecimal(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                            }
                        }else {//免押
                            //可用 车型
                            depositTyp = 2;
                            tv_operation.setBackground(getResources().getDrawable(R.drawable.base_white_stroke_green_shape_25));
                            tv_operation.setTextColor(getResources().getColor(R.color.bg_tv_deposit1));
                            tv_operation.setText("查看");
                            deposit_tv.setText("免押用户，查看可使用车型～");
                            tv_deposit_no.setVisibility(View.GONE);
                            tv_charge_deposit.setVisibility(View.GONE);
                            tv_deposit_status.setVisibility(View.GONE);
                            ll_deposit_amount.setVisibility(View.VISIBLE);
                            ll_available.setVisibility(View.VISIBLE);
                            iv_charge_deposit.setVisibility(View.VISIBLE);
                            tv_deposit_amount.setText((int) Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit()) + "");
                            deposit_decimal.setText("." + getDecimal(Tools.add(depositInfo.getBaseDeposit(), depositInfo.getVehicleDeposit())));
                            tv_free_deposit.setVisibility(View.VISIBLE);

                        }
                    }

                    // Unlike the account request, a failed deposit request shows the server
                    // message as a toast.
                    @Override
                    protected void _onError(int code, String msg) {
                        Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * One handler for all rows registered in init; the shared intent built first is only used by
     * the invoice case.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.youhuijuan_rl:
                //优惠卷
                RouteUtils.startUserCouponActivity(WalletActivity.this);
                break;

            case R.id.cost_declare:
                //收费标准
                Intent intents = new Intent(WalletActivity.this, ProvisionExpActivity.class);
                intents.putExtra("page", "main");
                // Passes the rates query fragment as pageUrl and the page label "main" to the
                // provision page.
                intents.putExtra("pageUrl", "?localtion=rates");
                intents.putExtra("title", "收费标准");
                startActivity(intents);
                break;

            case R.id.ry_invoice:
                //电子发票
                intent.setClass(this, ElectronicInvoiceActivity.class);
                startActivity(intent);
                break;
            case R.id.history_title:
                //查看充值历史
                Intent history = new Intent(this, RechargeHistory.class);
                startActivity(history);
                break;
            case R.id.rl_ebi:
                //查看即将过期的E币
                if (tv_ebi_more.getVisibility() == View.VISIBLE) {
                    EBiOverdueDialog ebiDialog = new EBiOverdueDialog(WalletActivity.this, ebiList);
                    // The dialog cannot be dismissed by back or outside touch; its cancel callback
                    // is the way it closes.
                    ebiDialog.setCancelable(false);
                    ebiDialog.setOnClickCacncle(new EBiOverdueDialog.OnClickCacncle() {
                        @Override
                        public void clickCancle() {
                            ebiDialog.dismiss();
                        }
                    });
                    ebiDialog.show();

                }
                break;
            case R.id.rl_available:
                // Uses the last deposit response's level, or the default object's level if no
                // response has arrived yet.
                moreCarType(depositInfos.getDepositLevel());
                break;

            case R.id.iv_charge_deposit:
                RouteUtils.startDepositBaMoreActivity(this, 1, "",0,"");
                break;
            case R.id.e_charge:
                //E币充值
                Intent e_charge = new Intent(this, ChargeEActivity.class);
                startActivity(e_charge);
                break;
            case R.id.tv_charge_deposit:
            // The text button and the centre card open the same deposit screen with the same
            // arguments as the arrow case above.
            case R.id.center_charge_deposit:
                RouteUtils.startDepositBaMoreActivity(this, 1, "",0,"");
                break;
            default:
                break;
        }
    }

    private void moreCarType(int type) {
        // Maps deposit levels 1 to 4 to the same digit as pageUrl and as "current"; for example,
        // level 3 sends "3" and 3, while any other level, such as 0 or 5, sends an empty pageUrl
        // and current 0, so the starting value of 4 is always replaced.
        int current = 4;
        String url = "";
        if (type == 1) {
            url = "1";
            current = 1;
        } else if (type == 2) {
            url = "2";
            current = 2;
        } else if (type == 3) {
            url = "3";
            current = 3;
        } else if (type == 4) {
            url = "4";
            current = 4;
        } else {
            current = 0;
        }
        Intent intent = new Intent();
        intent.putExtra("title", "更多车型");
        intent.putExtra("pageUrl", url);
        intent.putExtra("current", current);//判断当前等级
        intent.setClass(this, H5Activity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode:" + requestCode);
        Log.i(TAG, "onActivityResult resultCode:" + resultCode);
        // Both conditions must hold: a RESULT_OK result with request code 21 refreshes the
        // account, and anything else is only logged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                refreshPay();
            }
        }
    }

    public void refreshPay() {
        // Shows the loading dialog, then re-fetches the account after SPLASH_DELAY_MILLIS on a
        // Handler created on the calling thread; the delayed fetch is not tied to this activity's
        // lifecycle.
        customDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getUserAccount();
            }
        }, SPLASH_DELAY_MILLIS);
    }

    /**
     * Back is handled like the back view: the launching intent is returned as RESULT_OK data and
     * the activity finishes; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = getIntent();
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Every recharge event refreshes the account; the deposit card is fetched again only when the
     * message is exactly "depositreturn", and the emptiness check skips a null or empty message
     * first.
     */
    @Subscribe
    public void onEventMainThread(RechargeEventBus event) {
        getUserAccount();
        if (!TextUtils.isEmpty(event.getMessage()) && event.getMessage().equals("depositreturn")) {
            getDeposit();
        }
    }

    //e币充值成功回调
    @Subscribe
    public void ebiChargeResult(WalletEBiEvent event) {
        getUserAccount();
    }

    //支付成功回调
    @Subscribe
    public void paySuccess(PaySuccessEvent event) {
        getUserAccount();
    }

    /**
     * Unregisters the subscriber registered in onCreate so EventBus stops delivering events to a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Deposit summary text; assigned in init and rewritten by the refund, valid-deposit and
     * deposit-free branches of getDeposit.
     */
    private TextView deposit_tv;

}
