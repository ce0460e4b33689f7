/*
 * Collects a recharge amount and a payment channel, asks the presenter to create the order, and
 * passes the returned payment string to WeChat or Alipay through PayUtils. While the user types, a
 * text watcher keeps the amount in money form. The two check boxes are kept mutually exclusive on
 * tap. startWXPay and startAliPay are the view callbacks that receive the payment string. When the
 * Alipay status is "9000" the screen opens WallectSuccessFragment with the typed amount. The list
 * and user-info callbacks of WallectHnView are left empty.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.pay.PayCallback;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.bean.WallectInfo;
import com.telnerex.module_main.mvp.presenter.WallectHnPresenter;
import com.telnerex.module_main.mvp.view.WallectHnView;
import com.telnerex.module_main.utils.MainContainer;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.Map;

/**
 * desc   : 钱包充值界面
 */
public class WallectPayFragment extends BaseMvpFragment<WallectHnView, WallectHnPresenter>
        implements WallectHnView {
    private TextView tvWallectBack;
    private EditText etWallectAmount;
    private CheckBox cbWxWallectWx;
    private CheckBox cbWxWallectZfb;
    private TextView tvPay;

    public static WallectPayFragment newInstance() {
        Bundle bundle = new Bundle();
        WallectPayFragment fragment = new WallectPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public WallectHnPresenter initPresenter() {
        return new WallectHnPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallect_hn;
    }

    @Override
    public void initView(View view) {
        tvWallectBack = view.findViewById(R.id.tv_wallect_back);
        etWallectAmount = view.findViewById(R.id.et_wallect_amount);
        // The amount field takes focus at once, so typing can start as soon as the screen opens.
        etWallectAmount.setFocusable(true);
        etWallectAmount.setFocusableInTouchMode(true);
        etWallectAmount.requestFocus();
        cbWxWallectWx = view.findViewById(R.id.cb_wx_wallect_wx);
        cbWxWallectZfb = view.findViewById(R.id.cb_wx_wallect_zfb);
        tvPay = view.findViewById(R.id.tv_pay);
        initEvent();
    }

    /**
     * desc   : 事件初始化
     */
    private void initEvent() {
        etWallectAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The three rules below run in order on the possibly rewritten text. Each setText call
            // runs this watcher again with the corrected text, which then passes unchanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //数字格式问题
                if (s.toString().contains(".")) {
                    // This counts the digits after the point. For "12.345" the point is at index 2
                    // and the length is 6, so 6 - 1 - 2 = 3.
                    int length = s.length() - 1 - s.toString().indexOf(".");
                    if (length > 2) {
                        // Keeps text up to two decimals, because the end index is the point index
                        // + 3, so "12.345" becomes "12.34".
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        etWallectAmount.setText(s);
                        etWallectAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor goes after it at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etWallectAmount.setText(s);
                    etWallectAmount.setSelection(2);
                }
                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etWallectAmount.setText(s.subSequence(0, 1));
                        etWallectAmount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cbWxWallectWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                // isPressed is true only for the user's own tap, so the setChecked calls made by
                // the other box's listener don't run this logic. A tap unchecks Alipay and never
                // leaves the WeChat box unchecked.
                if (compoundButton.isPressed()) {
                    cbWxWallectZfb.setChecked(false);
                    if (!isChecked) {
                        cbWxWallectWx.setChecked(true);
                    }
                }
            }
        });
        cbWxWallectZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // Same rule as the WeChat box, the other way round: a tap unchecks WeChat and
                // never leaves Alipay unchecked.
                if (buttonView.isPressed() && buttonView.isPressed()) {
                    cbWxWallectWx.setChecked(false);
                    if (!isChecked) {
                        cbWxWallectZfb.setChecked(true);
                    }
                }
            }
        });
        tvWallectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                pop();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Only an empty or blank amount is refused. Any other text reaches the presenter
                // exactly as the watcher left it.
                String money = etWallectAmount.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    return;
                }
                if (presenter != null) {
                    // 1 is sent when neither box is checked. Otherwise the checked box's constant
                    // is used, and WeChat is checked first.
                    int channel = 1;
                    if (cbWxWallectWx.isChecked()) {
                        channel = MainContainer.payWx;
                    } else if (cbWxWallectZfb.isChecked()) {
                        channel = MainContainer.payZfb;
                    }
                    // The presenter gets the recharge purpose constant, the channel and the amount
                    // as the typed string.
                    presenter.otherPay(MainContainer.payCharge, channel, money);
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void startWXPay(String wxPayStr) {
        // Passes the presenter's order string and the WeChat channel constant to PayUtils. The
        // callback reads extData and the response but shows no message and opens no success page.
        PayUtils.payByWX(_mActivity, wxPayStr, MainContainer.payWx, new PayCallback() {
            @Override
            public void onResp(BaseResp resp) {
                PayResp payResp = resp instanceof PayResp ? (PayResp) resp : null;
                if (payResp != null) {
                    String extdata = payResp.extData;
                    if (extdata != null && !extdata.isEmpty()) {
                        Integer.valueOf(extdata).intValue();
                    }
                }
                //微信支付--回调
                if (resp.getType() == 5 && resp.errCode != 0 && resp.errCode != -1) {
                    int errCode = resp.errCode;
                }
            }

            @Override
            public void onALIPayResult(Map<String, String> result) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only logs the request code; the intent and result code are not used.
                Log.e("error", requestCode + "");
            }
        });
    }

    @Override
    public void startAliPay(String aliPayStr) {
        PayUtils.payByALI(_mActivity, aliPayStr, new PayCallback() {
            @Override
            public void onResp(BaseResp resp) {

            }

            @Override
            public void onALIPayResult(Map<String, String> result) {
                //通过类将Map<String,String>转换为PayResult
                PayResult payResult = new PayResult(result);
                // 同步返回需要验证的信息
                payResult.getResult();
                // Only this status string decides the outcome: "9000" opens the success page, and
                // any other status is reported as a cancel.
                String payStatus = payResult.getResultStatus();
                //判断resultStatus 为"9000"则支付成功,具体状态码代表含义可参考接口文档
                if (TextUtils.equals(payStatus, "9000")) {
                    showMessage("支付成功");
                    // The amount on the success page is read again from the field when the result
                    // arrives, not taken from the order request.
                    start(WallectSuccessFragment.newInstance(etWallectAmount.getText().toString().trim()));
                } else {
                    showMessage("取消支付");
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard that the focused amount field may have opened, once the view is torn
        // down.
        hideSoftInput();
    }

    /**
     * The user-info and record-list callbacks belong to the shared view interface and are left
     * empty on this screen.
     */
    @Override
    public void getUserInfoSuccess(HttpResult<UserInfoBean2> res) {

    }

    @Override
    public void setRecordList(List<WallectInfo> recordLists) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }
}
