/*
 * Shows the fields extracted from a photographed car purchase invoice, lets the user retake the
 * photo, and submits the result. initView reads the "frontPath" argument and passes it to
 * uploadFile, which previews the image and hands the file to the presenter. The outcome comes back
 * through the view methods uploadFileSuccess or errorType, which fill seven text views and either
 * enable the submit button or mark the extraction as failed. A retake opens CameraWActivity after
 * a camera permission check, and its photo comes back as a CustomSurfaceViewBackEvent to showImg,
 * which uploads it again. Submitting sends the displayed text plus the stored bodyBean fields to
 * commitInvoiceInfo, whose success callback starts BankInfoFragment. bodyBean, fileUrl and
 * extractionFailedNumber carry state between these callbacks.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.InvoiceExractResultBean;
import com.telnerex.module_main.mvp.presenter.CarPurchaseInvoiceCertificationPresenter;
import com.telnerex.module_main.mvp.view.CarOurchaseInvoiceCertificationView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter built in initPresenter receives this fragment as its view, so progress, extraction
 * results, errors and the submit outcome all arrive through the overridden interface methods
 * below.
 */
public class CarPurchaseInvoiceCertificationResultFragment extends BaseMvpFragment<CarOurchaseInvoiceCertificationView, CarPurchaseInvoiceCertificationPresenter>
            implements CarOurchaseInvoiceCertificationView {

    /**
     * A new dialog fragment is created only when there is none yet or the previous one is no
     * longer added.
     */
    private ApplyAgainDialogFragment applyAgainDialogFragment;

    private ImageView imgBack;
    private ImageView imgRight;

    /**
     * Step indicator images: initView shows the left and center steps in their completed state and
     * marks the right step with circle_bg.
     */
    private ImageView imgLeftNormal;
    private ImageView imgLeftComplete;
    private ImageView imgCenterNormal;
    private ImageView imgCenterComplete;
    private ImageView imgRightNormal;

    private ImageView imgInvoice;
    private ImageView imgInvoiceFail;

    private TextView tvInvoiceCode;
    private TextView tvInvoiceNumber;
    private TextView tvInvoiceDate;
    private TextView tvBuyersName;
    private TextView tvIdentityNumber;
    private TextView tvVinCode;
    private TextView tvSellerName;

    private Button btnTakeInfo;

    private View vLeft;
    private View vRight;

    /**
     * Created lazily on first show and set to null on hide, so each show after a hide builds a new
     * loading dialog.
     */
    private Dialog customDialog;

    /**
     * Latest extraction body, null until the first result. Each uploadFileSuccess with a non-null
     * result overwrites it, even when the new body is null.
     */
    private InvoiceExractResultBean.BodyBean bodyBean;

    /**
     * Taken from the extraction result's getFileUrl, not the local photo path, and sent as the
     * first argument of commitInvoiceInfo.
     */
    private String fileUrl;

    /**
     *  提取失败次数
     */
    private int extractionFailedNumber;

    private TextView tvFailTips;

    /**
     * Non-null while the permission-settings dialog is in use, which stops repeated denials from
     * stacking several dialogs.
     */
    private DoubleButtonDialog doubleButtonDialog;

    private TextView tvConstumerHotLine;

    /**
     * The bundle is expected to carry the photo path under "frontPath". Without it, initView only
     * shows a failure toast.
     */
    public static CarPurchaseInvoiceCertificationResultFragment newInstance(Bundle bundle) {
        CarPurchaseInvoiceCertificationResultFragment fragment = new CarPurchaseInvoiceCertificationResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public CarPurchaseInvoiceCertificationPresenter initPresenter() {
        // The presenter gets the hosting activity and this fragment as its view.
        return new CarPurchaseInvoiceCertificationPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_car_purchase_invoice_certification_result;
    }

    /**
     * initEvent runs before uploadFile, so the submit button is already disabled when an
     * extraction outcome arrives and sets its state.
     */
    @Override
    public void initView(View view) {
        btnTakeInfo = view.findViewById(R.id.btn_take_info);
        imgBack = view.findViewById(R.id.img_back);
        imgRight = view.findViewById(R.id.img_right);

        imgInvoice = view.findViewById(R.id.img_car_purchase_invoice_front);
        imgInvoiceFail = view.findViewById(R.id.img_car_purchase_invoice_front_upload_fail);

        tvInvoiceCode = view.findViewById(R.id.tv_invoice_code);
        tvInvoiceNumber = view.findViewById(R.id.tv_invoice_number);
        tvInvoiceDate = view.findViewById(R.id.tv_invoice_date);
        tvBuyersName = view.findViewById(R.id.tv_buyers_name);
        tvIdentityNumber = view.findViewById(R.id.tv_identity_number);
        tvVinCode = view.findViewById(R.id.tv_vin_code);
        tvSellerName = view.findViewById(R.id.tv_seller_name);

        vLeft = view.findViewById(R.id.v_line_left);
        vRight = view.findViewById(R.id.v_line_right);

        imgLeftNormal = view.findViewById(R.id.img_left_normal);
        imgLeftComplete = view.findViewById(R.id.img_left_complete);

        imgCenterNormal = view.findViewById(R.id.img_center);
        imgCenterComplete = view.findViewById(R.id.img_center_complete);

        imgRightNormal = view.findViewById(R.id.img_right_normal);

        tvFailTips = view.findViewById(R.id.tv_fail_tips);

        tvConstumerHotLine = view.findViewById(R.id.tv_consimer_hotline);

        // Marks the first two steps done: both connector lines turn blue and the left and center
        // icons switch to their completed images.
        imgCenterNormal.setVisibility(View.GONE);
        imgCenterComplete.setVisibility(View.VISIBLE);

        vLeft.setBackgroundColor(getResources().getColor(R.color.blue_017CFF));
        vRight.setBackgroundColor(getResources().getColor(R.color.blue_017CFF));

        imgLeftNormal.setVisibility(View.GONE);
        imgLeftComplete.setVisibility(View.VISIBLE);

        imgRightNormal.setBackground(getResources().getDrawable(R.drawable.circle_bg));

        initEvent();

        // With no arguments, frontPath stays null, and uploadFile turns that into a failure toast
        // without calling the presenter.
        Bundle arguments = getArguments();
        String frontPath = null;
        if (arguments != null){
            frontPath = arguments.getString("frontPath");
        }
        uploadFile(frontPath);
    }


    /**
     * 初始化点击事件
     */
    @SuppressLint("CheckResult")
    private void initEvent() {
        // Leaves this flow by popping back to RewardApplyFragment, which stays on the stack, then
        // posts a refresh event.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarPurchaseInvoiceCertificationResultFragment.this.popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });

        // throttleFirst lets only the first click in each 300 ms window through.
        // executePendingTransactions applies the add at once, so isAdded is already true for the
        // next click and a second dialog is not added. commitAllowingStateLoss avoids the
        // exception a plain commit throws after the state has been saved.
        RxView.clicks(imgRight)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (applyAgainDialogFragment == null || !applyAgainDialogFragment.isAdded()){
                            applyAgainDialogFragment = ApplyAgainDialogFragment.newInstance();
                            FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                            transaction.add(applyAgainDialogFragment, ApplyAgainDialogFragment.class.getSimpleName());
                            transaction.commitAllowingStateLoss();
                            _mActivity.getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                });

        // The hotline view stays hidden until more than two extractions have failed. A click opens
        // the dialer through call.
        RxView.clicks(tvConstumerHotLine)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        call("12345678901");
                    }
                });

        // Tapping the invoice preview retakes the photo. requestEach emits one Permission result
        // for the single camera permission requested.
        RxView.clicks(imgInvoice)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        new RxPermissions(getActivity())
                                .requestEach("android.permission.CAMERA")
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        // The third argument, 3, is the same value showImg
                                        // requires of the returned event's type.
                                        if (permission.granted){
                                            CameraWActivity.navToCamera(_mActivity,1,3);
                                        } else if (!permission.shouldShowRequestPermissionRationale){
                                            if (doubleButtonDialog == null){
                                                doubleButtonDialog = new DoubleButtonDialog(getActivity(),"提示", "上传驾照需要相机权限，请到设置打开", "","确定","取消");
                                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                                    @Override
                                                    public void clickSure() {
                                                        hideDoubleButtonDialog();
                                                        DeviceUtil.gotoSetting(getActivity());
                                                    }
                                                });
                                                doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                                    @Override
                                                    public void clickCancle() {
                                                        hideDoubleButtonDialog();
                                                    }
                                                });
                                                doubleButtonDialog.show();
                                            }
                                        }
                                    }
                                });
                    }
                });

        // The seven visible fields are read from the text views, so empty strings are sent where
        // extraction failed. All other fields come from bodyBean.
        btnTakeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileLocalPath = fileUrl;
                String invoiceCode = tvInvoiceCode.getText().toString();
                String invoiceNumber = tvInvoiceNumber.getText().toString();
                String invoiceDate = tvInvoiceDate.getText().toString();
                String buyersName = tvBuyersName.getText().toString();
                String identityNumber = tvIdentityNumber.getText().toString();
                String vinCode = tvVinCode.getText().toString();
                String sellerName = tvSellerName.getText().toString();

                // An empty bean stands in when no extraction body has arrived, so the getter calls
                // below can run.
                if (bodyBean == null){
                    bodyBean = new InvoiceExractResultBean.BodyBean();
                }

                presenter.commitInvoiceInfo(fileLocalPath, invoiceCode, invoiceNumber, invoiceDate, buyersName, identityNumber,
                        vinCode, sellerName, bodyBean.getNum(), bodyBean.getCllx(), bodyBean.getCpxh(), bodyBean.getCd(), bodyBean.getHgzh(),
                        bodyBean.getGoodsamount(), bodyBean.getJkzmsh(),bodyBean.getFdjh(), bodyBean.getSjdh(), bodyBean.getDh(), bodyBean.getXfNsrsbh(),
                        bodyBean.getZh(), bodyBean.getXfBank(), bodyBean.getZzssl(), bodyBean.getTaxamount(), bodyBean.getZgswjgdm(),
                        bodyBean.getDw(), bodyBean.getXcrs(), bodyBean.getDel(), bodyBean.getZgswjgmc(), bodyBean.getRemark(),
                        bodyBean.getCheckCode(), bodyBean.getSuccess());
            }
        });

        // 默认不可点
        btnTakeInfo.setEnabled(false);
    }

    /**
     * Dismisses the dialog and clears the reference so a later permanent denial can build a fresh
     * one.
     */
    private void hideDoubleButtonDialog(){
        if (doubleButtonDialog != null){
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // Reuses the dialog if one is still showing. Otherwise it builds a new loading dialog with
        // the fixed "提交中..." text.
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, "提交中...");
        }

        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Clearing the reference pairs with the lazy creation in showProgressDialog.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Runs only after a successful submit. It pushes the bank card step with request code 1.
     */
    @Override
    public void commitInvoiceInfoResult() {
        // 购车发票信息识别结束后，跳转到输入个人银行卡信息页面
        start(new BankInfoFragment(), 1);
    }

    /**
     * Only type 1 is handled. It clears every field, shows the failure hint and counts one
     * failure, exactly like an empty extraction. Other types leave the screen unchanged.
     */
    @Override
    public void errorType(int type) {
        if (type == 1){
            tvInvoiceCode.setText(null);
            tvInvoiceNumber.setText(null);
            tvInvoiceDate.setText(null);
            tvBuyersName.setText(null);
            tvIdentityNumber.setText(null);
            tvVinCode.setText(null);
            tvSellerName.setText(null);

            tvInvoiceCode.setHint("信息提取失败");
            tvInvoiceNumber.setHint("信息提取失败");
            tvInvoiceDate.setHint("信息提取失败");
            tvBuyersName.setHint("信息提取失败");
            tvIdentityNumber.setHint("信息提取失败");
            tvVinCode.setHint("信息提取失败");
            tvSellerName.setHint("信息提取失败");

            failedExtractInformation();
        }
    }

    /**
     * 收到再次提交订阅
     * @param reapplyEvent
     */
    @Subscribe
    public void reapply(ReapplyEvent reapplyEvent){
        CarPurchaseInvoiceCertificationResultFragment.this.popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }

    /**
     * A null result returns without touching the screen. A null body disables submission but is
     * not counted as a failure, and fileUrl keeps its earlier value. Each of the seven fields is
     * shown if it is non-empty, or cleared with the failure hint and flagged otherwise. For
     * example, if only kprq is empty, six fields show their values, the date shows the hint,
     * failedExtractInformation runs, submission stays disabled and the failure count goes up by
     * one.
     */
    @Override
    public void uploadFileSuccess(InvoiceExractResultBean invoiceExractResultBean) {
        if (invoiceExractResultBean == null){
            return;
        }

        bodyBean = invoiceExractResultBean.getBody();
        if (bodyBean == null){
            btnTakeInfo.setEnabled(false);
            return;
        }
        fileUrl = invoiceExractResultBean.getFileUrl();

        boolean isFailedExtractInformation = false;

        String fpdm = bodyBean.getFpdm();
        String fphm = bodyBean.getFphm();
        String kprq = bodyBean.getKprq();
        String gfMc = bodyBean.getGfMc();
        String gfNsrsbh = bodyBean.getGfNsrsbh();
        String cjh = bodyBean.getCjh();
        String xfMc = bodyBean.getXfMc();
        bodyBean.getXfContact();

        if (fpdm != null && !fpdm.isEmpty()) {
            tvInvoiceCode.setText(fpdm);
        } else {
            tvInvoiceCode.setText(null);
            tvInvoiceCode.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (fphm != null && !fphm.isEmpty()) {
            tvInvoiceNumber.setText(fphm);
        } else {
            tvInvoiceNumber.setText(null);
            tvInvoiceNumber.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (kprq != null && !kprq.isEmpty()) {
            tvInvoiceDate.setText(kprq);
        } else {
            tvInvoiceDate.setText(null);
            tvInvoiceDate.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (gfMc != null && !gfMc.isEmpty()) {
            tvBuyersName.setText(gfMc);
        } else {
            tvBuyersName.setText(null);
            tvBuyersName.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (gfNsrsbh != null && !gfNsrsbh.isEmpty()) {
            tvIdentityNumber.setText(gfNsrsbh);
        } else {
            tvIdentityNumber.setText(null);
            tvIdentityNumber.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (cjh != null && !cjh.isEmpty()) {
            tvVinCode.setText(cjh);
        } else {
            tvVinCode.setText(null);
            tvVinCode.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (xfMc != null && !xfMc.isEmpty()) {
            tvSellerName.setText(xfMc);
        } else {
            tvSellerName.setText(null);
            tvSellerName.setHint("信息提取失败");
            isFailedExtractInformation = true;
        }

        if (isFailedExtractInformation){
            failedExtractInformation();
        } else {
            succeedExtractInformation();
        }
    }

    /**
     * 成功提取到信息
     */
    private void succeedExtractInformation() {
        // This clears the red borders that failedExtractInformation sets on these views.
        imgInvoiceFail.setBackground(null);
        imgInvoice.setBackground(null);

        // The same tip view shows the success text in grey. The hotline link and the failure count
        // are left as they are, so the link stays visible once shown.
        tvFailTips.setVisibility(View.VISIBLE);
        tvFailTips.setText("提取成功");
        tvFailTips.setTextColor(getResources().getColor(R.color.color_9499A9));

        btnTakeInfo.setEnabled(true);
    }

    /**
     * 未成功提取到信息
     */
    private void failedExtractInformation() {
        // Puts a red border on both the preview and the failure image and shows the retake prompt
        // in red.
        tvFailTips.setVisibility(View.VISIBLE);
        imgInvoiceFail.setBackground(getResources().getDrawable(R.drawable.shape_red_stroke_with_white_bg_6dp_main_module));
        tvFailTips.setText("提取失败，请重新拍摄照片");
        tvFailTips.setTextColor(getResources().getColor(R.color.red_EB1515));

        imgInvoice.setBackground(getResources().getDrawable(R.drawable.shape_red_stroke_with_white_bg_6dp_main_module));

        // Submission is blocked until a later upload extracts all seven fields.
        btnTakeInfo.setEnabled(false);

        // The count is never reset in this class. With the check below, the hotline link appears
        // on the third failure: counts 1 and 2 do not show it, 3 does.
        extractionFailedNumber ++;

        if (extractionFailedNumber > 2){
            tvConstumerHotLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty paths stop here with a toast. The preview is loaded before the existence check, so a
     * missing file still attempts to display before the read-failure toast, and only an existing
     * file is uploaded with type 2.
     */
    private void uploadFile(String path){
        if (TextUtils.isEmpty(path)){
            ToastUtil.showToast("信息提取失败");
            return;
        }
        Glide.with(this).load(path).into(imgInvoice);

        File file = new File(path);
        if (file.exists()) {
            presenter.uploadFile(file, 2);
        } else {
            ToastUtil.showToast("文件读取失败");
        }
    }

    /**
     * Camera results are ignored unless this fragment is on top and the event type is 3, the value
     * passed to navToCamera above. This keeps other fragments' photos from being uploaded here.
     * The priority of 1 places this subscriber ahead of default-priority subscribers for the same
     * event.
     */
    @Subscribe(priority = 1)
    public void showImg(CustomSurfaceViewBackEvent imgEvent){
        if (imgEvent != null){
            if (getTopFragment() != this){
                return;
            }

            if(imgEvent.type != 3){
                return;
            }

            String path = imgEvent.front;
            if (TextUtils.isEmpty(path)){
                ToastUtil.showToast("文件读取失败");
                return;
            }

            uploadFile(path);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It does not place the call, so
     * no call permission is needed.
     */
    private void call(String phone){
        Intent intent=new Intent(Intent.ACTION_DIAL);
        Uri data=Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Returning true consumes the back press after sending the user back to RewardApplyFragment,
     * in the same way as the back image.
     */
    @Override
    public boolean onBackPressedSupport() {
        CarPurchaseInvoiceCertificationResultFragment.this.popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        return true;
    }
}
