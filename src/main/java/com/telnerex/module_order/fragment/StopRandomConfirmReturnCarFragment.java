/*
 * Shows the return-car confirmation step: the return station, the parking fee, and inputs for
 * parking address, space number and reimbursement amount. initView reads the order, return
 * confirmation, station-change flags and last shop sequence from the arguments, then binds views,
 * then fills the tips and fee text from those fields. Text watchers keep the reimbursement at or
 * below returnVehAmount and enable the next button only when an address is entered. Pressing next
 * starts the parking-photo fragment with the typed values and the original arguments, and pops
 * this fragment via Fragmentation's startWithPop.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.util.ToastUtil;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class StopRandomConfirmReturnCarFragment extends BaseFragment {


    private OrderInfo orderInfo;
    private ConfirmReturn confirmReturn;
    private boolean isChangeNet = false;
    /**
     * Initial -1 is only kept when there is no arguments bundle, because newInstance always writes
     * this key and initView then overwrites it.
     */
    private int lastReturnShopSeq = -1;

    private ImageView random_return_car_back_img;
    private TextView station_tag, station_name;
    private TextView tips_1, tips_2;
    private TextView e_park_charge;  //停车费
    private EditText e_park_addr;   //停车地点
    private EditText e_park_pos;  //车位编号
    private EditText e_park_reimburse; //报销
    private TextView next_step;
    /**
     * Stays 0 when confirmReturn is null, which makes the reimbursement cap 0 so any positive
     * entry gets clamped back to 0.
     */
    private int returnVehAmount;
    private boolean checkChangeNet = false;


    /**
     * Packs all five values into the arguments bundle so they survive fragment recreation;
     * initView reads them back under the same string keys, so the keys must stay in sync.
     */
    public static StopRandomConfirmReturnCarFragment newInstance(OrderInfo orderInfo, ConfirmReturn confirmReturn, boolean isChangeNet, int lastReturnShopSeq, boolean checkChangeNet) {

        Bundle args = new Bundle();

        StopRandomConfirmReturnCarFragment fragment = new StopRandomConfirmReturnCarFragment();
        args.putBoolean("isChangeNet", isChangeNet);
        args.putSerializable("orderInfo", orderInfo);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putInt("lastReturnShopSeq", lastReturnShopSeq);
        args.putBoolean("checkChangeNet", checkChangeNet);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_stoprandom_returncar;
    }

    @Override
    public void initView(View view, @Nullable Bundle sharedElementEnterTransition) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) bundle.getSerializable("confirmReturn");
            lastReturnShopSeq = bundle.getInt("lastReturnShopSeq");
            isChangeNet = bundle.getBoolean("isChangeNet");
            checkChangeNet = bundle.getBoolean("checkChangeNet");
        }

        // initUI must run before the tips and fee lines below, because they dereference the views
        // it looks up; initEvent then attaches the listeners.
        initUI(view);
        initEvent();

        //是否更换网点，更新提示
        if (isChangeNet) {
            tips_1.setText("检测到您已更换还车网点!");
            tips_2.setVisibility(View.VISIBLE);
        } else {
            tips_1.setText("还车网点确认");
            tips_2.setVisibility(View.GONE);
        }

        if (confirmReturn != null) {

            returnVehAmount = confirmReturn.getReturnVehAmount();
            // The empty-string prefix turns a null shop name into the text "null" rather than
            // failing.
            station_name.setText("" + confirmReturn.getShopInfo().getShopName());
        }

        // The fee is formatted by Tools.getDecimal, while the reimbursement hint shows the raw
        // integer amount.
        e_park_charge.setText(Tools.getDecimal(returnVehAmount) + "元");  //停车费
        e_park_reimburse.setHint("仅限还车，最多" + returnVehAmount + "元"); //报销


        //返回
        random_return_car_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();

            }
        });

    }


    private void initUI(View view) {
        random_return_car_back_img = view.findViewById(R.id.random_return_car_back_img);
        station_tag = view.findViewById(R.id.station_tag);
        station_name = view.findViewById(R.id.station_name);
        tips_1 = view.findViewById(R.id.tips_1);
        tips_2 = view.findViewById(R.id.tips_2);
        e_park_charge = view.findViewById(R.id.e_park_charge);
        e_park_addr = view.findViewById(R.id.e_park_addr);
        e_park_pos = view.findViewById(R.id.e_park_pos);
        e_park_reimburse = view.findViewById(R.id.e_park_reimburse);
        next_step = view.findViewById(R.id.next_step);
    }


    private void initEvent() {

        //下一步
        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //停车地点
                String park_addr = e_park_addr.getText().toString().trim();
                //停车车位编号
                String park_pos = e_park_pos.getText().toString().trim();
                //报销
                String reimburse = e_park_reimburse.getText().toString().trim();

                // All three values are trimmed; an empty reimbursement is passed on as an empty
                // string. The 0 and the photo title are positional arguments of the photo
                // fragment, and lastReturnShopSeq, confirmReturn and checkChangeNet are forwarded
                // unchanged.
                startWithPop(StopRandomCarParkingPhotoFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, "随停还车拍照", 0, park_addr, park_pos, reimburse, checkChangeNet));
            }
        });


        //停车地点
        e_park_addr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                checkBtnBg();
            }
        });

        //停车位
        e_park_pos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                checkBtnBg();
            }
        });

        //报销停车费
        e_park_reimburse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with returnVehAmount 10, typing 15 resets the text to "10", moves the
                // cursor to the end and shows a toast. The setText re-enters this watcher, but 10
                // is not greater than 10, so it does not loop.
                if (ComUtility.objectToInteger(e_park_reimburse.getText().toString().trim()) > returnVehAmount) {
                    e_park_reimburse.setText(returnVehAmount + "");
                    e_park_reimburse.setSelection(e_park_reimburse.getText().length());
                    ToastUtil.showToast("报销停车费不得大于" + returnVehAmount + "元");
                }
                checkBtnBg();
            }
        });


    }


    /**
     * Only the parking address decides the button state: blank or whitespace-only dims it to 0.2
     * alpha and disables it. Space number and reimbursement never affect it.
     */
    private void checkBtnBg() {

        if (TextUtils.isEmpty(e_park_addr.getText().toString().trim())) {
            next_step.setAlpha(0.2f);
            next_step.setEnabled(false);
        } else {
            next_step.setAlpha(1);
            next_step.setEnabled(true);
        }


    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {


        // Supplies the pull-up card animation used for this fragment's transitions.
        return new CardPullUpAnimator();
    }

}
