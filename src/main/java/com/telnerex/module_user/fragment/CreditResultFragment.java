/*
 * Shows the result of a credit authorization: a type of "0" means success, and any other value
 * shows failure with the memo text. On success, withHoldSignStatus selects the action: 0 offers
 * withholding authorization, and 1 offers booking straight away. The back paths post
 * ClosedCreditEvent(2) on the BusManager bus, and closedCredit pops to this class when it arrives.
 * With status 0, back asks for confirmation first. Authorizing fetches a sign URL through the
 * presenter, and getWithHoldSignAuthInfo opens it and finishes the activity.
 */
package com.telnerex.module_user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.ShopViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.CreditResultPresener;
import com.telnerex.module_user.mvp.view.CreditResultView;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/fragment/creditresult")
public class CreditResultFragment extends BaseMvpFragment<CreditResultView , CreditResultPresener> implements CreditResultView {
    /**
     * A missing key reads as 0, which counts as not signed and triggers the confirmation dialog on
     * back.
     */
    private int withHoldSignStatus;
    private TextView gotoDeposit;
    private TextView backHome;
    private TextView failReasonTv;
    private TextView successReasonTv;
    private String vehicleModelSeq;
    private String type;
    private String memo;
    private LinearLayout ly_bg;
    private TextView tv_result;
    private ImageView img_bg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_result;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if(bundle != null){
            vehicleModelSeq = bundle.getString("vehicleModelSeq");
            type = bundle.getString("type");
            memo = bundle.getString("memo");
            withHoldSignStatus = bundle.getInt("withHoldSignStatus");
        }
        ly_bg = view.findViewById(R.id.ly_bg);
        tv_result = view.findViewById(R.id.tv_result);
        img_bg = view.findViewById(R.id.img_bg);

        gotoDeposit = view.findViewById(R.id.goto_deposit);
        backHome = view.findViewById(R.id.back_home);
        failReasonTv = view.findViewById(R.id.tv_fail_reason);
        successReasonTv = view.findViewById(R.id.tv_success_reason);

        if(type.equals("0")) {
            // With status 1, the TextView named for failure is the visible one, and it receives
            // the booking message set below; the button then books.
            if (withHoldSignStatus == 1) {
                successReasonTv.setVisibility(View.GONE);
                failReasonTv.setVisibility(View.VISIBLE);
                gotoDeposit.setText("立即预约");
            } else {
                successReasonTv.setVisibility(View.VISIBLE);
                failReasonTv.setVisibility(View.GONE);
                gotoDeposit.setText("授权支付宝代扣");
            }
            titleTV.setText("芝麻信用授权成功");
            ly_bg.setBackground(getResources().getDrawable(R.drawable.user_bg_successforzhima));
            img_bg.setBackground(getResources().getDrawable(R.drawable.user_logo_zhimamy));
            tv_result.setText("芝麻信用授权成功");
            successReasonTv.setText("授权支付宝代扣违约金后，可享免押用车服务哦");
            failReasonTv.setText("恭喜您可以预约使用车辆哦～");

            // The home button appears only on the failure branch.
            backHome.setVisibility(View.GONE);
        }else{

            titleTV.setText("芝麻信用授权失败");
            ly_bg.setBackground(getResources().getDrawable(R.drawable.user_bg_fullforzhima));
            img_bg.setBackground(getResources().getDrawable(R.drawable.user_icon_full));
            tv_result.setText("芝麻信用授权失败");
            // The memo fills both TextViews, but only failReasonTv is made visible.
            failReasonTv.setText(""+memo);
            successReasonTv.setText(""+memo);
            gotoDeposit.setText("补足押金 继续用车");
            backHome.setVisibility(View.VISIBLE);
            failReasonTv.setVisibility(View.VISIBLE);
            successReasonTv.setVisibility(View.GONE);
        }
        initEvent();
    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps, here and in the other handlers.
                if (Tools.isFastClick()) return;

                //关闭当前页
                if(withHoldSignStatus == 0) {

                    // Same dialog logic as onBackPressedSupport; both must change together.
                    final DepositDoubleDialog tipDialog = new DepositDoubleDialog(_mActivity, "", "确认放弃支付宝代扣授权?\n放弃后将不能免押用车", "放弃", "继续免押用车");
                    tipDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                        @Override
                        public void clickCancle() {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                        @Override
                        public void clickSure() {
                            //确认
                            BusManager.getBus().post(new ClosedCreditEvent(2));
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.show();
                }else{
                    BusManager.getBus().post(new ClosedCreditEvent(2));

                }
            }
        });

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastClick()) return;
                // Switches to the map through the two events, then closes the credit flow with
                // ClosedCreditEvent(2).
                EventBus.getDefault().post(new ShopViewEvent());
                //控制 跳转到地图页面
                EventBus.getDefault().post(new AnalogClickMapEvent(0));
                BusManager.getBus().post(new ClosedCreditEvent(2));
            }
        });

        gotoDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastClick()) return;
                //芝麻信用授权成功后，接入到支付宝代扣
                if (type.equals("0")) {
                    if (withHoldSignStatus == 0) {
                        //支付宝代扣
                        presenter.getWithHoldSignAuthInfo();
                    } else if (withHoldSignStatus == 1) {
                        //立即预约
                        BusManager.getBus().post(new ClosedCreditEvent(2));
                    }
                } else {
                    RouteUtils.startDepositHaveActivity(_mActivity, vehicleModelSeq);
                }
            }
        });

    }

    @Override
    public CreditResultPresener initPresenter() {
        return null;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * These view callbacks are left empty, so presenter messages and progress are not shown.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showZhiMaCore(int zhimaStatus) {

    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent mClosedEvent) {
        if (mClosedEvent != null) {
            if (mClosedEvent.isFirst == 2) {
                // Pops to this fragment's class when the event carries 2; other values are
                // ignored.
                popTo(CreditResultFragment.class,true);
            }

        }
    }

    @Override
    public void getWithHoldSignAuthInfo(String alipaySignUrl) {
        //代扣授权签约
        Uri alipayUri = Uri.parse(alipaySignUrl);
        // ACTION_VIEW hands the sign URL to whatever app handles that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
        startActivity(intent);

        // Finishes the host activity, not just this fragment, once the external screen has been
        // started.
        _mActivity.finish();
    }

    @Override
    public boolean onBackPressedSupport() {
        if(withHoldSignStatus == 0) {
            final DepositDoubleDialog tipDialog = new DepositDoubleDialog(_mActivity, "", "确认放弃支付宝代扣授权?\n放弃后将不能免押用车", "放弃", "继续免押用车");
            tipDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    //确认
                    BusManager.getBus().post(new ClosedCreditEvent(2));
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }else{
            BusManager.getBus().post(new ClosedCreditEvent(2));

        }
        // Returning true consumes the back press, so closing happens only through the event or the
        // dialog.
        return true;
    }
}
