/*
 * Receives payment results from the WeChat Open SDK and tells the rest of the app how each payment
 * ended. onCreate and onNewIntent pass the current intent to IWXAPI.handleIntent, which calls back
 * onResp on this activity. onResp reads extData as an integer source code: for sources 3, 6, 7 and
 * 8 it queues message 1001 on success or 1002 on failure, and it hands every other source to
 * PayUtils.onResp. The Handler then posts a bus event or uploads the status to the server,
 * depending on the static BROAD_CAST fields of OrderConstants and CarsharingApplication, and sends
 * an ordered broadcast carrying chargeType and status.
 */
package com.renrirex.carsharing.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.ui.WebViewActivity;
import com.telnerex.module_base.event.EchargeEvent;
import com.telnerex.module_base.event.OrderPayEvent;
import com.telnerex.module_base.event.OrderWxPaySuccessEvent;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /**
     * The "count" private preferences file, which supplies the login token put into the upload
     * map.
     */
    private SharedPreferences preferences;
    /**
     * Read once in onCreate, defaulting to 0 when never stored, and copied into every broadcast as
     * the "chargeType" extra.
     */
    private int chargeType;
    public static final String BROAD_CAST = "com.renrirex.carsharing.wxapi.WXPayEntryActivity.TAG";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on the main thread after onResp has returned.
     */
    private Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success path: choose a bus event or an upload map, then run the shared upload,
                // broadcast and finish steps below.
                case 1001:
                    Map<String,Object> map=new HashMap<>();
                    // The branches are tested in order and the first match wins. == compares
                    // references, so a branch is taken only when the static field holds the very
                    // same String object as the constant or literal.
                    if(OrderConstants.BROAD_CAST==OrderConstants.EChargeActivity_pay){
                        EchargeEvent tags = new EchargeEvent(0);
                        BusManager.getBus().post(tags);
                    }else if (OrderConstants.BROAD_CAST==OrderConstants.WEIXINPAY_SUCCESS){
                        OrderWxPaySuccessEvent orderWxPaySuccessEvent = new OrderWxPaySuccessEvent(0);
                        BusManager.getBus().post(orderWxPaySuccessEvent);
                    }else if(OrderConstants.BROAD_CAST==OrderConstants.WEIXINPAY_ORDER_SUCCESS){
                        OrderPayEvent orderWxPayEvent = new OrderPayEvent(0);
                        BusManager.getBus().post(orderWxPayEvent);
                    }else if(OrderConstants.BROAD_CAST==OrderConstants.SHORT_RENT_PAY){
                        // Status 0 marks success, matching the "status" extra of 0 in the
                        // broadcast; 1 means failure, as in the 1002 case.
                        map.put("token", preferences.getString("token", null));
                        map.put("outTradeSeq", WebViewActivity.tradeSeq);
                        map.put("status", 0);
                    }else if (CarsharingApplication.BROAD_CAST=="WebViewActivity_pay"){
                        map.put("token", preferences.getString("token", null));
                        map.put("outTradeSeq", WebViewActivity.tradeSeq);
                        map.put("status", 0);
                    }else if (CarsharingApplication.BROAD_CAST=="DepositRechargeActivityy_pay"){
                        map.put("token", preferences.getString("token", null));
                        map.put("outTradeSeq", WebViewActivity.tradeSeq);
                        map.put("status", 0);
                        uploadOrderPayStatus(map);
                        Intent intent=new Intent(CarsharingApplication.BROAD_CAST);
                        intent.putExtra("chargeType", chargeType);
                        intent.putExtra("status", 0);
                        sendOrderedBroadcast(intent, null);
                        finish();
                        return;
                    }else if (CarsharingApplication.BROAD_CAST==OrderConstants.WEIXINPAY_ORDER_SUCCESS){
                        OrderPayEvent orderWxPayEvent = new OrderPayEvent(0);
                        BusManager.getBus().post(orderWxPayEvent);
                    }
                    // Shared tail for every other branch, including when none matched: the map is
                    // uploaded as filled, which is still empty after an event-bus branch.
                    uploadOrderPayStatus(map);
                    Intent intent=new Intent(OrderConstants.BROAD_CAST);
                    intent.putExtra("chargeType", chargeType);
                    intent.putExtra("status", 0);
                    // Ordered delivery with a null permission: receivers get the intent one at a
                    // time by priority, and no permission is required to receive it.
                    sendOrderedBroadcast(intent, null);
                    finish();
                    break;
                // Failure path, queued after the error dialog. Only the short-rent source gets a
                // status-1 broadcast and only the e-charge source gets EchargeEvent(1); the
                // handler does nothing else for other sources.
                case 1002:
                    if(OrderConstants.BROAD_CAST==OrderConstants.SHORT_RENT_PAY){
                        Intent wxPay_success=new Intent(OrderConstants.BROAD_CAST);
                        wxPay_success.putExtra("chargeType", chargeType);
                        wxPay_success.putExtra("status", 1); //1 :fail
                        sendOrderedBroadcast(wxPay_success,null);
                    }else if(OrderConstants.BROAD_CAST==OrderConstants.EChargeActivity_pay){
                        EchargeEvent tags = new EchargeEvent(1);
                        BusManager.getBus().post(tags);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Opened before handleIntent so that onResp, which may run from that call, can read the
        // token.
        preferences = getSharedPreferences("count", Activity.MODE_PRIVATE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Parses the SDK payload carried by the launching intent and calls back onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
        // Read after handleIntent, while the message queued by onResp is still waiting, so the
        // Handler already sees the stored value.
        chargeType = getSharedPreferences("count", MODE_PRIVATE).getInt("chargeType", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result for an already running instance arrives here. setIntent keeps getIntent in step
        // before the SDK parses the new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from the SDK are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response that is not a PayResp gets source code -1 and goes to the else branch.
        PayResp wxPayResp = resp instanceof  PayResp? (PayResp) resp: null;
        // extData carries the source of the payment; only some sources are handled here
        int sourceCode = (wxPayResp != null) && (wxPayResp.extData != null) && !wxPayResp.extData.isEmpty() ?
                         Integer.valueOf(wxPayResp.extData) :
                         -1;
        // extData must be a decimal integer, or Integer.valueOf throws NumberFormatException. For
        // example "6" gives 6 and is handled here, while a missing or empty extData gives -1 and
        // goes to PayUtils.
        if (sourceCode == 3 || sourceCode == 6 || sourceCode == 7 || sourceCode == 8) {
            // For these sources, a response that is not a pay command is dropped without closing
            // the activity.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (resp.errCode == 0) {
                    Message msg = handle.obtainMessage();
                    msg.what = 1001;
                    handle.sendMessage(msg);
                } else if (resp.errCode == -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.app_tip);
                    builder.setMessage(getString(R.string.pay_result_callback_msg, getString(R.string.pay_result_1)));
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.create().show();
                    Message msg = handle.obtainMessage();
                    msg.what = 1002;
                    handle.sendMessage(msg);
                } else if (resp.errCode == -2) {
                    finish();
                }
            }
        } else {
            // finish only schedules the close, so PayUtils.onResp still runs on this response.
            finish();
            PayUtils.onResp(resp);
        }
    }

    /**
     * Builds AppService from ApiUtils.getOlderApiRequest and adds the global headers. The request
     * runs on the io scheduler and its result comes back on the main thread.
     */
    private void uploadOrderPayStatus(Map<String,Object> map){
        ApiUtils.getOlderApiRequest().create(AppService.class)
                .uploadOrderPayStatus(Tools.getGlobalHeaders(this),map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // Code 0 counts as success and shows nothing. Otherwise the server message
                        // is shown, and the "" + prefix turns a null message into "null".
                        if (result.getCode() !=0){
                            Toast.makeText(WXPayEntryActivity.this, ""+result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        // Network or parse errors show only the generic onexception text.
                        Toast.makeText(WXPayEntryActivity.this, R.string.onexception, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
