/*
 * Runs the face-verification step: the start button checks camera permission, then opens
 * MotionLivenessActivity, and the best frame it returns is saved as face.jpg under the app's
 * internal files directory. setImgArguments puts that single file in listPath, initOssData fetches
 * temporary storage credentials, initOss builds a client and ossUpload works through the list.
 * When the upload finishes, message 4 on the handler sends the stored object path, the liveness
 * delta and the file to the server. Server code 0 leads to queryUserInfo and the finish screen,
 * and code 2 offers a retry or profile editing. One loading dialog, customDialog, spans this whole
 * chain and is dismissed on its failure and completion branches.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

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
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.dialog.IdentityDialog;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.CouponInfo;
import com.renrirex.isv.app.domain.DriveInfo;
import com.renrirex.isv.app.domain.OssPath;
import com.renrirex.isv.app.domain.SaicDataBean;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.bluetooh.ble.Constants;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/app/activity/face")
public class FaceExampleActivity extends MyBaseActivity {
    private CustomDialog custom;
    private TextView contactsphone;
    private LinearLayout deposit_have_back;
    private SharedPreferences ps;
    private Dialog customDialog;
    private String token;
    private ImageView img_line2, img_face, img_line3, iv_oval;
    private TextView tv_face_link, tv_drive, tv_finish_passport;
    private Button start_face;
    /**
     * Read from the "page" extra and defaults to 0; the value 1 makes both the back view and the
     * back key open DriveSuccessActivity before finishing.
     */
    private int page;
    private DoubleButtonDialog sportDialog;
    /**
     * Request code passed to startActivityForResult, so onActivityResult only handles results that
     * come back from the liveness screen.
     */
    private final static int PAGE_INTO_LIVENESS = 100;
    private String authId, userName;
    private String mDelta;// 活体检测需要用到的比对因子
    private Map<String, byte[]> mImage;
    private String directoryPath;
    /**
     * Work queue for ossUpload, which removes entries from the head as it handles them, so the
     * list is empty by the time message 4 is posted.
     */
    private ArrayList<OssPath> listPath = new ArrayList<OssPath>();
    /**
     * Keyed by OssPath location; setImgArguments uses location 1 for the face image, and message 4
     * reads key 1 back as faceRecognitionPic.
     */
    private Map<Integer, String> ossPath = new HashMap<Integer, String>(); // 上传oss返回图片地址
    /**
     * Rebuilt by initOss every time new credentials arrive, and used only by ossUpload.
     */
    private OSSClient oss = null;
    private String saicToken;

    // OSS参数
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String targetPath;
    private String env;
    private String objectKey;//网络图片路径
    private CouponInfo couponInfo;
    private DriveInfo driveInfo;
    private String msg;
    private String uuid;
    /**
     * Request code for the camera permission request, checked again in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;
    public static int FACE_LINK = 103;
    /**
     * Set in onCreate; onDestroy clears it only when it still points at the activity being
     * destroyed.
     */
    public static FaceExampleActivity instance = null;

    /**
     * Created on the main thread during construction, so it is bound to the main looper; the
     * storage upload callbacks post messages here so that dialogs and toasts run on the UI thread.
     * Message 4 means the upload finished and 5 means it failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // OSS上传完成，提交人脸照片
                case 4:

                    // saveBitmap only logs write errors, so the image may be missing here; in that
                    // case the submit is skipped and the user is told liveness detection failed.
                    if (new File(directoryPath + "face.jpg")
                            .exists()) {
                        // Multipart upload with the session token, the object path stored under
                        // key 1, the liveness delta and the raw file; the response data is parsed
                        // as CouponInfo.
                        ExHttp.UPLOAD("https://api.example:9120/api/submitFaceRecognitionPic" + Tools.getSign1(FaceExampleActivity.this),
                                new UCallback() {
                                    @Override
                                    public void onProgress(long current, long total, float progress) {
                                        // 进度回调
                                        AppLog.d("percent:" + progress);
                                    }

                                    @Override
                                    public void onFail(int err, String msg) {
                                        AppLog.d("onFail:" + msg);
                                        customDialog.dismiss();
                                    }
                                })
                                .addParam("token", token)
                                .addParam("faceRecognitionPic", ossPath.get(1))  // 人脸照片OSS保存路径
                                .addParam("liveDelta", mDelta)//活体比对因子
                                .addFile("file", new File(directoryPath + "face.jpg"))
                                .addHeaders(ApiUtils.getApiGlobalHeaders(FaceExampleActivity.this)).baseUrl("https://api.example:9120/")
                                .tag("faceupload")
                                .request(new ApiCallback<HttpResult<CouponInfo>>() {
                                    @Override
                                    public void onSuccess(HttpResult<CouponInfo> httpResult) {
                                        // Code 0 keeps the coupon for the finish screen. The
                                        // loading dialog stays up until queryUserInfo dismisses
                                        // it.
                                        if (httpResult.getCode() == 0) {
                                            couponInfo = httpResult.getData();
                                            queryUserInfo();
                                        } else if (httpResult.getCode() == 2) {
                                            // Code 2 means the check was rejected. The dialog's
                                            // confirm button restarts liveness detection, its
                                            // cancel button goes to profile editing, and each
                                            // rejection increments the shared
                                            // Constants.failNumber.
                                            customDialog.dismiss();
                                            final IdentityDialog oneButton = new IdentityDialog(FaceExampleActivity.this,
                                                    "校验失败", httpResult.getMessage() + "", "重新刷脸", "去修改资料", userName, authId);
                                            oneButton.setCancelable(true);
                                            oneButton.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                                                @Override
                                                public void clickSure() {
                                                    oneButton.dismiss();
                                                    startLivenessActivity();

                                                }
                                            });
                                            oneButton.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                                                @Override
                                                public void clickCancle() {
                                                    oneButton.dismiss();
                                                    EditUserInfo();
                                                }
                                            });
                                            oneButton.show();
                                            Constants.failNumber++;
                                        } else {
                                            // Any other code shows the server message as it is.
                                            customDialog.dismiss();
                                            Toast.makeText(FaceExampleActivity.this, httpResult.getMessage() + "", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onFail(HttpResult<CouponInfo> err) {
                                        Toast.makeText(FaceExampleActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                                        customDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        customDialog.dismiss();
                                        if (!TextUtils.isEmpty(errMsg)) {
                                            Toast.makeText(FaceExampleActivity.this, "" + errMsg, Toast.LENGTH_SHORT).show();
                                        }


                                    }

                                });
                    } else {
                        customDialog.dismiss();
                        ToastNoicon.getToastView(FaceExampleActivity.this, "活体检测失败");
                    }
                    break;
                case 5:
                    // Posted by ossUpload's onFailure. The isShowing guard avoids dismissing a
                    // dialog that is already closed.
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    Toast.makeText(FaceExampleActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_example);
        // Ends with a slash because file names such as face.jpg are appended to it directly.
        directoryPath = getFilesDir().getAbsolutePath() + "/dalrebex/jiazhao/";
        custom = new CustomDialog();
        instance = this;
        // One loading dialog instance shared by every async step of the upload and submit chain.
        customDialog = custom.loadingDialog(this, "");

        authId = getIntent().getStringExtra("authId");
        userName = getIntent().getStringExtra("userName");
        page = getIntent().getIntExtra("page", 0);
        ps = getSharedPreferences("count", MODE_PRIVATE);
        // The fallback is the field itself, which is still null at this point, so a missing stored
        // token leaves token null.
        token = ps.getString("token", token);
        // Only passed on to IdentityCertificationActivity by EditUserInfo.
        driveInfo = (DriveInfo) getIntent().getSerializableExtra("driverInfo");
        msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // initVew must run before initEvent, because initEvent attaches listeners to the views it
        // looks up.
        initVew();
        initEvent();
        initSaicToken();
        netWorkWarranty();

    }

    private void netWorkWarranty() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Fetches an access token in the background. The result is stored only when status is 0, and a
     * network error shows the generic exception toast.
     */
    private void initSaicToken() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("token", token);
        ExHttp.RETROFIT().create(AppService.class)
                .getSaicAccessToken(Tools.getGlobalHeaders(this), maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SaicDataBean>() {

                    @Override
                    public void accept(SaicDataBean saicDataBean) throws Exception {
                        if (saicDataBean.getStatus() == 0) {
                            saicToken = saicDataBean.getData();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast_Noicon_Dialog.getToastView(FaceExampleActivity.this, getResources().getString(R.string.onexception));
                    }
                });
    }


    private void initVew() {
        deposit_have_back = (LinearLayout) findViewById(R.id.deposit_have_back);
        contactsphone = (TextView) findViewById(R.id.contactsphone);
        img_line2 = (ImageView) findViewById(R.id.img_line2);
        // Colors the progress indicator to mark the face step as current.
        img_line2.setBackground(getResources().getDrawable(R.drawable.line_green));
        img_face = (ImageView) findViewById(R.id.img_face);
        img_face.setBackground(getResources().getDrawable(R.drawable.face_yes_icon));
        img_line3 = (ImageView) findViewById(R.id.img_line3);
        img_line3.setBackground(getResources().getDrawable(R.drawable.line_green));
        tv_face_link = (TextView) findViewById(R.id.tv_face_link);
        tv_face_link.setTextColor(getResources().getColor(R.color.text_shop_view1));
        tv_drive = (TextView) findViewById(R.id.tv_drive);
        tv_finish_passport = (TextView) findViewById(R.id.tv_finish_passport);
        iv_oval = (ImageView) findViewById(R.id.oval);
        start_face = (Button) findViewById(R.id.start_face);
    }

    private void initEvent() {
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // page 1 sends the user to DriveSuccessActivity, tagged with
                // "activitys"="faceExamp"; the back-key handler does the same.
                if (page == 1) {
                    Intent intent = new Intent(FaceExampleActivity.this, DriveSuccessActivity.class);
                    intent.putExtra("activitys", "faceExamp");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        contactsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Opens the customer-service chat screen.
                UdeskSDKManager.getInstance().entryChat(FaceExampleActivity.this);
            }
        });

        start_face.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Runtime permission checks apply only from Android M. On older versions the
                // camera permission is granted at install time, so liveness detection starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(FaceExampleActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //申请相机权限
                        ActivityCompat.requestPermissions(FaceExampleActivity.this,
                                new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
                    } else {
                        //跳转到人脸识别界面
                        startLivenessActivity();
                    }
                } else {
                    //跳转到人脸识别界面
                    startLivenessActivity();
                }
            }
        });
    }

    /**
     * Requests temporary storage credentials with type "1". Status 0 stores them and starts the
     * upload, -1 shows the message, 1 opens the login screen, and a network error shows the
     * generic exception toast.
     */
    private void initOssData() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("type", "1");
        ApiUtils.getOlderApiRequest().create(AppService.class)
                .getSTSToken(Tools.getGlobalHeaders(FaceExampleActivity.this), maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<OssBean>() {

                    @Override
                    protected void _onNext(OssBean ossBean) {
                        if (ossBean.getStatus() == 0) {
                            accsessKeyId = ossBean.getAccsessKeyId();
                            accsessKeySecret = ossBean.getAccsessKeySecret();
                            stsToken = ossBean.getStsToken();
                            bucketName = ossBean.getBucketName();
                            endpoint = ossBean.getEndpoint();
                            targetPath = ossBean.getTargetPath();
                            env = ossBean.getEnv();
                            // Must follow the field assignments above, because initOss reads them
                            // straight away.
                            initOss();

                        } else if (ossBean.getStatus() == -1) {
                            if (customDialog.isShowing()) {
                                customDialog.dismiss();
                            }
                            Toast.makeText(FaceExampleActivity.this, ossBean.getMessage() + "获取oss接口", Toast.LENGTH_LONG).show();
                        } else if (ossBean.getStatus() == 1) {
                            if (customDialog.isShowing()) {
                                customDialog.dismiss();
                            }
                            Intent intent = new Intent(FaceExampleActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                        Toast.makeText(FaceExampleActivity.this, R.string.onexception, Toast.LENGTH_LONG).show();
                    }
                });
    }

    // OSS初始化
    private void initOss() {
        // Built from the temporary key pair and STS token returned by initOssData.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(FaceExampleActivity.this, endpoint, credentialProvider, conf);
        // Starts on listPath, which setImgArguments filled before it requested the credentials.
        ossUpload(listPath);
    }

    // 上传OSS图片
    private void ossUpload(final List<OssPath> urls) {
        // The base case posts message 4 once nothing is left, including when every entry was
        // skipped; the handler's file-existence check catches that case.
        if (urls.size() <= 0) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
            return;
        }
        // Entries not flagged for upload, entries with an empty path and entries whose file is
        // missing are dropped, and the recursion moves on to the next one.
        boolean isup = urls.get(0).isupload();
        if (!isup) {
            urls.remove(0);
            ossUpload(urls);
            return;
        }
        String url = urls.get(0).getPath();
        if (TextUtils.isEmpty(url)) {
            urls.remove(0);
            ossUpload(urls);
            return;
        }
        File file = new File(url);
        if (!file.exists()) {
            urls.remove(0);
            ossUpload(urls);
            return;
        }
        String endfile = "";
        // The extension runs from the last dot, so "face.jpg" gives ".jpg". A directory keeps an
        // empty suffix.
        if (file.isFile()) {
            endfile = file.getName().substring(file.getName().lastIndexOf("."));
        }
        // OSS存储名称
        objectKey = env + targetPath + authId + "/" + System.currentTimeMillis() + endfile;
        final PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, url);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        // Drops everything up to the first slash, so "dev/face/42/123.jpg" is
                        // stored as "face/42/123.jpg". With no slash, indexOf gives -1 and the
                        // whole key is kept.
                        int i = objectKey.indexOf("/");
                        String imgname = objectKey.substring(i + 1, objectKey.length());
                        // urls and listPath are the same list when the chain starts in initOss, so
                        // the head is the entry just uploaded; removing it and recursing moves to
                        // the next file.
                        ossPath.put(listPath.get(0).getLocation(), imgname);
                        urls.remove(0);
                        ossUpload(listPath);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // A failure stops the chain without handling the remaining entries, and
                        // the handler reports it on the UI thread.
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                });
    }


    /**
     * Package-private so the dialog listener classes in this package can restart detection.
     */
    final void startLivenessActivity() {
        startActivityForResult(new Intent(this, MotionLivenessActivity.class), PAGE_INTO_LIVENESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed liveness results are ignored, and the loading dialog is never shown
        // for them.
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == Activity.RESULT_OK) {
            try {
                // Null data, missing keys, a non-JSON result string or a failed cast all land in
                // the catch, which only logs, so nothing starts.
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                // Kept for the faceRecognitionPic submit in message 4.
                mDelta = bundle.getString("delta");
                Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                // Only the "image_best" frame starts the save-and-upload chain; without it nothing
                // more happens.
                if (images.containsKey("image_best")) {
                    setImgArguments(images.get("image_best"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //更改用户信息
    private void EditUserInfo() {
        // Loads the current user and opens IdentityCertificationActivity: type 1 when isForeign is
        // 0, otherwise 2. isEdit is forced to 1 when driverLicenseInputType is 2, otherwise the
        // server value is used.
        String token = ps.getString("token", "");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        ExHttp.RETROFIT().create(AppService.class).queryUserInfo(Tools.getGlobalHeaders(this), tokenBean)
                .compose(RxHelper.<UserInfoResult>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<UserInfoResult>() {
                    @Override
                    protected void _onNext(UserInfoResult result) {
                        if (result != null) {
                            Intent intent = new Intent(FaceExampleActivity.this, IdentityCertificationActivity.class);
                            if (result.getIsForeign() == 0) {
                                intent.putExtra("type", 1);
                            } else {
                                intent.putExtra("type", 2);
                            }
                            if (result.getDriverLicenseInputType() == 2) {
                                intent.putExtra("isEdit", 1);
                            } else {
                                intent.putExtra("isEdit", result.getIsEdit());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("driverInfo", driveInfo);
                            bundle.putSerializable("infoResult", result);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishes so that leaving the editing screen does not return here.
                            finish();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Toast_Noicon_Dialog.getToastView(FaceExampleActivity.this, message);
                    }
                });

    }

    /**
     * 保存活体检测得到的最优图，并上传到OSS
     * @param bestImage 活体检测中得到的最优图
     */
    private void setImgArguments(byte[] bestImage) {
        // Shown before the synchronous file write so the user sees progress for the whole chain.
        customDialog.show();
        saveBitmap(bestImage);
        // 上传OSS
        OssPath ossPath = new OssPath();
        // Location 1 is the key under which the uploaded path is stored and later read by the
        // handler.
        ossPath.setLocation(1);
        ossPath.setPath(directoryPath + "face.jpg");
        ossPath.setIsupload(true);
        // Clears leftovers from an earlier attempt so that only this image is queued.
        if (listPath != null && listPath.size() != 0) {
            listPath.clear();
        }
        listPath.add(ossPath);
        // Must come after the list is filled, because the credentials callback starts the upload
        // at once.
        initOssData();

    }

    /**
     * 保存bestImage为图片
     */
    public void saveBitmap(byte[] bestImage) {
        // mkdirs creates every missing level of the nested directory path.
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mFile = new File(directoryPath + "face.jpg");
        // Removes the capture from a previous attempt before writing the new bytes.
        if (mFile.exists()) {
            mFile.delete();
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(directoryPath + "face.jpg");
            bos = new BufferedOutputStream(fos);
            bos.write(bestImage);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing the buffered stream flushes it and also closes the file stream beneath it,
            // so the second close has nothing left to release.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    //查询用户信息后进入认证完成界面
    private void queryUserInfo() {
        // Loads the user profile and opens IdentityFinishActivity with faceOrUp="face", passing
        // the couponInfo saved by the submit step. Both branches dismiss the loading dialog.
        String token = ps.getString("token", "");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        ExHttp.RETROFIT().create(AppService.class).queryUserInfo(Tools.getGlobalHeaders(this), tokenBean)
                .compose(RxHelper.<UserInfoResult>handleResult())
                .subscribe(new RxSubscribe<UserInfoResult>() {
                    @Override
                    protected void _onNext(UserInfoResult result) {
                        if (result != null) {
                            Intent intent = new Intent(FaceExampleActivity.this, IdentityFinishActivity.class);
                            intent.putExtra("faceOrUp", "face");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("couponInfo", couponInfo);
                            bundle.putSerializable("info", result);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                        // Dismissed even when the result is null, in which case the user stays on
                        // this screen.
                        customDialog.dismiss();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        customDialog.dismiss();
                        Toast_Noicon_Dialog.getToastView(FaceExampleActivity.this, message);
                    }
                });

    }


    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same routing as the back view's click listener.
                if (page == 1) {
                    Intent intent = new Intent(FaceExampleActivity.this, DriveSuccessActivity.class);
                    intent.putExtra("activitys", "faceExamp");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                // Returns false even after finishing, so the key event is reported as not
                // consumed.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }


    //动态权限申请
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CAMERA_CODE: {
                // 如果取消授权，则grantResults是空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //调用 开始人脸识别
                    startLivenessActivity();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the refresh event every time this screen is destroyed, so the main fragment can
        // reload.
        BusManager.getBus().post(new RefreshMainFragmentEvent());//activity被销毁
        if (sportDialog != null) {
            sportDialog.dismiss();
            sportDialog = null;
        }
        // The guard keeps a newer instance that has already replaced this one from being cleared.
        if (instance == this) {
            instance = null;
        }
    }
}
