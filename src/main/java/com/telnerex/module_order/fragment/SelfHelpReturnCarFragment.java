/*
 * Lets the user photograph the car for a self-service return, showing up to six photos in a
 * three-column grid. An empty string in the displayed list stands for the add-photo cell. initView
 * reads the arguments, preloads photos already attached to the order and prepares the photo
 * directory. Tapping the add cell asks for camera permission and starts the camera, which writes
 * to cameraPath. onActivityResult then compresses that image into a new file and appends it. The
 * finish button hands photoList to the presenter, which drives the progress dialog and then calls
 * finishFragment. finishFragment either opens ReturnCarFragment or goes back and posts
 * ChangeBackReturnStatus.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.SelfHelpReturnCarAdapter;
import com.telnerex.module_order.mvp.presenter.SelfHelpReturnCarPresenter;
import com.telnerex.module_order.mvp.view.SelfHelpReturnCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照还车Fragment
 */
@Route(path = "/order/selfhelp_returncar")
public class SelfHelpReturnCarFragment extends BaseMvpFragment<SelfHelpReturnCarView, SelfHelpReturnCarPresenter>
        implements SelfHelpReturnCarView {

    private CustomDialog custom;

    private Dialog customDialog;

    /**
     * 还车说明
     */
    private TextView tvSelfReturnMessage;

    /**
     * 照片列表
     */
    private RecyclerView takePhotoRl;

    /**
     * 完成拍摄
     */
    private TextView returnCar;

    /**
     * 拍摄图片
     */
    private SelfHelpReturnCarAdapter adapter;

    /**
     * Real photo paths only, taken from the order or compressed captures; this is the list that
     * gets submitted.
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * The adapter's list: photoList plus a trailing "" add cell while fewer than six photos exist.
     */
    private List<String> allPhotoList = new ArrayList<>();

    /**
     * Both the raw camera files and the compressed copies are written here, and the directory is
     * passed to deleteFile on entry and again after submission.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/" + "selfhelpphoto" + "/";

    private TextView freeTimeAmount;

    private OrderInfo orderInfo;

    private String orderSeq;

    private ConfirmReturn confirmReturn;

    /**
     * Stays -1 when the caller's bundle has no value for it.
     */
    private int lastReturnShopSeq = -1;

    private boolean needReturn;

    /**
     * Set just before the camera is launched and read in onActivityResult as the source of the
     * compressed copy.
     */
    private String cameraPath;

    private String photoPath;

    /**
     * The bundle keys written here must match the ones initView reads back.
     */
    public static SelfHelpReturnCarFragment newInstance(OrderInfo orderInfo,
                                                        ConfirmReturn confirmReturn, int lastReturnShopSeq,boolean needReturn) {
        SelfHelpReturnCarFragment fragment = new SelfHelpReturnCarFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderInfo", orderInfo);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putInt("lastReturnShopSeq", lastReturnShopSeq);
        args.putBoolean("needReturn", needReturn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SelfHelpReturnCarPresenter initPresenter() {
        return new SelfHelpReturnCarPresenter(_mActivity, this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fregment_self_return_car;
    }

    @Override
    public void initView(View rootView) {
        tvSelfReturnMessage = (TextView) rootView.findViewById(R.id.tv_self_return_message);
        takePhotoRl = (RecyclerView) rootView.findViewById(R.id.take_photo_rl);
        freeTimeAmount = (TextView) rootView.findViewById(R.id.free_time_amount);
        returnCar = (TextView) rootView.findViewById(R.id.return_car);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        takePhotoRl.setLayoutManager(gridLayoutManager);
        adapter = new SelfHelpReturnCarAdapter();
        takePhotoRl.setAdapter(adapter);
        Bundle bundle = getArguments();
        if(bundle != null){
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            if(orderInfo != null){
                orderSeq = orderInfo.getOrderSeq();
                // Photos already on the order are preloaded and enable the finish button. For
                // example, 4 pictures give 5 displayed entries (4 plus the add cell), while 6
                // pictures give 6 entries and no add cell.
                String[] pictures = orderInfo.getReturnVehicleInfoDto().getSelfHelpPictures();
                if(pictures != null && pictures.length > 0){
                    for (int i = 0; i < pictures.length; i ++){
                        photoList.add(pictures[i]);
                    }
                    allPhotoList.clear();
                    allPhotoList.addAll(photoList);
                    if(photoList.size() < 6){
                        allPhotoList.add("");
                    }
                    adapter.notifyData(allPhotoList);
                    returnCar.setEnabled(true);
                    returnCar.setAlpha(1);
                }else{
                    // With no prior photos, only the add cell is shown and the button state is
                    // left as the layout defines it.
                    allPhotoList.add("");
                    adapter.notifyData(allPhotoList);
                }
            }else{
                allPhotoList.add("");
                adapter.notifyData(allPhotoList);
            }
            confirmReturn = (ConfirmReturn) bundle.getSerializable("confirmReturn");
            if(confirmReturn != null){
                if(!TextUtils.isEmpty(confirmReturn.getSelfHelpReturnRemark())){
                    tvSelfReturnMessage.setText(confirmReturn.getSelfHelpReturnRemark());
                }
                // The reduction time is shown with a minutes suffix, and the remark is replaced
                // only when it is non-empty.
                freeTimeAmount.setText(confirmReturn.getSelfHelpReturnReduceTime() + "分钟");
            }
            lastReturnShopSeq = bundle.getInt("lastReturnShopSeq", -1);
            needReturn = bundle.getBoolean("needReturn");

        }
        if(presenter != null){
            // The directory is created first so that the camera can write into it, and is then
            // passed to deleteFile, the same call finishFragment makes after upload.
            presenter.creatDir(directoryPath);
            presenter.deleteFile(directoryPath);
        }

        returnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
               if(presenter != null){
                   // photoList is sent rather than allPhotoList, so the "" add cell never reaches
                   // the presenter.
                   presenter.filterPhoto(photoList, orderSeq);
               }
            }
        });
        adapter.setOnItemClick(new SelfHelpReturnCarAdapter.OnItemClick() {

            @Override
            public void addPhototClickEvent() {
                // requestEach emits one Permission result per requested permission, which here is
                // only CAMERA.
                new RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    try {
                                            //设置图片的路径
                                            cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
                                            File file = new File(cameraPath);  //需要保存图片的路径
                                            if(!file.exists()){
                                               file.createNewFile(); //创建储存图片的文件
                                            }
                                            //创建intent对象使用系统自带的拍照功能
                                            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            Uri imageUri;
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Log.d("take phone","APPLICATION_ID :" + AppInfoUtil.getAppPackageName(_mActivity)
                                                        + ".fileProvider  file:" + file.getAbsolutePath());
                                                imageUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity)+".fileProvider",file); //获取Uri
                                            }else{
                                                imageUri = Uri.fromFile(new File(cameraPath));
                                            }
                                            //将uri设置为存储位置
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                                            //启动相机
                                            startActivityForResult(intent, 1000);
                                    } catch (Exception e) {
                                       e.printStackTrace();
                                       showMessage("无法打开相机");
                                    }
                                }else if (!permission.shouldShowRequestPermissionRationale){
                                    showMessage("需要相机权限，请到设置打开");
                                }
                            }
                        });


            }

            @Override
            public void deletePhototClickEvent(int position, String path) {
                // The photo is removed by value, which removes the first equal path. The displayed
                // list is rebuilt from photoList and always ends with the add cell.
                photoList.remove(path);
                allPhotoList.clear();
                allPhotoList.addAll(photoList);
                allPhotoList.add("");
                adapter.notifyData(allPhotoList);
                // The finish button is disabled again once no photos remain.
                if(photoList.size() == 0){
                    returnCar.setEnabled(false);
                    returnCar.setAlpha(0.5f);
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
    public void showProgressDialog(String title) {
        // A new dialog is created on each call, and hideProgressDialog dismisses only the most
        // recently created one.
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(_mActivity, "上传中...");
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // customDialog is still null if the progress dialog was never shown.
        if(customDialog != null){
            customDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture for request 1000 is handled; cancelling leaves the list
        // unchanged.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
            photoPath = directoryPath + System.currentTimeMillis() + ".jpg";
            // A compressed copy is written to a second timestamped path, and that copy, not the
            // camera file, is what gets listed and submitted.
            Tools.compressPhoto(cameraPath, 1000.0f, 800.0f, photoPath);
            photoList.add(photoPath);
            allPhotoList.clear();
            allPhotoList.addAll(photoList);
            // For example, the fifth photo gives 6 entries (5 plus the add cell). The sixth photo
            // gives 6 entries with no add cell, so no further capture can start.
            if(photoList.size() < 6){
                allPhotoList.add("");
            }
            adapter.notifyData(allPhotoList);
            returnCar.setEnabled(true);
            returnCar.setAlpha(1);
        }
    }

    @Override
    public void finishFragment(OrderInfo orderInfo) {
        // The order passed at creation is kept when the presenter supplies null.
        if(orderInfo != null){
            this.orderInfo = orderInfo;
        }
        if(presenter != null){
            presenter.deleteFile(directoryPath);
        }
        // needReturn selects the exit path: replace this fragment with ReturnCarFragment, or leave
        // it and notify listeners through the bus.
        if(needReturn){
            startWithPop(ReturnCarFragment.newInstance(this.orderInfo, lastReturnShopSeq,confirmReturn,""));
        }else{
            _mActivity.onBackPressed();
            // The status event is posted after navigating back, and it carries the latest
            // orderInfo along with the original confirmReturn and lastReturnShopSeq.
            BusManager.getBus().post(new ChangeBackReturnStatus(this.orderInfo, confirmReturn, false, "", lastReturnShopSeq));
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "拍照还车";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
