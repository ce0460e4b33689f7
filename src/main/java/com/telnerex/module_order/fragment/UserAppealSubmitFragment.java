/*
 * Hosts a bridged web page where a user files an appeal on an order, and feeds it photos taken or
 * picked natively. initView reads orderSeq and orderAmount from the arguments, and callJs sends
 * them with the token to the page and registers handlers for going back and for asking for an
 * image. An image request opens a bottom sheet that either launches the camera into a timestamped
 * file or opens a content picker. When a HomeDeliverImagePathEvent arrives on the bus, compressImg
 * shrinks that file into apply.jpg on one background thread, decodes it into the shared bitmap
 * field and posts message 1, so the main-thread handler can base64-encode it and pass it to the
 * page. onCreate registers with the bus and builds the dialog and executor, and onDestroy undoes
 * the bus registration and the executor.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.HomeDeliverImagePathEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this router path so other modules can open the screen by path string.
 */
@Route(path = "/order/User/Cancel/Appeal")
public class UserAppealSubmitFragment extends BaseJsWebFragment {


    private LinearLayout webviewLL;
    private String orderSeq;
    private String orderAmount;
    /**
     * Latest decoded image: written by the compress worker, then read and cleared on the main
     * thread; uploadData snapshots it so the callback only recycles the bitmap it actually sent.
     */
    private Bitmap bitmap;
    /**
     * Working folder for camera shots and apply.jpg; it ends with a slash so file names can be
     * appended directly, and onCreate deletes its files each time the fragment is created.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/applyshop/";

    /**
     * Set just before the camera is launched and read again when a REQUEST_CAMERA event arrives,
     * since that event carries no path of its own.
     */
    private String cameraPath;

    private Dialog applyShop_dialog;

    /**
     * Request codes passed to startActivityForResult and compared with the type of the incoming
     * image event, so the two values must stay distinct.
     */
    private int CHOOSE_PICTURE = 1000;
    private int REQUEST_CAMERA = 1001;
    private DoubleButtonDialog doubleButtonDialog;


    /**
     * Packs the order keys into the arguments; initView reads them back under the same key
     * strings.
     */
    public static UserAppealSubmitFragment newInstance(String orderSeq, String orderAmount) {
        UserAppealSubmitFragment f = new UserAppealSubmitFragment();
        Bundle bundle = new Bundle();

        bundle.putString("orderSeq", orderSeq);
        bundle.putString("orderAmount", orderAmount);

        f.setArguments(bundle);
        return f;
    }


    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, so message 1 from the compress worker moves the upload onto that thread; a null
     * bitmap (a failed decode) skips the upload.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (bitmap != null) uploadData();
                    break;
            }
        }
    };

    /**
     * Base64-encodes the snapshot and sends it as JSON to the page's responseNativeCamera handler,
     * together with isNetWork set to "0" when a network is available and to "-1" otherwise.
     */
    private void uploadData() {
        boolean i = Tools.isNetworkAvailable(_mActivity);
        // A local reference, so an image decoded after this point is neither recycled nor cleared
        // by this upload's callback.
        final Bitmap sent = bitmap;
        byte[] imgData = Tools.getBitmapByte(sent);
        String data = Base64.encodeToString(imgData, Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("imgData", data);
        if (i) {
            map.put("isNetWork", "0");
        } else {
            map.put("isNetWork", "-1");
        }
        Gson gson = new Gson();
        String json = gson.toJson(map);
        mBridgeWebView.callHandler("responseNativeCamera", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Once the page answers, the sent bitmap is recycled; the field is cleared only if
                // it still points at that same bitmap and not at a newer one.
                if (sent != null && !sent.isRecycled()) {
                    sent.recycle();
                    if (bitmap == sent) bitmap = null;
                }
            }
        });
    }

    /**
     * A single worker, so compress jobs run one at a time in submission order and never write
     * apply.jpg at the same moment.
     */
    private ExecutorService mSingleThreadExecutor;

    /**
     * The folder is created if missing and emptied before the dialog and executor are built; later
     * camera and compress steps write into it and rely on both objects existing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusManager.getBus().register(this);
        File file = new File(directoryPath);
        if (!file.exists()) file.mkdirs();
        deleteFileFromPath(file);
        initDialog();
        initExecutorService();
    }

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "rejectVehicleNative");
    }


    @Override
    public int getLayoutId() {
        return R.layout.order_user_cancel_appeal;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    /**
     * Sends token, orderSeq and orderAmount to the page through requestNativeInfo; the order
     * values are the ones initView read from the arguments.
     */
    @Override
    public void callJs() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(_mActivity));
        map.put("orderSeq", orderSeq);
        map.put("orderAmount", orderAmount);
        Gson gson = new Gson();
        String json = gson.toJson(map);


        mBridgeWebView.callHandler("requestNativeInfo", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

        // backNative leaves the screen through the activity's back handling and then posts
        // RefreshOrderEvent(false) on the bus.
        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                _mActivity.onBackPressed();
                BusManager.getBus().post(new RefreshOrderEvent(false));
            }
        });

        // requestCameraUpdateImage only opens the picker sheet if it isn't already showing; the
        // chosen image comes back later through the bus event and uploadData, not through this
        // callback.
        mBridgeWebView.registerHandler("requestCameraUpdateImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                if (applyShop_dialog != null) {
                    if (!applyShop_dialog.isShowing()) {
                        applyShop_dialog.show();
                    }
                }
            }
        });


    }


    /**
     * With no arguments both order fields stay null; webviewLL must be found here because
     * getWebViewParent returns it.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderSeq = bundle.getString("orderSeq");
            orderAmount = bundle.getString("orderAmount");
        }
        webviewLL = (LinearLayout) view.findViewById(R.id.user_appeal_wb_ll);

    }



    /**
     * Deletes each entry directly inside the folder without recursing, so a subfolder that isn't
     * empty stays; a null or empty listing does nothing.
     */
    private void deleteFileFromPath(File file) {
        String[] filelist = file.list();
        if (filelist == null || filelist.length <= 0) {
        } else
            for (int i = 0; i < filelist.length; i++) {
                File file2 = new File(file, filelist[i]);
                file2.delete();
            }
    }

    /**
     * Builds the bottom sheet once, with camera, gallery and cancel choices; every later image
     * request reuses this same dialog.
     */
    private void initDialog() {
        applyShop_dialog = new Dialog(_mActivity, R.style.MyDialog);
        View view2 = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        applyShop_dialog.setContentView(view2);
        applyShop_dialog.setCancelable(true);
        applyShop_dialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        applyShop_dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView order_take_photo_tv = (TextView) view2.findViewById(R.id.order_take_photo_tv);
        TextView order_picture_tv = (TextView) view2.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = (TextView) view2.findViewById(R.id.order_cancle_tv);
        //拍照
        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                rxPermissions.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // Camera route: a new timestamped file is created first so the
                                // camera app has a target, and its path is kept in cameraPath for
                                // the returning event.
                                if (permission.granted) {
                                    try {
                                        cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";

                                        File file = new File(cameraPath);

                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //兼容android7.0 使用共享文件的形式
                                        Uri uri = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(_mActivity) +
                                                    ".fileProvider" + "  file:" + file.getAbsolutePath());
                                            uri = FileProvider.getUriForFile(_mActivity,
                                                    AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
                                        } else uri = Uri.fromFile(file);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //输出文件
                                        // Started from the host activity, so the result goes to
                                        // the activity's onActivityResult rather than to this
                                        // fragment's.
                                        _mActivity.startActivityForResult(intent, REQUEST_CAMERA);
                                        applyShop_dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // With no rationale to show (permanently denied), the sheet
                                    // closes and a prompt offers the system settings, built only
                                    // if none is held; a plain denial just closes the sheet.
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        applyShop_dialog.dismiss();
                                        if (doubleButtonDialog == null) {
                                            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                                @Override
                                                public void clickSure() {
                                                    // Both buttons drop the reference, so the next
                                                    // permanent denial builds a fresh prompt instead of
                                                    // being blocked by the null check.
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
                                    } else {
                                        applyShop_dialog.dismiss();
                                    }
                                }
                            }
                        });
            }
        });

        //选取图片的点击事件
        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Gallery route: asks any app for an openable image; the result is reported back
                // under the CHOOSE_PICTURE code.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", true);

                _mActivity.startActivityForResult(intent, CHOOSE_PICTURE);
                applyShop_dialog.dismiss();
            }
        });

        //取消选择图片方式的点击事件
        order_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                applyShop_dialog.dismiss();
            }

        });
    }


    private void initExecutorService() {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }


    /**
     * A CHOOSE_PICTURE event carries its own path, while REQUEST_CAMERA falls back to the
     * cameraPath saved at launch; any other type is ignored.
     */
    @Subscribe
    public void getSelectImgPath(HomeDeliverImagePathEvent imagePathEvent) {
        if (imagePathEvent.getType() == CHOOSE_PICTURE) {
            String imgPath = imagePathEvent.getImgPath();
            compressImg(imgPath);
        } else if (imagePathEvent.getType() == REQUEST_CAMERA) {
            compressImg(cameraPath);
        }
    }

    /**
     * Every image, whatever its source, is compressed into the same apply.jpg, so a later job
     * overwrites an earlier one; the single-thread executor keeps these writes in order.
     */
    private void compressImg(final String imgpath) {
        //开启压缩图片线程
        mSingleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // An existing apply.jpg is swapped for an empty file before the compressor writes
                // into it.
                File localFile = new File(directoryPath + "apply.jpg");
                if (localFile.exists()) {
                    try {
                        localFile.delete();
                        localFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Tools.compressPhoto(imgpath, 800, 600, directoryPath + "apply.jpg");
                // The bitmap field is assigned on the worker thread, and the message that follows
                // hands it to the handler's thread for upload.
                bitmap = BitmapFactory.decodeFile(directoryPath + "apply.jpg");
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Unregisters from the bus to match onCreate; shutdown lets queued compress jobs finish but
     * accepts no new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getBus().unregister(this);
        if (mSingleThreadExecutor != null) {
            mSingleThreadExecutor.shutdown();
        }
        if (applyShop_dialog != null) {
            applyShop_dialog = null;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "用户申诉";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
