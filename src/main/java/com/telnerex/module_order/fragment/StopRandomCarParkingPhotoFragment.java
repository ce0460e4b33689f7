/*
 * Collects four vehicle photos for a stop or photo return and either uploads them through the
 * presenter or skips the upload. initView reads the arguments that newInstance packed and builds
 * the UI; initData then fills the four slots from pictures already on the order or from
 * placeholders. Tapping a slot stores its index in what and starts the camera; when a
 * ShowPhotoEvent arrives, showImg loads img<what>.jpg into that slot. The presenter calls back
 * finshFragment or submitReturnCarPhoto, and checkChangeNet decides whether those callbacks pop
 * back with an event or replace this fragment with ReturnCarFragment.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.StopRandomCarParkingPresenter;
import com.telnerex.module_order.mvp.view.StopRandomCarParkingView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the view interface so the presenter can push results, messages and progress back into
 * this fragment.
 */
public class StopRandomCarParkingPhotoFragment extends BaseMvpFragment<StopRandomCarParkingView, StopRandomCarParkingPresenter> implements StopRandomCarParkingView {

    private ImageView photo_1, photo_2, photo_3, photo_4;
    private TextView upload_photos, skip_upload, free_time_amount, photo_1_tv, photo_2_tv;
    private OrderInfo orderInfo;

    private int reduceTime;

    private String title;
    private String orderSeq;
    private String parkAddress;
    private String parkNumber;
    private String parkAmount;

    /**
     * Index, from 0 to 3, of the slot last tapped. It is set before the camera starts and read
     * later in showImg to pick both the file name and the slot, so a second tap before the event
     * arrives changes which slot the photo lands in.
     */
    private int what = 0;

    /**
     * One path per slot. initData replaces this array with either a copy of the stored pictures or
     * four empty strings, and an empty entry marks a slot that still has no photo.
     */
    private String[] returnVehiclePictures = new String[4];

    /**
     * Written only by showImg; it becomes true once all four entries are non-empty.
     */
    private boolean imageChooseFinish = false;
    /**
     * Folder the camera writes img0.jpg to img3.jpg into; initView clears it on every start.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/takephoto/";

    private DoubleButtonDialog doubleButtonDialog;
    private CustomDialog custom;
    private Dialog uploadDialog;
    private ConfirmReturn confirmReturn;
    /**
     * Pictures already stored on the order; skip_upload submits this array unchanged.
     */
    private String[] pics;

    /**
     * Stays -1 only when there are no arguments, because getInt gives 0 for a missing key.
     */
    private int lastReturnShopSeq = -1;
    /**
     * Chooses the navigation after success or skip: pop and post ChangeBackReturnStatus when true,
     * or replace with ReturnCarFragment when false.
     */
    private boolean checkChangeNet = false;

    /**
     * Packs every value under a string key that initView reads back; the keys in both methods must
     * match exactly.
     */
    public static StopRandomCarParkingPhotoFragment newInstance(OrderInfo orderInfo, int lastReturnShopSeq, ConfirmReturn confirmReturn, String title,
                                                                int reduceTime, String parkAddress, String parkNumber, String parkAmount, boolean checkChangeNet) {
        Bundle args = new Bundle();
        StopRandomCarParkingPhotoFragment fragment = new StopRandomCarParkingPhotoFragment();
        args.putSerializable("orderInfo", orderInfo);
        args.putInt("lastReturnShopSeq", lastReturnShopSeq);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putString("title", title);
        args.putString("parkAddress", parkAddress);
        args.putString("parkNumber", parkNumber);
        args.putString("parkAmount", parkAmount);
        args.putInt("reduceTime", reduceTime);
        args.putBoolean("checkChangeNet", checkChangeNet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public StopRandomCarParkingPresenter initPresenter() {
        return new StopRandomCarParkingPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_carparking_photo;
    }

    @Override
    public void initView(View view) {
        // orderSeq is derived from orderInfo and stays null when no order was passed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            reduceTime = bundle.getInt("reduceTime");
            lastReturnShopSeq = bundle.getInt("lastReturnShopSeq");
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) bundle.getSerializable("confirmReturn");
            parkAddress = bundle.getString("parkAddress");
            parkNumber = bundle.getString("parkNumber");
            parkAmount = bundle.getString("parkAmount");
            checkChangeNet = bundle.getBoolean("checkChangeNet");
            if (orderInfo != null) {
                orderSeq = orderInfo.getOrderSeq();
            }
        }
        if (presenter != null) {
            presenter.deleteFile(directoryPath);//删除拍照后的图片
        }
        // initUI must run before initEvent, because the listeners are attached to views that
        // initUI finds; initData inside initUI also needs title, which must already be read above,
        // or title.equals throws.
        initUI(view);
        initEvent();
    }

    private void initUI(View view) {
        custom = new CustomDialog();
        // A single loading dialog is built here and reused by showProgressDialog and
        // hideProgressDialog.
        uploadDialog = custom.loadingDialog(_mActivity, "上传中...");
        // back_icon and titleTV are inherited toolbar views, present because hasToolbar returns
        // true.
        back_icon.setImageResource(R.drawable.base_icon_close_black);
        photo_1 = view.findViewById(R.id.photo_1);
        photo_2 = view.findViewById(R.id.photo_2);
        photo_3 = view.findViewById(R.id.photo_3);
        photo_4 = view.findViewById(R.id.photo_4);
        upload_photos = view.findViewById(R.id.upload_photos);
        skip_upload = view.findViewById(R.id.skip_upload);
        free_time_amount = view.findViewById(R.id.free_time_amount);
        photo_1_tv = view.findViewById(R.id.photo_1_tv);
        photo_2_tv = view.findViewById(R.id.photo_2_tv);
        initData();
    }

    private void initEvent() {
        // Each of the four tiles stores its own slot index in what before the permission check, so
        // the camera result can be matched to its tile.
        photo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                what = 0;
                checkCameraPermissions();
            }
        });
        photo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                what = 1;
                checkCameraPermissions();
            }
        });
        photo_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                what = 2;
                checkCameraPermissions();
            }
        });
        photo_4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                what = 3;
                checkCameraPermissions();
            }
        });
        upload_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (presenter != null) {
                    // Sends the whole slot array, stored paths and new shots alike, together with
                    // the park details.
                    presenter.initOssData(returnVehiclePictures, title, orderSeq, parkAddress, parkNumber, parkAmount);
                }
            }
        });
        skip_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Four branches: the title decides between leaving without a request and
                // submitting the stop, and checkChangeNet decides how to navigate.
                if (checkChangeNet) {
                    if (title.equals("拍照还车")) {
                        // For the 拍照还车 title nothing is sent; the screen closes and the listener
                        // gets ChangeBackReturnStatus with an empty message.
                        _mActivity.onBackPressed();
                        BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true, "", lastReturnShopSeq));
                    } else {
                        if (presenter != null) {
                            // Submits the stop with the stored pictures; this button is visible
                            // only when initData found at least four of them.
                            presenter.submitvoluntaryStop(orderSeq, parkAddress, parkNumber, parkAmount, pics);
                        }
                    }
                } else {
                    if (title.equals("拍照还车")) {
                        startWithPop(ReturnCarFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, ""));
                    } else {
                        if (presenter != null) {
                            presenter.submitvoluntaryStop(orderSeq, parkAddress, parkNumber, parkAmount, pics);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        titleTV.setText(title);
        // For example, reduceTime 15 gives the text with "15分钟" shown in green.
        String html = "拍照还车，将减免<font color=\"#38b43c\">" + reduceTime + "分钟</font>用车时间";
        free_time_amount.setText(Html.fromHtml(html));

        if (null != orderInfo && null != orderInfo.getReturnVehicleInfoDto()) {
            pics = orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures();
        }
        // Pictures already stored on the order are reused only when there are at least four; only
        // the first four are shown. The array is copied, so new shots in showImg leave pics, which
        // skip_upload submits, as stored.
        if (null != pics && pics.length >= 4) {
            returnVehiclePictures = pics.clone();
            if (presenter != null) {
                presenter.showUriImgae(pics[0], photo_1, 0);
                presenter.showUriImgae(pics[1], photo_2, 1);
                presenter.showUriImgae(pics[2], photo_3, 2);
                presenter.showUriImgae(pics[3], photo_4, 3);
            }
            // The time-reduction notice appears only for the 拍照还车 title.
            if (title.equals("拍照还车")) {
                free_time_amount.setVisibility(View.VISIBLE);
            } else {
                free_time_amount.setVisibility(View.GONE);
            }
            skip_upload.setVisibility(View.VISIBLE);
            skip_upload.setEnabled(true);
            skip_upload.setAlpha(1.0f);
            upload_photos.setEnabled(true);
            upload_photos.setAlpha(1.0f);
            // Outlined style marks that stored photos are already present; showImg keeps this
            // style while pics holds at least four.
            upload_photos.setTextColor(getResources().getColor(R.color.text_green));
            upload_photos.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
        } else {
            // Four empty strings mark every slot as unfilled, so upload stays disabled in showImg
            // until each slot gets a photo.
            returnVehiclePictures = new String[]{"", "", "", ""};
            // Placeholder images and captions depend on the title: car sides for 拍照还车,
            // surroundings and interior otherwise.
            if (title.equals("拍照还车")) {
                photo_1.setImageResource(R.drawable.vehicle_pic_carleft);
                photo_2.setImageResource(R.drawable.vehicle_pic_carright);
                photo_3.setImageResource(R.drawable.vehicle_pic_carfront);
                photo_4.setImageResource(R.drawable.vehicle_pic_carback);
                photo_1_tv.setText("车身左前侧或左后侧");
                photo_2_tv.setText("车身右前侧或右后侧");
                free_time_amount.setVisibility(View.VISIBLE);
            } else {
                photo_1.setImageResource(R.drawable.order_pic_locationfront);
                photo_2.setImageResource(R.drawable.order_pic_locationback);
                photo_3.setImageResource(R.drawable.order_pic_incarfront);
                photo_4.setImageResource(R.drawable.order_pic_incarback);
                photo_1_tv.setText("车辆前方(或左侧）周边环境");
                photo_2_tv.setText("车辆后方(或右侧）周边环境");
                free_time_amount.setVisibility(View.GONE);
            }
            // Hidden because there are no stored pictures to submit.
            skip_upload.setVisibility(View.GONE);
        }
    }

    private void checkCameraPermissions() {
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        // requestEach emits one Permission result for each requested permission, here only the
        // camera.
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    toCameraActivity();
                } else if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                    doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            // Both buttons dismiss the dialog and clear the field, so a later
                            // denial can open a new one.
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                            DeviceUtil.gotoSetting(_mActivity);
                        }
                    });
                    doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                        @Override
                        public void clickCancle() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                        }
                    });
                    doubleButtonDialog.show();
                }
            }
        });
    }

    private void toCameraActivity() {
        // The third argument picks the camera mode: 0 for 拍照还车, 1 otherwise; what tells the camera
        // which slot it is shooting for.
        if (title.equals("拍照还车")) {
            RouteUtils.startCameraActivity(_mActivity, what, 0);
        } else {
            RouteUtils.startCameraActivity(_mActivity, what, 1);
        }
    }

    @Subscribe
    public void showImg(ShowPhotoEvent showPhotoEvent) {
        // For example, with what set to 2 this reads img2.jpg from directoryPath.
        String fileName = directoryPath + "img" + what + ".jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        Bitmap resultBm;
        // Crop, traced with integer division. Portrait 1080×1920 starts at y = 213 with height
        // 1080 − 213 = 867. Landscape 1920×1080 starts at y = 120×2 = 240 with height 120×6 = 720,
        // keeping the middle two thirds.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            resultBm = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9, bitmap.getWidth(), bitmap.getWidth() - bitmap.getHeight() / 9);
        } else {
            resultBm = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9 * 2, bitmap.getWidth(), bitmap.getHeight() / 9 * 6);
        }
        // Rounds the corners of the cropped image with radius 15 and antialiasing before showing
        // it.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resultBm);
        drawable.getPaint().setAntiAlias(true);
        drawable.setCornerRadius(15.0f);
        // Only indexes 0 to 3 map to a slot; the path is recorded together with the image, so the
        // upload array matches what is shown.
        if (what == 0) {
            returnVehiclePictures[0] = fileName;
            photo_1.setImageDrawable(drawable);
        } else if (what == 1) {
            returnVehiclePictures[1] = fileName;
            photo_2.setImageDrawable(drawable);
        } else if (what == 2) {
            returnVehiclePictures[2] = fileName;
            photo_3.setImageDrawable(drawable);
        } else if (what == 3) {
            returnVehiclePictures[3] = fileName;
            photo_4.setImageDrawable(drawable);
        }
        // The first empty slot disables upload and returns early; only a full array reaches the
        // code below.
        for (int i = 0; i < returnVehiclePictures.length; i++) {
            if (TextUtils.isEmpty(returnVehiclePictures[i])) {
                upload_photos.setBackgroundResource(R.drawable.base_green_shape_20);
                upload_photos.setAlpha(0.2f);
                upload_photos.setEnabled(false);
                imageChooseFinish = false;
                return;
            }
        }
        imageChooseFinish = true;
        if (imageChooseFinish) {
            upload_photos.setEnabled(true);
            upload_photos.setAlpha(1.0f);
            if (null != pics && pics.length >= 4) {
                upload_photos.setTextColor(getResources().getColor(R.color.text_green));
                upload_photos.setBackgroundResource(R.drawable.base_white_stroke_green_shape_20);
            } else {
                upload_photos.setTextColor(getResources().getColor(R.color.white));
                upload_photos.setBackgroundResource(R.drawable.base_green_shape_20);
            }
        }
    }

    @Override
    public void finshFragment(String message) {
        // Asks other screens to refresh the order before navigating away.
        BusManager.getBus().post(new RefreshOrderEvent(true));
        if (checkChangeNet) {
            // When checkChangeNet is set, this screen pops and the server message travels in the
            // event; otherwise ReturnCarFragment replaces this screen and receives the message.
            pop();
            BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true, message, lastReturnShopSeq));
        } else {
            startWithPop(ReturnCarFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, message));
        }
    }

    @Override
    public void showMessage(String message) {
        // Concatenating with "" turns a null message into the text "null" rather than passing
        // null.
        ToastUtil.showToast("" + message);
    }

    @Override
    public void showProgressDialog(String message) {
        if (uploadDialog != null) {
            uploadDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and cleared when the fragment is destroyed.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    public void submitReturnCarPhoto(OrderInfo orderInfo, String message) {
        BusManager.getBus().post(new RefreshOrderEvent(true));
        // Keeps the order returned by the presenter, so the event and ReturnCarFragment below get
        // the updated order rather than the one from the arguments.
        this.orderInfo = orderInfo;
        if (checkChangeNet) {
            _mActivity.onBackPressed();
            BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true, "", lastReturnShopSeq));
        } else {
            startWithPop(ReturnCarFragment.newInstance(orderInfo, lastReturnShopSeq, confirmReturn, ""));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Uses the card pull-up animation for this fragment's transitions.
        return new CardPullUpAnimator();
    }
}
