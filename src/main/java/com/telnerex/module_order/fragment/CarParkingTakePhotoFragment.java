/*
 * Runs the "return car by photo" screen: the user takes four photos of the car (left, right,
 * front, back), fills in the parking location, space number and an optional parking fee, then
 * submits. Each image tap stores its slot index in what, asks for the camera permission and opens
 * the camera. When a ShowPhotoEvent arrives, the matching file is read from directoryPath,
 * cropped, rounded and recorded in returnVehiclePictures. Submitting first asks the presenter for
 * an upload token with the picture paths. submitImg then sends the text fields, and finshFragment
 * posts TakePhotoBackCarEvent and leaves the screen.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.event.TakePhotoBackCarEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.CarParkingPresenter;
import com.telnerex.module_order.mvp.view.CarParkingView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers this fragment with the router under this path so other modules can open it by path
 * string and pass orderSeq, isDisplayParkAmount and returnVehAmount as arguments.
 */
@Route(path = "/order/carpark")
public class CarParkingTakePhotoFragment extends BaseMvpFragment<CarParkingView,CarParkingPresenter> implements CarParkingView {

    private TextView order_submit_photo_tv;
    private ImageView order_car_left_img;
    private ImageView order_car_right_img;
    private ImageView order_car_front_img;
    private ImageView order_car_back_img;
    /**
     * Loading dialog built once in initView and shown or hidden by the presenter through
     * showProgressDialog and hideProgressDialog.
     */
    private Dialog uploadDiaolog;
    private String orderSeq;
    private int isDisplayParkAmount;
    /**
     * Parking location text; the submit click requires it to be non-blank after trimming.
     */
    private EditText order_parking_address_et;
    private EditText order_parking_number_et;
    private EditText order_parking_amount_et;
    private RelativeLayout order_service_amount_rl;
    /**
     * Ceiling for the parking fee field; the amount watcher in initView rewrites any larger number
     * to this value.
     */
    private int returnVehAmount;//最多返还的停车费
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Slot index 0 to 3 of the last tapped photo (left, right, front, back); showImg reads it to
     * pick both the file name and the slot to fill.
     */
    private int what = 0;
    private String directoryPath = Environment.getExternalStorageDirectory()+"/dalrebex/takephoto/";//本地文件路径
    /**
     * One local file path per slot, in the same 0 to 3 order as what; an empty slot keeps the
     * submit button disabled.
     */
    private String[] returnVehiclePictures = new String[4];
    private boolean imageChooseFinish = false;//是否拍摄完照片
    private TextView order_service_tip_tv;
    private CustomDialog custom;
    @Override
    public CarParkingPresenter initPresenter() {
        // The presenter gets both the host activity and this fragment as its view, so it can call
        // back into showMessage, submitImg and finshFragment.
        return new CarParkingPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_carparking;
    }

    @Override
    public void initView(View inflate) {
        // Without arguments the three fields keep their defaults, so orderSeq stays null and both
        // ints are 0, which hides the fee row below. Missing int keys also read as 0.
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
            isDisplayParkAmount = getArguments().getInt("isDisplayParkAmount");
            returnVehAmount = getArguments().getInt("returnVehAmount");
        }
        custom = new CustomDialog();
        // Created up front so the presenter's progress callbacks have a dialog to show; onDestroy
        // dismisses and releases it.
        uploadDiaolog = custom.loadingDialog(_mActivity, "上传中...");
        order_parking_address_et = (EditText) inflate.findViewById(R.id.order_parking_address_et);
        order_parking_number_et = (EditText) inflate.findViewById(R.id.order_parking_number_et);
        order_parking_amount_et = (EditText) inflate.findViewById(R.id.order_parking_amount_et);
        order_car_left_img = (ImageView) inflate.findViewById(R.id.order_car_left_img);
        order_car_right_img = (ImageView) inflate.findViewById(R.id.order_car_right_img);
        order_car_front_img = (ImageView) inflate.findViewById(R.id.order_car_front_img);
        order_car_back_img = (ImageView) inflate.findViewById(R.id.order_car_back_img);
        order_submit_photo_tv = (TextView) inflate.findViewById(R.id.order_submit_photo_tv);
        order_service_tip_tv = (TextView) inflate.findViewById(R.id.order_service_tip_tv);

        // This clamp watcher is added before the one in initEvent on the same field, so it runs
        // first on each edit.
        order_parking_amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = ComUtility.objectToInteger(order_parking_amount_et.getText().toString().trim());
                // Example: with returnVehAmount 50, typing 80 replaces the text with "50". The
                // setText call fires this watcher again, but 50 is not greater than 50, so it
                // stops there. The cursor is then moved to the end of the new text.
                if(num > returnVehAmount) {
                    order_parking_amount_et.setText(returnVehAmount + "");
                    order_parking_amount_et.setSelection(order_parking_amount_et.length());
                }
            }
        });
        order_service_amount_rl = (RelativeLayout) inflate.findViewById(R.id.order_service_amount_rl);
        // A flag of 0 hides the fee row and its tip, so only location and space number are asked
        // for. Any other value shows them and puts the fee ceiling in the hint.
        if (isDisplayParkAmount== 0){
            order_service_amount_rl.setVisibility(View.GONE);
            order_service_tip_tv.setVisibility(View.GONE);
        }else{
            order_service_amount_rl.setVisibility(View.VISIBLE);
            order_service_tip_tv.setVisibility(View.VISIBLE);
            order_parking_amount_et.setHint("最多"+returnVehAmount+"元,无则不填");
        }
        // Listeners are attached only after every view above is found, because the click handlers
        // and watchers use those fields.
        initEvent();

        //创建文件路径
        File file = new File(directoryPath);
        if(!file.exists()){
            file.mkdirs();
        }
        //清除文件
        if (presenter!=null){
            // The directory is created first so the presenter always receives an existing folder,
            // leaving a fresh place for this session's img0.jpg to img3.jpg.
            presenter.deleteFileFromPath(file);
        }
    }


    /**
     * Wires the submit button, the four photo slots and the text watchers; each photo tap sets
     * what before asking for the permission, so the later ShowPhotoEvent fills the right slot.
     */
    private void initEvent() {
        order_submit_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(order_parking_address_et.getText().toString().trim())) {
                    Toast.makeText(_mActivity, "请填写位置详情", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the location is checked here; the photo count is enforced by the button's
                // enabled state, set in showImg.
                presenter.getSTStoken(returnVehiclePictures, orderSeq);

            }
        });
        order_car_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 0;
                checkCameraPermissions();

            }
        });
        order_car_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 1;
                checkCameraPermissions();
            }
        });
        order_car_front_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 2;
                checkCameraPermissions();
            }
        });
        order_car_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                what = 3;
                checkCameraPermissions();
            }
        });

        // Each text watcher below calls setBtnEnable, which has effect only after all four photos
        // exist, so typing alone never enables submit.
        order_parking_address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnEnable();
            }
        });
        order_parking_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnEnable();
            }
        });
        order_parking_amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnEnable();
            }
        });



    }

    @Override
    public void showMessage(String message) {
        // Concatenating with an empty string turns a null message into the text "null" rather than
        // passing null on.
        ToastUtil.showToast("" + message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The message argument is not used; the same loading dialog, with its text set in
        // initView, is shown for every call.
        if (uploadDiaolog != null) {
            uploadDiaolog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (uploadDiaolog != null) {
            uploadDiaolog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed and cleared so none stays attached to the destroyed host
        // activity.
        super.onDestroy();
        if (uploadDiaolog != null) {
            uploadDiaolog.dismiss();
            uploadDiaolog = null;
        }
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    /**
     * Loads an image by URI and shows it cropped and rounded in imageView; resid picks the
     * placeholder for the matching car side, and any value outside 0 to 3 leaves options null.
     */
    private void showUriImage(String uristr, final ImageView imageView,int resid) {
        DisplayImageOptions options = null;
        if(resid==0){
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vehicle_pic_carleft).cacheOnDisk(true).build();
        }else if (resid==1){
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vehicle_pic_carright).cacheOnDisk(true).build();
        }else if (resid==2){
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vehicle_pic_carfront).cacheOnDisk(true).build();
        }else if (resid==3){
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vehicle_pic_carback).cacheOnDisk(true).build();
        }
        ImageLoader.getInstance().loadImage(uristr, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                Bitmap bitmap = null;
                // Portrait crop starts at 2/9 of the height and takes width minus a ninth of the
                // height. Example 1080x1920: 1920/9 is 213, so the crop runs from row 426 for 867
                // rows, ending at 1293.
                if(loadedImage.getWidth() < loadedImage.getHeight()) {
                    bitmap = Bitmap.createBitmap(loadedImage, 0, loadedImage.getHeight()/9*2, loadedImage.getWidth(),loadedImage.getWidth()-loadedImage.getHeight()/9);
                }else{
                    // Landscape crop keeps the middle band from 2/9 to 8/9 of the height. Example
                    // 1920x1080: from row 240 for 720 rows.
                    bitmap = Bitmap.createBitmap(loadedImage, 0, loadedImage.getHeight()/9*2, loadedImage.getWidth(),loadedImage.getHeight()/9*6);
                }
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),bitmap);
                roundedBitmapDrawable.getPaint().setAntiAlias(true);
                // The radius is in pixels, so it looks smaller on denser screens; anti-aliasing
                // smooths the curved corners.
                roundedBitmapDrawable.setCornerRadius(15);
                imageView.setImageDrawable(roundedBitmapDrawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });

    }

    @Override
    public void finshFragment() {
        // The event is posted before the back navigation so listeners learn the car was returned
        // while this fragment is still alive.
        BusManager.getBus().post(new TakePhotoBackCarEvent());
        _mActivity.onBackPressed();
    }

    @Override
    public void submitImg() {
        // Sends the trimmed location, space number and fee; the fee may be empty when the fee row
        // is hidden or left blank.
        if (presenter!=null)
            presenter.submitvoluntaryStop(orderSeq,order_parking_address_et.getText().toString().trim()
                    ,order_parking_number_et.getText().toString().trim()
                    ,order_parking_amount_et.getText().toString().trim());
    }

    /**
     * 照片拍完后启用提交按钮
     */
    private void setBtnEnable() {
        // Only ever enables the button; disabling happens in showImg when a slot is still empty,
        // so this cannot re-lock a finished set.
        if(imageChooseFinish) {
            order_submit_photo_tv.setEnabled(true);
            order_submit_photo_tv.setAlpha(1);
            order_submit_photo_tv.setBackgroundResource(R.drawable.open_door_shape_bg);
        }
    }

    /**检查相机权限*/
    private void checkCameraPermissions() {

        // requestEach emits one Permission result for the camera request, and that result decides
        // the branch below.
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(Manifest.permission.CAMERA)//相机权限
            .subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        toCameraActivity();
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        // The null check prevents stacking a second settings dialog on repeated
                        // taps. Both buttons null the field so a later denial can build a new one.
                        if (doubleButtonDialog == null) {
                            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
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
                }
            });

    }

    private void toCameraActivity() {
        // Passes the current slot index to the camera screen; the captured file is expected at
        // directoryPath as img plus that index plus .jpg.
        RouteUtils.startCameraActivity(_mActivity, what,1);
    }
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        // Returning true opts this fragment into the base class's event bus handling, which
        // showImg's subscription relies on.
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "拍照还车";
    }
    /**
     * The event's contents are not read; the slot and file come entirely from what, so this
     * handler fills whichever slot was tapped last.
     */
    @Subscribe
    public void showImg(ShowPhotoEvent event){
        String path = directoryPath + "img"+what+".jpg";
        File newfile = new File(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        //非正方形
        Bitmap mBitmap1 = null;
        // Portrait crop starts at a ninth of the height and ends at row w, since h/9 plus w minus
        // h/9 is w; the slice is a w by w-h/9 strip. Example 1080x1920: rows 213 to 1080.
        // Landscape keeps rows 2/9 to 8/9 of the height.
        if(bitmap.getWidth() < bitmap.getHeight()) {
            mBitmap1 = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/9, bitmap.getWidth(),bitmap.getWidth()-bitmap.getHeight()/9);
        }else{
            mBitmap1 = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/9*2, bitmap.getWidth(),bitmap.getHeight()/9*6);
        }

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),mBitmap1);
        roundedBitmapDrawable.getPaint().setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(15);

        // The index selects both the stored path and the image view, in the same left, right,
        // front, back order as initEvent.
        if(what==0){
            returnVehiclePictures[0]=path;
            order_car_left_img.setImageDrawable(roundedBitmapDrawable);
        }else if (what==1){
            returnVehiclePictures[1]=path;
            order_car_right_img.setImageDrawable(roundedBitmapDrawable);
        }else if (what==2){
            returnVehiclePictures[2]=path;
            order_car_front_img.setImageDrawable(roundedBitmapDrawable);
        }else if (what==3){
            returnVehiclePictures[3]=path;
            order_car_back_img.setImageDrawable(roundedBitmapDrawable);
        }

        // The first empty slot dims the button to 20% opacity, disables it and clears
        // imageChooseFinish. The early return means enabling happens only once all four paths are
        // set.
        for (int i = 0; i < returnVehiclePictures.length; i++) {
            if (TextUtils.isEmpty(returnVehiclePictures[i])) {
                order_submit_photo_tv.setBackgroundResource(R.drawable.open_door_shape_bg);
                order_submit_photo_tv.setAlpha(0.2f);
                order_submit_photo_tv.setEnabled(false);
                imageChooseFinish = false;
                return;
            }
        }
        imageChooseFinish = true;
        setBtnEnable();
    }
}
