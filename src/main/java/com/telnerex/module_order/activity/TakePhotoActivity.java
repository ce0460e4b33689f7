/*
 * Runs the return-by-photo step of an order: the user fills four slots (left, right, front, back)
 * with camera shots, then uploads them and submits the result. Tapping a slot sets `what` and,
 * once camera permission is granted, opens the camera route. The photo for that slot is then read
 * back in showImg when a ShowPhotoEvent arrives. Submitting asks the presenter for a temporary
 * token; setSTStoke builds the OSS client and ossUpload sends the files one at a time. The handler
 * then joins the resulting keys and calls the presenter, and success or skip posts
 * TakePhotoReturnCarEvent with the order number before closing.
 */
package com.telnerex.module_order.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.event.TakePhotoReturnCarEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.TakePhotoPresenter;
import com.telnerex.module_order.mvp.view.TakePhotoView;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/order/takephoto")

public class TakePhotoActivity extends BaseMvpActivity<TakePhotoView, TakePhotoPresenter> implements TakePhotoView {
    private LinearLayout ly_take_skip;
    private ImageView img_car_left;
    private ImageView img_car_right;
    private ImageView img_car_front;
    private ImageView img_car_back;
    private TextView tv_submit_take_photo;
    private TextView tv_take_photo_skip;
    private TextView btn_submit_take_photo;//提交按钮
    /**
     * Index of the slot being photographed; showImg trusts it to still match the slot that opened
     * the camera, because the event carries no slot of its own.
     */
    private int what = 0; //left  0 ；right 1 ；front 2；back 3
    /**
     * Working folder for captured shots; it is emptied on open, on skip and after a successful
     * submit, so leftovers from an earlier order are never picked up.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/takephoto/";
    private String orderSeq;
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Always four entries in slot order. Each holds an empty string, a local file path, a path
     * passed in by the caller, or, after upload, the part of the object key after its first slash.
     */
    private String[] returnVehiclePictures = null;
    /**
     * Work queue for ossUpload; each finished or skipped entry is removed from its head until it
     * is empty.
     */
    private ArrayList<String> choosepicList = new ArrayList<>();
    private OSSClient oss;
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String targetPath;
    /**
     * Comma-joined picture list built by the handler and sent to the presenter.
     */
    private StringBuffer buffer = null;
    /**
     * Key of the upload in flight; onSuccess reads it back, which works because uploads run one
     * after another.
     */
    private String objectKey;
    private String env;
    private CustomDialog custom;
    private Dialog uploadDiaolog;
    private LinearLayout take_photo_back;
    private View view;
    private TextView title_tv;
    private int reduceTime;
    private TextView tv_reduceTime1;
    private TextView tv_reduceTime2;


    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public TakePhotoPresenter initPresenter() {
        return new TakePhotoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo;
    }


    /**
     * Sets up the screen in one of two modes, chosen by the "picbundle" extra. With fewer than
     * four pictures (or none), all four slots start empty and the submit button shows. With four
     * or more, those pictures are shown and the skip/submit row shows instead.
     */
    @Override
    public void initView(android.os.Bundle savedInstanceState) {
        // The folder is created if missing and then cleared, so only photos taken in this session
        // end up in returnVehiclePictures.
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        deleteFileFromPath(dir);
        custom = new CustomDialog();
        uploadDiaolog = custom.loadingDialog(this, "上传中...");
        view = findViewById(R.id.my_toolbar_rl);
        take_photo_back = (LinearLayout) view.findViewById(R.id.back_ll);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText("拍照还车");

        ly_take_skip = findViewById(R.id.ly_take_skip);
        img_car_left = findViewById(R.id.img_car_left);
        img_car_right = findViewById(R.id.img_car_right);
        img_car_front = findViewById(R.id.img_car_front);
        img_car_back = findViewById(R.id.img_car_back);
        btn_submit_take_photo = findViewById(R.id.btn_submit_take_photo);
        tv_submit_take_photo = findViewById(R.id.tv_submit_take_photo);
        tv_take_photo_skip = findViewById(R.id.tv_take_photo_skip);
        tv_reduceTime1 = findViewById(R.id.tv_reduceTime1);
        tv_reduceTime2 = findViewById(R.id.tv_reduceTime2);

        Bundle bundle = getIntent().getBundleExtra("picbundle");

        if (bundle != null) {
            orderSeq = bundle.getString("orderSeq");
            String[] pics = bundle.getStringArray("pics");

            reduceTime = bundle.getInt("reduceTime");

            // The fresh-photo mode: a null or short array means no usable pictures, so all four
            // slots become empty strings. Both showImg's completeness check and ossUpload's skip
            // rule depend on that.
            if (pics == null || pics.length < 4) {
                btn_submit_take_photo.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the minute count in green; with reduceTime 10 the
                // highlighted part reads "10分钟".
                String text = "拍照还车，将减免<font color=\"#38b43c\">" + reduceTime + "分钟</font>用车时间";
                tv_reduceTime1.setText(Html.fromHtml(text));
                ly_take_skip.setVisibility(View.GONE);
                tv_reduceTime2.setVisibility(View.GONE);
                returnVehiclePictures = new String[]{"", "", "", ""};
                Log.e("bundle2", "bundle2");
            } else {
                // Review mode keeps the caller's array, so later shots overwrite slots in place
                // and untouched slots keep the given paths.
                returnVehiclePictures = pics;
                tv_reduceTime1.setVisibility(View.GONE);
                btn_submit_take_photo.setVisibility(View.GONE);
                ly_take_skip.setVisibility(View.VISIBLE);
                tv_reduceTime2.setVisibility(View.VISIBLE);
                String text = "拍照还车，将减免<font color=\"#38b43c\">" + reduceTime + "分钟</font>用车时间";
                tv_reduceTime2.setText(Html.fromHtml(text));

                // Only the first four entries are shown; any extra ones are kept in the array and
                // still joined on submit.
                showUriImgae(pics[0], img_car_left, 0);
                showUriImgae(pics[1], img_car_right, 1);
                showUriImgae(pics[2], img_car_front, 2);
                showUriImgae(pics[3], img_car_back, 3);
                Log.e("bundle1", "bundle1");
            }
        } else {
            Log.e("bundle1", "null");
        }


        take_photo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The four slot listeners differ only in the index stored in `what` before the permission
        // check.
        img_car_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                what = 0;
                checkCameraPermissions();

            }
        });

        img_car_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                what = 1;
                checkCameraPermissions();
            }
        });

        img_car_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                what = 2;
                checkCameraPermissions();
            }
        });

        img_car_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                what = 3;
                checkCameraPermissions();
            }
        });

        // Both submit controls start the same chain: show the loading dialog, then fetch a token;
        // the upload itself begins in setSTStoke.
        btn_submit_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadDiaolog.show();
                presenter.getSTStoken("3");
            }
        });

        tv_submit_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadDiaolog.show();
                presenter.getSTStoken("3");
            }
        });

        // Skipping drops any local shots and still posts the return-car event for this order, so
        // listeners proceed exactly as after a successful submit.
        tv_take_photo_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFileFromPath(new File(directoryPath));
                TakePhotoReturnCarEvent takePhotoReturnCarEvent = new TakePhotoReturnCarEvent(orderSeq);
                EventBus.getDefault().post(takePhotoReturnCarEvent);
                finish();
            }
        });
    }

    /**
     * Loads a passed-in picture with the image loader and shows it cropped and rounded. The index
     * only picks which car outline shows while loading; any other index leaves options null.
     */
    private void showUriImgae(String uriPath, ImageView imageView, int i) {
        DisplayImageOptions options = null;
        if (i == 0) {
            options =
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.vehicle_pic_carleft)
                            .cacheOnDisk(true)
                            .build();
        } else if (i == 1) {
            options =
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.vehicle_pic_carright)
                            .cacheOnDisk(true)
                            .build();
        } else if (i == 2) {
            options =
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.vehicle_pic_carfront)
                            .cacheOnDisk(true)
                            .build();
        } else if (i == 3) {
            options =
                    new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.vehicle_pic_carback)
                            .cacheOnDisk(true)
                            .build();
        }
        ImageLoader.getInstance().loadImage(uriPath, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                Bitmap bit;
                // Crops by ninths of the height. For a 1600x900 landscape image, the crop starts
                // at row 200 (900/9*2) and keeps 600 rows (900/9*6), the middle two-thirds.
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    //竖图
                    bit = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9 * 2, bitmap.getWidth(), bitmap.getWidth() - bitmap.getHeight() / 9);
                } else {
                    bit = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9 * 2, bitmap.getWidth(), bitmap.getHeight() / 9 * 6);
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bit);
                drawable.getPaint().setAntiAlias(true);
                drawable.setCornerRadius(15);
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    /**
     * Called when the camera flow reports a new photo. It decodes img<what>.jpg from the working
     * folder, crops and rounds it, and stores the path in the matching slot. It then enables the
     * submit button only when all four slots are non-empty.
     */
    @Subscribe
    public void showImg(ShowPhotoEvent showPhotoEvent) {
        String path = directoryPath + "img" + what + ".jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        Bitmap bit;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            //竖图
            bit = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9, bitmap.getWidth(), bitmap.getWidth() - bitmap.getHeight() / 9);
        } else {
            bit = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 9 * 2, bitmap.getWidth(), bitmap.getHeight() / 9 * 6);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bit);
        drawable.getPaint().setAntiAlias(true);
        drawable.setCornerRadius(15);

        // The stored path is the file just decoded, so ossUpload later uploads exactly what the
        // user saw.
        if (what == 0) {
            returnVehiclePictures[0] = path;
            img_car_left.setImageDrawable(drawable);
        } else if (what == 1) {
            returnVehiclePictures[1] = path;
            img_car_right.setImageDrawable(drawable);
        } else if (what == 2) {
            returnVehiclePictures[2] = path;
            img_car_front.setImageDrawable(drawable);
        } else if (what == 3) {
            returnVehiclePictures[3] = path;
            img_car_back.setImageDrawable(drawable);
        }
        // The first empty slot dims and disables the button and returns early; the enabled state
        // is reached only when none of the four is empty.
        for (int i = 0; i < returnVehiclePictures.length; i++) {
            if (TextUtils.isEmpty(returnVehiclePictures[i])) {
                btn_submit_take_photo.setBackgroundResource(R.drawable.open_door_shape_bg);
                btn_submit_take_photo.setAlpha(0.2f);
                btn_submit_take_photo.setEnabled(false);
                return;
            }
        }
        btn_submit_take_photo.setEnabled(true);
        btn_submit_take_photo.setAlpha(1f);
        btn_submit_take_photo.setBackgroundResource(R.drawable.open_door_shape_bg);

    }


    @Override
    public void showProgressDialog(String message) {

    }


    /**
     * Passes the current slot index to the camera route, which is how the shot is tied to a slot.
     */
    private void toCameraActivity() {
        RouteUtils.startCameraActivity(this, what, 0);
    }

    @Override
    public void hideProgressDialog() {

    }


    /**
     * Presenter success callback for the final submit. It closes the dialog, removes the local
     * shots, finishes, and posts the return-car event. finish() only schedules closing, so the
     * post after it still runs.
     */
    @Override
    public void submitReturnCarPhoto(String s) {
        if (uploadDiaolog != null && uploadDiaolog.isShowing()) {
            uploadDiaolog.dismiss();
        }
        Toast.makeText(TakePhotoActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
        deleteFileFromPath(new File(directoryPath));
        finish();
        TakePhotoReturnCarEvent takePhotoReturnCarEvent = new TakePhotoReturnCarEvent(orderSeq);
        EventBus.getDefault().post(takePhotoReturnCarEvent);
    }

    /**
     * Stores the temporary OSS credentials and target settings from the token response, then
     * starts the upload at once. This is the only path that calls initOss.
     */
    @Override
    public void setSTStoke(STStokenBean bean) {
        accsessKeyId = bean.getAccsessKeyId();
        accsessKeySecret = bean.getAccsessKeySecret();
        stsToken = bean.getStsToken();
        bucketName = bean.getBucketName();
        endpoint = bean.getEndpoint();
        targetPath = bean.getTargetPath();
        env = bean.getEnv();
        initOss();
    }

    /**
     * Any presenter error message also ends the loading state, so the user can tap submit again.
     */
    @Override
    public void showMessage(String msg) {
        if (uploadDiaolog != null && uploadDiaolog.isShowing()) {
            uploadDiaolog.dismiss();
        }
        Toast.makeText(TakePhotoActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setServiceFail() {

    }

    /**
     * Deletes only the direct children of the folder. list() returns null when the path is not a
     * readable directory, and then nothing happens.
     */
    private void deleteFileFromPath(File photoDir) {
        String[] list = photoDir.list();
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                File file = new File(photoDir, list[i]);
                file.delete();
            }
        }
    }

    /**
     * Builds a client from the token credentials with 15 s connect and socket timeouts, up to 8
     * concurrent requests and 2 retries. It then queues all four slot entries, including empty
     * ones, for ossUpload to filter.
     */
    private void initOss() {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(this, endpoint, credentialProvider, conf);
        choosepicList.clear();
        for (int i = 0; i < returnVehiclePictures.length; i++) {
            choosepicList.add(returnVehiclePictures[i]);
        }
        ossUpload(choosepicList);

    }

    /**
     * Uploads the queue head, then recurses from the success callback, so files go one at a time
     * in slot order. An empty queue signals message 1 (all done). Empty entries and paths that are
     * not existing files are dropped without upload, so their slots keep their old value. A
     * failure posts message 2 and stops; later files are not sent.
     */
    private void ossUpload(final List<String> urls) {
        if (urls.size() <= 0) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            return;
        }
        final String url = urls.get(0);
        if (TextUtils.isEmpty(url)) {
            urls.remove(0);
            ossUpload(urls);
            return;
        }
        File tempFile = new File(url);
        if (!tempFile.exists()) {
            urls.remove(0);
            ossUpload(urls);
            return;
        }
        String suffix = "";
        if (tempFile.isFile()) {
            // Keeps the extension with its dot, e.g. ".jpg" for img0.jpg.
            suffix = tempFile.getName().substring(tempFile.getName().lastIndexOf("."));
        }
        // The key joins env, targetPath, the order number and the current time in milliseconds.
        // The timestamp keeps keys for the same order distinct, since uploads run in sequence.
        objectKey = env + targetPath + orderSeq + "/" + System.currentTimeMillis() + suffix;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, url);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // Keeps everything after the first slash; for a key like "a/b/c.jpg" this gives
                // "b/c.jpg". With no slash, indexOf gives -1 and the whole key is kept.
                int index = objectKey.indexOf("/") + 1;
                String substr = objectKey.substring(index, objectKey.length());
                // Replaces only the first slot holding this path. If two slots held the same path,
                // the second upload would not find it, since the first slot has already been
                // rewritten.
                for (int i = 0; i < returnVehiclePictures.length; i++) {
                    if (url.equals(returnVehiclePictures[i])) {
                        returnVehiclePictures[i] = substr;
                        break;
                    }
                }
                urls.remove(0);
                ossUpload(urls);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failure is reported through the handler rather than directly, so the toast and
                // dialog work happen on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                }

            }
        });

    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper. Upload callbacks hand their outcome over here before touching views or the
     * presenter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //上传图片成功
                    buffer = new StringBuffer();
                    // Every slot is appended with a trailing comma, e.g. "k0,k1,k2,k3,". trim()
                    // removes only whitespace, so the final comma stays.
                    for (int i = 0; i < returnVehiclePictures.length; i++) {
                        buffer.append(returnVehiclePictures[i] + ",");
                    }
                    presenter.submitReturnVehiclePicture(orderSeq, buffer.toString().trim());
                    break;
                case 2:
                    //上传图片失败
                    Toast.makeText(TakePhotoActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
                    if (uploadDiaolog != null && uploadDiaolog.isShowing()) {
                        uploadDiaolog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Requests camera permission and opens the camera only if it is granted. If it is denied with
     * "don't ask again" (no rationale), one settings dialog is shown. Non-null doubleButtonDialog
     * stops repeat taps from stacking dialogs. Either button clears it so a later denial can show
     * it again. A denial that still allows a rationale does nothing.
     */
    private void checkCameraPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    toCameraActivity();
                } else {
                    if (!permission.shouldShowRequestPermissionRationale&&doubleButtonDialog==null) {
                        doubleButtonDialog = new DoubleButtonDialog(TakePhotoActivity.this, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                if (doubleButtonDialog != null) {
                                    doubleButtonDialog.dismiss();
                                    doubleButtonDialog = null;
                                }
                                DeviceUtil.gotoSetting(TakePhotoActivity.this);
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
}
