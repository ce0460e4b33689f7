/*
 * Shows one traffic violation record and lets the user attach up to two proof photos and submit
 * them. The presenter loads the record for the sequence passed in the arguments and hands it to
 * setIllegalInfo. That method sets the texts by voucher status and, for statuses 2 to 4, fills the
 * photo slots from the server list through setUploadImag. Tapping a slot either opens a
 * camera/album dialog or previews the stored image. A picked or captured file is compressed on a
 * single-thread executor into a per-slot file, and the handler passes its path to setImage.
 * chooseImageType is the shared state that ties a tap to its dialog title, its compressed file and
 * the slot that shows the result.
 */
package com.telnerex.module_order.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.utils.CameraUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.PreviewPhotoActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.mvp.presenter.IllegalInfoPresenter;
import com.telnerex.module_order.mvp.view.IllegalInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Passes itself to the presenter as the IllegalInfoView, so the presenter's results come back
 * through the overridden view methods below, and user actions go out through the presenter field.
 */
public class IllegalInfoFragment extends BaseMvpFragment<IllegalInfoView, IllegalInfoPresenter> implements IllegalInfoView {

    private SmartRefreshLayout userRefreshLayoutIllegal;
    private TextView orderIllegaInstructionsTv;
    private LinearLayout orderIllegalUpload2Ll;
    private TextView orderIllegaTipTv;//"为了不影响您的正常用车，请尽快上传处理凭证"
    private TextView tvBreachContractStatus;//违章状态
    private TextView tvBreachContractMessage;//父订单详情入口
    private TextView tvBreachContractVehicleNo;//车牌号码
    private TextView tvBreachContractVin6;//EngineId
    private TextView tvBreachContractVinNumber;//VIN
    private TextView tvBreachContractTime;//违章时间
    private TextView tvBreachContract;//违章类型
    private TextView tvBreachContractAddress;//违章地点
    private TextView tvBreachContractAmount;//罚款金额
    private TextView tvBreachContractScore;//扣除分值
    private TextView tvBreachContractMsg;//"已支付金额"
    private TextView tvBreachContractContent;//已违章内容
    private RelativeLayout rlBreachContractPayStatus;
    private TextView tvBreachContractAlready;//"违章扣款"
    private TextView tvBreachContractAlreadyPay;//已支付金额
    private TextView orderFailureReasonTv;//审核失败，失败原因
    private TextView orderIllegaMesaageTv;//"违章处理凭证"
    private RelativeLayout orderIllegalCorner1Rl;
    private ImageView orderIllegalImage1Iv;//违章凭证1
    private TextView orderIllegalReupload1;//重新上传
    private RelativeLayout orderIllegalAdd1;//添加图片
    private RelativeLayout orderIllegalCorner2Rl;
    private ImageView orderIllegalImage2Iv;//违章凭证2
    private TextView orderIllegalReupload2;//重新上传
    private RelativeLayout orderIllegalAdd2;//添加图片
    private TextView tvBitianxiang;//必填项提示
    private Button orderIllegalSubmitBtn;
    /**
     * Set in toCameraPerm just before the camera starts and read back in onActivityResult, so it
     * must keep its value until the camera returns.
     */
    private String cameraPath;
    /**
     * Holds either an entry from the server image list or a local compressed path; the submit
     * button sends whichever of the two slots is non-empty.
     */
    private String IllegalImage1;//违章图片
    private String IllegalImage2;
    private Dialog paymentVoucher_Dialog;
    /**
     * 0 means the first slot and 1 the second. Each tap sets it before the dialog opens, and later
     * the dialog title, the compressed file name and setImage all read it.
     */
    private int chooseImageType;
    /**
     * Request codes matched in onActivityResult: the album is started with CHOOSE_PICTURE and the
     * camera with REQUEST_CAMERA.
     */
    public static int CHOOSE_PICTURE = 2000;
    public static int REQUEST_CAMERA = 2001;
    private int orderType;
    private int orderStatus;
    /**
     * Written only by setUploadImag and the status 4 branch, so for statuses 0 and 1 it keeps its
     * earlier value, which is 0 on a new fragment and still lets taps open the picker.
     */
    private int voucherStatus;
    private String orderSeq;
    private String updateTime;
    private DoubleButtonDialog doubleButtonDialog;
    private Dialog loadingDialog;
    /**
     * A single thread, so compression jobs run one at a time in the order the results arrived.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * Read once when the fragment is built; camera files and compressed slot files are all written
     * under this path.
     */
    private String directoryPath=CommonConfig.directoryPath;
    /**
     * The server list from setUploadImag, used only for previews in setCheckOrChooseImage.
     */
    private ArrayList<String> images;
    /**
     * Stays 0 until initView reads it from the arguments.
     */
    private int illegalSeq = 0;
    /**
     * Starts as an empty string so the handling-screen intents have a value before setIllegalInfo
     * copies the record's VIN.
     */
    private String vin ="";
    /**
     * Stores the sequence under "seqillegal", the same key initView reads back.
     */
    public static IllegalInfoFragment newInstance(int illegalSeq) {
        IllegalInfoFragment illegalInfoFragment = new IllegalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("seqillegal",illegalSeq);
        illegalInfoFragment.setArguments(bundle);
        return illegalInfoFragment;
    }

    @Override
    public IllegalInfoPresenter initPresenter() {
        return new IllegalInfoPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_illegalinfo;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View rootView) {
        // Views are bound before initEvent attaches listeners to them, and the executor is created
        // before any pick can reach compressIamge.
        initLayoutView(rootView);
        initEvent();
        initExecutorService();
        if (presenter !=null){
            /*取出参数*/
            Bundle bundle = getArguments();
            // With no arguments no query is made and illegalSeq stays 0, but the presenter still
            // gets the image directory.
            if (bundle != null){
                illegalSeq = bundle.getInt("seqillegal");
                presenter.queryNewIllegalInfo(illegalSeq);
            }
            presenter.creatFile(directoryPath);
        }
    }

    // 使用线程池
    private void initExecutorService() {
        mSingleThreadExecutor= Executors.newSingleThreadExecutor();
    }
    //初始化控件
    private void initLayoutView(View rootView) {
        userRefreshLayoutIllegal = (SmartRefreshLayout) rootView.findViewById(R.id.user_refreshLayout_illegal);
        // commit_tv is relabeled and recolored here, and initEvent makes it the entry to the
        // violation handling screens.
        orderIllegaInstructionsTv = (TextView) rootView.findViewById(R.id.commit_tv);//处理违章
        orderIllegaInstructionsTv.setTextColor(getResources().getColor(R.color.textcolor));
        orderIllegaInstructionsTv.setText("处理违章");
        orderIllegalUpload2Ll = (LinearLayout) rootView.findViewById(R.id.order_illegal_upload2_ll);
        orderIllegaTipTv = (TextView) rootView.findViewById(R.id.order_illega_tip_tv);//"为了不影响您的正常用车，请尽快上传处理凭证"
        tvBreachContractStatus = (TextView) rootView.findViewById(R.id.tv_breach_contract_status);//违章状态
        tvBreachContractMessage = (TextView) rootView.findViewById(R.id.tv_breach_contract_message);//父订单详情入口
        tvBreachContractVehicleNo = (TextView) rootView.findViewById(R.id.tv_breach_contract_vehicleNo);//车牌号码
        tvBreachContractVin6 = (TextView) rootView.findViewById(R.id.tv_breach_contract_vin6);//EngineId
        tvBreachContractVinNumber = (TextView) rootView.findViewById(R.id.tv_breach_contract_vin_number);//VIN
        tvBreachContractTime = (TextView) rootView.findViewById(R.id.tv_breach_contract_time);//违章时间
        tvBreachContract = (TextView) rootView.findViewById(R.id.tv_breach_contract);//违章类型
        tvBreachContractAddress = (TextView) rootView.findViewById(R.id.tv_breach_contract_address);//违章地点
        tvBreachContractAmount = (TextView) rootView.findViewById(R.id.tv_breach_contract_amount);//罚款金额
        tvBreachContractScore = (TextView) rootView.findViewById(R.id.tv_breach_contract_score);//扣除分值
        tvBreachContractMsg = (TextView) rootView.findViewById(R.id.tv_breach_contract_msg);//"已支付金额"
        tvBreachContractContent = (TextView) rootView.findViewById(R.id.tv_breach_contract_content);//已违章内容
        rlBreachContractPayStatus = (RelativeLayout) rootView.findViewById(R.id.rl_breach_contract_pay_status);
        tvBreachContractAlready = (TextView) rootView.findViewById(R.id.tv_breach_contract_already);//"违章扣款"
        tvBreachContractAlreadyPay = (TextView) rootView.findViewById(R.id.tv_breach_contract_already_pay);//已支付金额
        orderIllegaMesaageTv = (TextView) rootView.findViewById(R.id.order_illega_mesaage_tv);//"违章处理凭证"
        orderIllegalCorner1Rl = (RelativeLayout) rootView.findViewById(R.id.order_illegal_corner1_rl);
        orderIllegalImage1Iv = (ImageView) rootView.findViewById(R.id.order_illegal_image1_iv);//违章凭证1
        orderIllegalReupload1 = (TextView) rootView.findViewById(R.id.order_illegal_reupload1);//重新上传
        orderIllegalAdd1 = (RelativeLayout) rootView.findViewById(R.id.order_illegal_add1);//添加图片
        tvBitianxiang = (TextView) rootView.findViewById(R.id.tv_bitianxiang);//必填项提示
        orderIllegalCorner2Rl = (RelativeLayout) rootView.findViewById(R.id.order_illegal_corner2_rl);
        orderIllegalImage2Iv = (ImageView) rootView.findViewById(R.id.order_illegal_image2_iv);//违章凭证2
        orderIllegalReupload2 = (TextView) rootView.findViewById(R.id.order_illegal_reupload2);//重新上传
        orderIllegalAdd2 = (RelativeLayout) rootView.findViewById(R.id.order_illegal_add2);//添加图片
        orderFailureReasonTv = (TextView) rootView.findViewById(R.id.order_failure_reason_tv);//审核失败，失败原因
        orderIllegalSubmitBtn = (Button) rootView.findViewById(R.id.order_illegal_submit_btn);//提交
    }
    private void initEvent() {
        userRefreshLayoutIllegal.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes at once instead of waiting for data. The reload and the two
                // bus events then let this screen and any subscribers to those events fetch fresh
                // data.
                refreshLayout.finishRefresh(true);
                if (presenter != null) {
                    presenter.queryNewIllegalInfo(illegalSeq);
                    BusManager.getBus().post(new RefreshViolationEvent());
                    BusManager.getBus().post(new RefreshUserFragmentData());
                }
            }
        });
        orderIllegalSubmitBtn.setOnClickListener(new View.OnClickListener() {//提交违章图片点击事件
            @Override
            public void onClick(View v) {
                // When isFastClick reports a rapid repeat, the tap is dropped and nothing is sent.
                if (Tools.isFastClick()) {
                    return;
                }
                if(presenter!=null){
                    // The list keeps slot order and skips empty slots; with only slot 2 filled, it
                    // holds one element, the second slot's path.
                    ArrayList<String> paths = new ArrayList<>();
                    if (!TextUtils.isEmpty(IllegalImage1)){
                        paths.add(IllegalImage1);
                    }
                    if (!TextUtils.isEmpty(IllegalImage2)){
                        paths.add(IllegalImage2);
                    }
                    // The presenter receives the path list together with the record sequence; the
                    // upload itself is left to it.
                    presenter.initOssData(paths,illegalSeq);
                }
            }
        });

        orderIllegalImage1Iv.setOnClickListener(new View.OnClickListener() {//违章图片1，图片点击事件
            @Override
            public void onClick(View v) {
                // Must be set before setCheckOrChooseImage, because the dialog title and later the
                // compressed file name and target slot all read it.
                chooseImageType = 0;
                setCheckOrChooseImage(0);
            }
        });
        orderIllegalAdd1.setOnClickListener(new View.OnClickListener() {//违章图片1,添加按钮点击事件
            @Override
            public void onClick(View v) {
                chooseImageType = 0;
                setCheckOrChooseImage(0);
            }
        });
        orderIllegalImage2Iv.setOnClickListener(new View.OnClickListener() {//违章图片2，图片点击事件
            @Override
            public void onClick(View v) {
                chooseImageType = 1;
                setCheckOrChooseImage(1);
            }
        });
        orderIllegalAdd2.setOnClickListener(new View.OnClickListener() {//违章图片2,添加按钮点击事件
            @Override
            public void onClick(View v) {
                chooseImageType = 1;
                setCheckOrChooseImage(1);
            }
        });

        orderIllegaInstructionsTv.setOnClickListener(new View.OnClickListener() {//处理说明点击事件
            @Override
            public void onClick(View v) {
                // With a known city, open the handling screen. With no city, go to the city
                // picker.
                if(!TextUtils.isEmpty(MapUtil.getCity())){
                    Intent violation= new Intent(_mActivity, DealViolationActivity.class);
                    violation.putExtra("city",MapUtil.getCity());
                    // The sequence is sent as text, so 12 becomes "12"; vin is still "" if no
                    // record has loaded yet.
                    violation.putExtra("illSeq",""+illegalSeq);
                    violation.putExtra("vin",vin);
                    startActivity(violation);
                }else {
                    Intent violation= new Intent(_mActivity, ViolationCityActivity.class);
                    violation.putExtra("vin",vin);
                    startActivity(violation);
                }
            }
        });
        tvBreachContractMessage.setOnClickListener(new View.OnClickListener() {//父订单点击事件
            @Override
            public void onClick(View v) {
                // orderType 3 opens the short-term order screen; any other type opens the order
                // detail with orderSeq and updateTime. Both values come from the last
                // setIllegalInfo call and are null before it.
                if(orderType==3){
                    start(RouteUtils.getShortTermFragment(false,orderSeq,"","",0));
                }else{
                    start(RouteUtils.getOrderDetailFragment(orderSeq, "", updateTime, "", "", "", ""));
                }
            }
        });

    }
    //事件监听：图片点击事件
    private void setCheckOrChooseImage(int index) {
        // Statuses 0, 1 and 4 let the user choose a new photo; any other status only previews the
        // stored image at the tapped index.
        if(voucherStatus==0||voucherStatus==1||voucherStatus==4){
            showPaymentVoucherDialog();
        }else{
            // A null images list or a missing index throws inside the try and is caught, so the
            // tap does nothing; for example, status 3 with one stored image and index 1.
            try {
                if(!TextUtils.isEmpty(images.get(index))){
                    Intent intent=new Intent(_mActivity, PreviewPhotoActivity.class);
                    intent.putExtra("photo",images.get(index));
                    _mActivity.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //弹出对话框：图片相册，相机，取消
    private void showPaymentVoucherDialog() {
        // A new dialog is built on every call. The field holds only the latest one, which
        // hidePaymentVoucherDialog dismisses.
        paymentVoucher_Dialog = new Dialog(_mActivity, R.style.MyDialog);
        View dialogview = LayoutInflater.from(_mActivity).inflate(R.layout.order_payment_voucher, null);
        paymentVoucher_Dialog.setContentView(dialogview);
        paymentVoucher_Dialog.setCancelable(true);
        paymentVoucher_Dialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        TextView orderVoucherTitleTv = (TextView) dialogview.findViewById(R.id.order_voucher_title);//缴款代证
        TextView orderTakePhotoTv = (TextView) dialogview.findViewById(R.id.order_take_photo_tv);//拍照
        TextView orderPictureTv = (TextView) dialogview.findViewById(R.id.order_picture_tv);//照片
        TextView orderCancleTv = (TextView) dialogview.findViewById(R.id.order_cancle_tv);//取消
        ImageView orderVoucherImg = (ImageView) dialogview.findViewById(R.id.order_voucher_img);
        ImageView orderExecutionImg = (ImageView) dialogview.findViewById(R.id.order_execution_img);
        paymentVoucher_Dialog.show();
        // Slot 0 asks for a payment voucher and shows its sample image; slot 1 asks for the
        // penalty decision and shows the other sample.
        if(chooseImageType==0){
            orderVoucherTitleTv.setText("缴款凭证（以下任一凭证均可）");
            orderVoucherImg.setVisibility(View.VISIBLE);
            orderExecutionImg.setVisibility(View.GONE);
        }else{
            orderVoucherTitleTv.setText("处罚决定书");
            orderVoucherImg.setVisibility(View.GONE);
            orderExecutionImg.setVisibility(View.VISIBLE);
        }
        orderTakePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and camera access goes through the presenter's
                // permission check instead of opening the camera here.
                hidePaymentVoucherDialog();
                if (presenter != null) {
                    presenter.checkCameraPermissions();
                }
            }
        });
        orderPictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePaymentVoucherDialog();
                // The album result comes back to this fragment's onActivityResult under
                // CHOOSE_PICTURE.
                CameraUtil.toFragmentAlbum(_mActivity, CHOOSE_PICTURE,IllegalInfoFragment.this);
            }
        });
        orderCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePaymentVoucherDialog();
            }
        });
    }

    /**
     * The field is cleared after dismiss, so repeated calls, such as the one in onDestroy, do
     * nothing.
     */
    private void hidePaymentVoucherDialog() {
        if (null != paymentVoucher_Dialog) {
            paymentVoucher_Dialog.dismiss();
            paymentVoucher_Dialog = null;
        }
    }

    //设置违章信息，刷新界面
    @Override
    public void setIllegalInfo(IllegalInfoResult info) {
        // A null result leaves the whole screen as it was.
        if (info == null) {
            return;
        }
        // These values feed the parent-order link and the handling-screen intents.
        orderSeq = info.getOrderSeq();//父订单
        updateTime = info.getUpdateTime();
        orderType = info.getOrderType();
        orderStatus = info.getOrderStatus();
        vin = info.getVin();
        // The parent-order link shows only for orderStatus 5 or higher; for example, 4 hides it.
        if (info.getOrderStatus() >= 5) {
            tvBreachContractMessage.setVisibility(View.VISIBLE);
        }else{
            tvBreachContractMessage.setVisibility(View.GONE);
        }
        // Statuses 0 and 1 show the same texts and the required-field hint. Submit stays disabled
        // until setImage fills slot 0, and no stored images are loaded.
        if (info.getVoucherStatus() == 0 || info.getVoucherStatus() == 1) {//待上传处理凭证
            if(info.getVoucherStatus() == 0){
                orderIllegaTipTv.setText("为了不影响您的正常用车，请尽快上传处理凭证");
                tvBreachContractStatus.setText("违章未处理");
                orderIllegaMesaageTv.setText("违章处理凭证");
                orderIllegalSubmitBtn.setEnabled(false);
                orderFailureReasonTv.setVisibility(View.GONE);
                tvBitianxiang.setVisibility(View.VISIBLE);
            }else if(info.getVoucherStatus() == 1){
                orderIllegaTipTv.setText("为了不影响您的正常用车，请尽快上传处理凭证");
                tvBreachContractStatus.setText("违章未处理");
                orderIllegaMesaageTv.setText("违章处理凭证");
                orderIllegalSubmitBtn.setEnabled(false);
                orderFailureReasonTv.setVisibility(View.GONE);
                tvBitianxiang.setVisibility(View.VISIBLE);
            }
        }else if (info.getVoucherStatus() == 2) {//已上传，审核通过，不可修改凭证
            orderIllegaTipTv.setVisibility(View.GONE);
            tvBreachContractStatus.setText("违章已处理");
            tvBreachContractStatus.setTextColor(getResources().getColor(R.color.textcolor));
            orderIllegaMesaageTv.setText("违章处理凭证");
            orderIllegalSubmitBtn.setVisibility(View.GONE);
            orderFailureReasonTv.setVisibility(View.GONE);
            tvBitianxiang.setVisibility(View.GONE);
            setUploadImag(info,info.getVoucherStatus());
        } else if (info.getVoucherStatus() == 3) {
            orderIllegaTipTv.setText("您已上传处理凭证，审核通过后消除违章状态");
            tvBreachContractStatus.setText("违章处理中");
            tvBreachContractStatus.setTextColor(getResources().getColor(R.color.text_shop_view1));
            orderIllegaMesaageTv.setText("违章处理凭证已上传，后台审核中…");
            orderIllegalSubmitBtn.setVisibility(View.GONE);
            orderFailureReasonTv.setVisibility(View.GONE);
            tvBitianxiang.setVisibility(View.GONE);
            setUploadImag(info,info.getVoucherStatus());
        }else if (info.getVoucherStatus() == 4) { //已上传，审核失败，可以重新上传
            orderIllegaTipTv.setText("为了不影响您的正常用车，请尽快上传处理凭证");
            tvBreachContractStatus.setText("审核未通过");
            orderIllegaMesaageTv.setText("违章处理凭证");
            orderFailureReasonTv.setVisibility(View.VISIBLE);
            orderFailureReasonTv.setText(info.getReviewResult());
            voucherStatus=info.getVoucherStatus();
            orderIllegalSubmitBtn.setVisibility(View.VISIBLE);
            tvBitianxiang.setVisibility(View.VISIBLE);
            orderIllegalSubmitBtn.setText("重新提交");
            orderIllegalSubmitBtn.setEnabled(false);
            orderIllegalSubmitBtn.setBackgroundResource(R.drawable.order_btn_disabled);
            setUploadImag(info,info.getVoucherStatus());
        }
        // Any status outside 0 to 4 leaves the status texts alone, but the details below are still
        // filled.
        String name = info.getVehicleModelName();
        String numberPlate = info.getVehicleNo();
        // For model "A" and plate "B", the text after Html.fromHtml reads "A | B" with the bar in
        // light grey.
        String content = name+" <font color='#D7D7D7'>|</font> "+numberPlate;
        tvBreachContractVehicleNo.setText(Html.fromHtml(content));// 车牌号码
        tvBreachContractVin6.setText(info.getEngineId());// EngineId
        tvBreachContractVinNumber.setText(info.getVin());// VIN
        tvBreachContractTime.setText(info.getIllegalTime());// 违章时间
        tvBreachContractAddress.setText(info.getIllegalPlace());// 违章地点
        // Concatenating with "" turns the number into text, so 200 becomes "200".
        tvBreachContractAmount.setText(""+info.getIllegalAmount());// 罚款金额
        tvBreachContractScore.setText(""+info.getIllegalPoint());// 扣除分值
        tvBreachContractContent.setText(info.getIllegalContent());// 已违章内容
    }

    private void setUploadImag(IllegalInfoResult result, int voucherStatus) {
        // Saves the status so that later taps in setCheckOrChooseImage choose between picking and
        // previewing.
        this.voucherStatus=voucherStatus;
        try {
            // The cast needs an ArrayList. A list of another type throws before the assignment, so
            // images keeps its previous value and the slots stay unchanged.
            images = (ArrayList<String>) result.getImages();
            if (images != null) {
                // Only lists of one or two entries change the slots; an empty list, or one with
                // more than two entries, changes nothing.
                if (images.size() == 2) {//2张
                    showImage(orderIllegalImage1Iv,images.get(0));
                    showImage(orderIllegalImage2Iv,images.get(1));
                    IllegalImage1 = images.get(0);
                    IllegalImage2 = images.get(1);
                    orderIllegalReupload1.setVisibility(View.VISIBLE);
                    orderIllegalReupload2.setVisibility(View.VISIBLE);
                    orderIllegalImage1Iv.setVisibility(View.VISIBLE);
                    orderIllegalImage2Iv.setVisibility(View.VISIBLE);
                    orderIllegalCorner1Rl.setBackgroundResource(0);
                    orderIllegalCorner2Rl.setBackgroundResource(0);
                    orderIllegalAdd1.setVisibility(View.GONE);
                    orderIllegalAdd2.setVisibility(View.GONE);
                    // In statuses 2 and 3 the reupload labels are hidden so both images stay
                    // read-only; status 4 keeps them. Every call here passes the record's own
                    // status, so the two checks agree.
                    if (voucherStatus==2||result.getVoucherStatus()==3) {
                        orderIllegalReupload1.setVisibility(View.GONE);
                        orderIllegalReupload2.setVisibility(View.GONE);
                    }
                } else if (images.size() == 1) {//1张
                    showImage(orderIllegalImage1Iv,images.get(0));
                    IllegalImage1 = images.get(0);
                    orderIllegalReupload1.setVisibility(View.VISIBLE);
                    orderIllegalImage1Iv.setVisibility(View.VISIBLE);
                    orderIllegalCorner1Rl.setBackgroundResource(0);
                    orderIllegalAdd1.setVisibility(View.GONE);
                    // With one stored image, statuses 2 and 3 hide the second slot but keep its
                    // space, since it is INVISIBLE. Status 4 shows the second slot as an empty add
                    // box.
                    if (voucherStatus==2||result.getVoucherStatus()==3) {
                        orderIllegalUpload2Ll.setVisibility(View.INVISIBLE);
                        orderIllegalReupload1.setVisibility(View.GONE);
                    }else{
                        if(voucherStatus==4){
                            orderIllegalUpload2Ll.setVisibility(View.VISIBLE);
                            orderIllegalCorner2Rl.setBackgroundResource(R.drawable.violation_corner_green);
                            orderIllegalAdd2.setVisibility(View.VISIBLE);
                            orderIllegalImage2Iv.setVisibility(View.GONE);

                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //拍照或相册回调，图片显示
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String realImagePath;
        // The album branch runs only when data is non-null. The path is resolved through Tools,
        // and a null or empty result stops in compressIamge.
        if (requestCode == CHOOSE_PICTURE && data != null) {
            Uri selectedImage = data.getData();
            realImagePath = Tools.getImageAbsolutePath(_mActivity, selectedImage);
            compressIamge(realImagePath);

        } else if (requestCode == REQUEST_CAMERA) {
            // On cancel the empty file made in toCameraPerm is left
            // as is and nothing is compressed.
            if (resultCode != Activity.RESULT_CANCELED) {
                realImagePath = cameraPath;
                compressIamge(realImagePath);
            }
        }
    }
    //压缩图片
    private void compressIamge(final String path) {
        // A null or empty path starts no job, so the slot keeps its previous image.
        if (path!=null&&!TextUtils.isEmpty(path)){
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Each slot reuses one fixed file; chooseImageType 1 gives directoryPath +
                    // "illimg1.jpg". The old file is deleted first so the compressed output
                    // replaces it.
                    String imagePath=directoryPath+"illimg"+chooseImageType+".jpg";
                    File file = new File(imagePath);
                    if(file.exists()){
                        file.delete();
                    }
                    Tools.compressPhoto(path, 1500f, 1000f,file.getAbsolutePath());
                    // The result goes through the handler instead of touching views from the
                    // executor thread.
                    Message message = handler.obtainMessage();
                    message.obj=imagePath;
                    handler.sendMessage(message);
                }
            });
        }
    }
    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)){
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one loading dialog exists at a time; while it is showing, further calls are
        // ignored, message included.
        if (loadingDialog==null){
            loadingDialog = new CustomDialog().loadingDialog(_mActivity, message);
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showPermissionsDialog() {

        // The dialog is reused until hidePermissionsDialog clears the field.
        if (doubleButtonDialog==null){
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "权限申请", "请在设置-应用-EVCARD中，开启相机权限，允许EVCARD访问您的相机", "", "取消", "去设置");
            // clickSure only closes the dialog; clickCancle closes it and then opens the device
            // settings through DeviceUtil.
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionsDialog();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionsDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }
        doubleButtonDialog.show();
    }

    @Override
    public void hidePermissionsDialog() {
        if (doubleButtonDialog!=null){
            doubleButtonDialog.dismiss();
            doubleButtonDialog=null;
        }

    }

    @Override
    public void toCameraPerm() {
        try {
            // Each capture gets a new name of the form directoryPath + current millis + ".jpg".
            // The empty file is created before the camera gets it, and any failure is caught and
            // prints a trace.
            cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
            File file = new File(cameraPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            CameraUtil.toFragmentCamera(_mActivity, file, REQUEST_CAMERA,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImage(String path){
        // The slot comes from chooseImageType when the message is handled. Only slot 0 enables
        // submit and switches its background, so filling slot 1 alone leaves submit disabled.
        if (chooseImageType == 0) {
            IllegalImage1=path;
            orderIllegalCorner1Rl.setBackgroundResource(0);
            orderIllegalReupload1.setVisibility(View.VISIBLE);
            orderIllegalImage1Iv.setVisibility(View.VISIBLE);
            orderIllegalAdd1.setVisibility(View.GONE);
            showImage(orderIllegalImage1Iv,IllegalImage1);
            orderIllegalSubmitBtn.setEnabled(true);
            orderIllegalSubmitBtn.setBackgroundResource(R.drawable.order_btn_long_pressed);
        }else if(chooseImageType ==1) {
            IllegalImage2=path;
            orderIllegalCorner2Rl.setBackgroundResource(0);
            orderIllegalReupload2.setVisibility(View.VISIBLE);
            orderIllegalImage2Iv.setVisibility(View.VISIBLE);
            orderIllegalAdd2.setVisibility(View.GONE);
            showImage(orderIllegalImage2Iv,IllegalImage2);
        }
    }
    /**
     * Delivers compressed image paths from the executor to setImage. msg.obj is always the String
     * path built in compressIamge. A path that arrives after the user has left the screen is
     * dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            String path = (String) msg.obj;
            setImage(path);

        }
    };
    @Override
    public void onDestroy() {
        // Dismisses all three dialogs so none stays open once the fragment is destroyed; each hide
        // method ignores a missing dialog.
        super.onDestroy();
        hidePaymentVoucherDialog();
        hidePermissionsDialog();
        hideProgressDialog();
    }
    private void showImage(final ImageView imageView, String path){
        // The random UUID signature gives every load a new cache key, so a rewritten illimg file
        // at the same path is decoded again instead of served from the cache.
        Glide.with(getActivity())
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is wrapped in a drawable with 15-pixel rounded corners and
                        // anti-aliasing before it is set on the slot's view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(_mActivity.getResources(), resource);
                        circularBitmapDrawable.getPaint().setAntiAlias(true);
                        circularBitmapDrawable.setCornerRadius(15.0f);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }

                });

    }

    @Override
    protected String getToolbarTitle() {
        return "交通违章";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

}
