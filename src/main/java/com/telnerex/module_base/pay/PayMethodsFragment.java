/*
 * Shows a pull-up card that lists payment methods for a charge, shows the amount due and starts
 * the charge with the chosen method. initView reads a ChargeAccountInput from the arguments,
 * formats the amount by charge type and asks the presenter to load every method. setAdapter
 * installs the list adapter that arrives through the view interface. A ClickPayMethodEvent on the
 * event bus stores the chosen method and turns the recharge button on or off, and pressing that
 * button passes the input and the chosen method back to the presenter, which reports progress and
 * messages through the view methods.
 */
package com.telnerex.module_base.pay;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.event.ClickPayMethodEvent;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * description:支付方式
 */
public class PayMethodsFragment extends BaseMvpFragment<PayMethodView,PayMethodPresenter> implements PayMethodView {

    private ImageView closeIV;//关闭页面
    private LinearLayout rechargeLL;//下半部分
    private TextView rechargeTV;//充值按钮
    private RecyclerView recyclerView;
    private TextView moneyTV;//余额
    private TextView preTV;//提示

    private String money = "";
    private PayMethod selectPayMethod = null;
    private ChargeAccountInput chargeAccountInput;
    private int chargeType = -1;
    private String orderSeq = "";

    /**
     * Stores the input as a Serializable argument under the same key that initView reads, so it is
     * restored along with the fragment's arguments.
     */
    public static PayMethodsFragment newInstance(ChargeAccountInput chargeAccountInput){
        PayMethodsFragment payMethodDialog = new PayMethodsFragment();
        Bundle bnudle = new Bundle();
        bnudle.putSerializable("chargeAccountInput",chargeAccountInput);
        payMethodDialog.setArguments(bnudle);
        return payMethodDialog;
    }

    @Override
    protected boolean userEventBus() {
        // Returning true marks this fragment as an event-bus user; clickPayMethod, an @Subscribe
        // handler, needs ClickPayMethodEvent to keep the recharge button in step with the
        // selection.
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public PayMethodPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, and it loads the
        // methods and performs the charge.
        return new PayMethodPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_pay_methods;
    }

    @Override
    public void initView(View view) {
        closeIV = view.findViewById(R.id.user_close);
        recyclerView = view.findViewById(R.id.recyclerView);
        rechargeLL = view.findViewById(R.id.ly_charge);
        moneyTV = view.findViewById(R.id.base_charge_amount);//余额
        rechargeTV = view.findViewById(R.id.tv_user_charge);//底部充值按钮
        preTV = view.findViewById(R.id.dep_charge_tip);//预充值提示

        // Makes the root container transparent so that only the card draws a background.
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        preTV.setVisibility(View.GONE);//预充值文案，只有预充值时展示

        // Without arguments or without input, money stays "" and chargeType stays -1, so the
        // amount label is blank and the presenter gets a null input.
        Bundle bnudle = getArguments();
        if(bnudle != null){
            chargeAccountInput = (ChargeAccountInput) bnudle.getSerializable("chargeAccountInput");
            if (chargeAccountInput != null) {
                chargeType = chargeAccountInput.getChargeType();
                String pre_licensing_tip = chargeAccountInput.getPreLicensingTip();
                // Types 1, 6, 7 and 8 take the string amount, types 2, 4 and 9 format the real
                // payment, and types 3 and 5 leave money as it was.
                switch (chargeType) {
                    case 1: //充值
                        money = chargeAccountInput.getAmount();
                        // An amount that is present is treated as whole and gets ".00" appended,
                        // so "50" shows as "50.00"; a null or empty amount shows "0.00".
                        money = (money == null || money.isEmpty()) ? "0.00" : money+".00";
                        break;
                    case 2://预充值
                        // Two decimals followed by a space, so 12.5 becomes "12.50 ".
                        money = String.format("%.2f ", chargeAccountInput.getRealPayment());
                        money = money.isEmpty() ? "0.00" : money;
                        // The tip appears, in grey, only when it is non-null and non-empty.
                        if (null != pre_licensing_tip && !pre_licensing_tip.isEmpty()) {
                            preTV.setVisibility(View.VISIBLE);
                            preTV.setText(pre_licensing_tip);
                            preTV.setTextColor(Color.parseColor("#666666"));
                        }
                        break;
                    case 3://发起充值申请
                        break;
                    case 4:// 签约费用充值
                    case 9:// 准新&原新01签约给用户上传的身份信息审核成功后，充值费用
                        // Type 4 falls through to this branch, so both types show the formatted
                        // real payment and keep the order sequence.
                        money = String.format("%.2f ", chargeAccountInput.getRealPayment());
                        money = money.isEmpty() ? "0.00" : money;
                        orderSeq = chargeAccountInput.getOrderSeq();
                        break;
                    case 5:  // 积分余额不足以支付预充值金额
                        break;
                    case 6://首次支付充值押金，交通违章费用
                        money = chargeAccountInput.getAmount();
                        // Unlike type 1, these types show the raw amount with no decimals appended
                        // and fall back to "0".
                        money = (money == null || money.isEmpty()) ? "0" : money;
                        break;
                    case 7://充值押金
                        money = chargeAccountInput.getAmount();
                        money = (money == null || money.isEmpty()) ? "0" : money;
                        break;
                    case 8: //首次考试缴纳考试押金
                        money = chargeAccountInput.getAmount();
                        money = (money == null || money.isEmpty()) ? "0" : money;
                        break;
                }
            }
        }
        moneyTV.setText(money);

        // The input passed here may be null; when there is no presenter, nothing is loaded.
        if(presenter != null){
            presenter.getAllPayMethod(chargeAccountInput);
        }

        //关闭弹窗
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Closing goes through the activity's back handling instead of removing the
                // fragment directly.
                _mActivity.onBackPressed();
            }
        });

        //充值
        rechargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if(presenter != null){
                    // selectPayMethod is the value last set by clickPayMethod, or null if no event
                    // has arrived yet.
                    presenter.chargeByPayMethod(chargeAccountInput,selectPayMethod);
                }
            }
        });
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The adapter is dropped if initView has not yet bound recyclerView.
        if(recyclerView != null){
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Created lazily; hideProgressDialog clears it, so the next show builds a new dialog.
     */
    private ProgressDialog progressDialog;
    @Override
    public void showProgressDialog(String message) {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(_mActivity);
        }
        progressDialog.setMessage(message);
        // Non-cancelable, so back presses and outside taps cannot close it; only
        // hideProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if(progressDialog != null){
            progressDialog.dismiss();
            // Clearing the field makes a repeated hide call do nothing.
            progressDialog = null;
        }
    }


    @Override
    public void getChargeResult(ChargeResult chargeResult){
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any open dialog together with the view so it does not outlive the fragment's
        // layout.
        hideProgressDialog();
    }

    //选择支付方式
    @Subscribe
    public void clickPayMethod(ClickPayMethodEvent clickPayMethodEvent) {
        // A null event is treated as clearing the selection.
        if(clickPayMethodEvent != null){
            selectPayMethod = clickPayMethodEvent.payMethod;
        } else {
            selectPayMethod = null;
        }
        // The recharge button is enabled exactly when a method is selected.
        if(selectPayMethod == null){
            if(rechargeTV != null){
                rechargeTV.setEnabled(false);
            }
        } else {
            if(rechargeTV != null){
                rechargeTV.setEnabled(true);
            }
        }
    }

    private boolean needPop = false;

}
