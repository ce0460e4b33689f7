/*
 * Lets a user re-submit a driving-licence photo: it shows the profile values passed in, takes a
 * photo with the camera, sends it for OCR and fills the expiry field from the result. On confirm
 * it fetches temporary storage credentials, uploads the compressed photo to Alibaba Cloud OSS and
 * submits the licence fields, with the uploaded object path, to the backend. Results come back to
 * the UI through RxJava main-thread observers and through a Handler whose message codes 4, 5 and
 * 122–124 mean submit, upload failure and the OCR outcomes. Fields such as type, driveInfo,
 * listPath, uploadUrl and objectKey carry state from the camera result through OCR to the upload
 * chain, so a photo must be taken before confirming.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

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
import com.renrirex.carsharing.dialog.TakePhotoDialog;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.DriveInfo;
import com.renrirex.isv.app.domain.IdentityBean;
import com.renrirex.isv.app.domain.SaicDriveInfo;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.dialog.DialogHasTitleOneButton;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.request.UploadRequest;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新驾照页面
 */
public class IdentityUpdataActivity extends MyBaseActivity {
    /**
     * Request code passed to startActivityForResult in startCamera and matched in
     * onActivityResult; both sides read this same field, so they stay in step.
     */
    public static int REQUEST_CAMERA1 = 101;
    private LinearLayout rl_cert_back;//布局
    private UserInfoResult userInfo;
    private TextView tv_cert_contact;//联系客服
    private ImageView img_upload_jiazhao;//上传驾照图片
    private TextView tv_updata_round;//圆圈
    private TextView tv_change_jiazhao;//重新上传
    private TextView tv_cer_name;//驾驶员姓名
    private TextView tv_cer_type;//驾驶证类型
    private TextView tv_cer_number;//证件编号
    private TextView tv_cer_date;//初次领证日期
    private TextView tv_cer_used_date;//有效期限
    private TextView tv_cer_sure;//确认提交按钮
    private TextView tv_face_link;//人脸识别链接提示
    private ImageView img_face;//人脸识别图片
    private CustomDialog custom;
    private Dialog customDialog;
    /**
     * Becomes true in onActivityResult when the camera returns anything other than
     * RESULT_CANCELED; the confirm button refuses to submit while it is false.
     */
    private boolean isTakePhoto = false;//判断是否拍照
    /**
     * Full path of the raw camera output, made anew for each shot in startCamera and read back in
     * onActivityResult for compression, so it is only meaningful after startCamera has run.
     */
    private String cameraPath;
    /**
     * Folder for the raw shots and for the compressed copies chinadrive.jpg (type 1) and
     * foreignerdrive.jpg (type 2); those two names are fixed, so each new shot overwrites the
     * previous compressed file.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/jiazhao/";
    private TakePhotoDialog takePhotoDialog;
    private DoubleButtonDialog doubleButtonDialog;//拍照权限获取
    /**
     * Upload queue, cleared and refilled with at most one path on each confirm, then consumed from
     * the front by ossUpload.
     */
    private ArrayList<String> listPath=new ArrayList<>();
    /**
     * Folder part of the OSS object key, taken from a status-0 STS reply.
     */
    private String targetPath;
    private String authId;
    /**
     * Key of the upload in flight; onSuccess reads this field instead of the request, which stays
     * correct because ossUpload only starts the next file after the previous one succeeded.
     */
    private String objectKey = null;
    private OSSClient oss;
    /**
     * OCR result, created on the first recognised reply and updated setter by setter on later
     * ones; the three date fields are set only when the reply carries them, so they can keep
     * values from an earlier shot.
     */
    private DriveInfo driveInfo;
    private TimePickerView pvTime;
    /**
     * true writes a plain date into the expiry field; false writes it with the 至 prefix, the same
     * form setOcrInfo produces.
     */
    private boolean timePick = true;//控制弹出哪个选择时间框
    /**
     * Title view inside the custom picker layout; it stays null until the picker has built that
     * layout.
     */
    private TextView tv_center;
    private Dialog uploadDiaolog;//上传中的提示
    /**
     * Cleared when OCR yields no usable expiry or no data at all.
     */
    private boolean isAuth=true;
    /**
     * OCR-derived expiry with the 至 prefix removed; isAuthCheck compares it with the user's own
     * pick.
     */
    private String driveDate="";
    /**
     * Last date chosen in the picker as formatted by getTime; it stays empty if the user never
     * picks, which isAuthCheck treats as a match.
     */
    private String selectData="";
    private String token;
    /**
     * 1 when userInfo.getIsForeign() is 0, otherwise 2; it selects the compressed file name, the
     * OCR message code and the nationality sent on submit.
     */
    private int type;
    private DialogHasTitleOneButton dialogHasTitleOneButton;

    private String env;//上传图片的文件名前缀
    /**
     * These five values and targetPath are filled only by a status-0 reply in initOssData and are
     * read by initOss and ossUpload right after.
     */
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    /**
     * Relative object paths of uploaded images, appended with no separator; replaced by an empty
     * buffer on each confirm and sent as the image URL in uploadforClient.
     */
    private StringBuffer uploadUrl=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_updata_driver);
        // The profile arrives as a serializable intent extra; when it is absent initData fills
        // nothing.
        userInfo = (UserInfoResult) this.getIntent().getSerializableExtra("userInfo");
        authId = ApiUtils.getAuthId(IdentityUpdataActivity.this);
        // Two separate loading dialogs: customDialog covers OCR and uploadDiaolog covers upload
        // and submit, and each flow dismisses only its own.
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(this, "提取中...");
        uploadDiaolog = custom.loadingDialog(this, "上传中...");
        token = ApiUtils.getToken(this);
        // initView has to run first, because initData and initEvent use the views it looks up.
        initView();
        initData();//显示数据
        initEvent();
        // Shows the photo prompt at once, so the user is asked for a picture on entry;
        // initTimePicker can come after it because pvTime is only used when the expiry field is
        // clicked.
        creatDialog();
        initTimePicker();
    }

    private void initView() {
        rl_cert_back = (LinearLayout) findViewById(R.id.rl_cert_back);
        tv_cert_contact = (TextView) findViewById(R.id.tv_cert_contact);
        img_upload_jiazhao= (ImageView) findViewById(R.id.img_upload_jiazhao);
        tv_updata_round= (TextView) findViewById(R.id.tv_updata_round);
        tv_change_jiazhao= (TextView) findViewById(R.id.tv_change_jiazhao);
        tv_cer_name= (TextView) findViewById(R.id.tv_cer_name);
        tv_cer_type= (TextView) findViewById(R.id.tv_cer_type);
        tv_cer_number= (TextView) findViewById(R.id.tv_cer_number);
        tv_cer_date= (TextView) findViewById(R.id.tv_cer_date);
        tv_cer_used_date= (TextView) findViewById(R.id.tv_cer_used_date);
        tv_cer_sure= (TextView) findViewById(R.id.tv_cer_sure);
        tv_face_link= (TextView) findViewById(R.id.tv_face_link);
        img_face= (ImageView) findViewById(R.id.img_face);
    }

    /**
     * Copies each non-empty profile value into its label; empty values keep the layout's text, and
     * the expiry field is left for OCR or the picker to fill.
     */
    private void initData() {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                tv_cer_name.setText(userInfo.getUserName());
            }
            if (!TextUtils.isEmpty(userInfo.getDrivingLicenseType())) {
                tv_cer_type.setText(userInfo.getDrivingLicenseType());
            }
            if (!TextUtils.isEmpty(userInfo.getDriverCode())) {
                tv_cer_number.setText(userInfo.getDriverCode());
            }
            if (!TextUtils.isEmpty(userInfo.getFirstGetLicenseDate())) {
                tv_cer_date.setText(userInfo.getFirstGetLicenseDate());
            }
        }
    }

    /**
     * Wires every click: back closes the screen, contact opens the Udesk chat, both photo views
     * prompt again, confirm starts upload and submit, and the expiry field opens the date picker.
     */
    private void initEvent() {
        rl_cert_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityUpdataActivity.this.finish();
            }
        });
        tv_cert_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UdeskSDKManager.getInstance().entryChat(IdentityUpdataActivity.this);
            }
        });
        img_upload_jiazhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is derived here, again in clickSure, and mirrored into the
                // application-wide static CarsharingApplication.type each time.
                if(userInfo.getIsForeign()==0) {
                    type=1;
                    CarsharingApplication.type=1;
                } else{
                    type=2;
                    CarsharingApplication.type = 2;
                }
                // Builds and shows a fresh TakePhotoDialog on every click.
                creatDialog();
            }
        });
        tv_change_jiazhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo.getIsForeign()==0) {
                    type=1;
                    CarsharingApplication.type=1;
                } else{
                    type=2;
                    CarsharingApplication.type = 2;
                }
                creatDialog();
            }
        });
        tv_cer_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard before validation messages or dialogs appear.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Without a returned photo nothing is uploaded; the user only sees a prompt.
                if (!isTakePhoto) {
                    Toast_Noicon_Dialog.getToastView(IdentityUpdataActivity.this, "请更新驾照图片");
                    return;
                }
                // The expiry text must be non-empty and not the failure marker; a hint is not
                // text, so a field cleared by setOcrInfo or message 124 fails here until the user
                // picks a date.
                if (!TextUtils.isEmpty(tv_cer_used_date.getText().toString().trim()) && !tv_cer_used_date.getText().toString().trim().equals("提取失败")) {
                    uploadDiaolog.show();
                    listPath.clear();
                    // A new buffer per attempt keeps paths from an earlier attempt out of this
                    // submit.
                    uploadUrl=new StringBuffer();
                   // Only the compressed file for the current type is queued; if it is missing,
                   // listPath stays empty and the submit still goes ahead through message 4 with
                   // an empty image path.
                   if(type==1){
                        if(new File(directoryPath + "chinadrive.jpg").exists()) {
                            listPath.add(directoryPath + "chinadrive.jpg");
                        }
                    }else{
                       if(new File(directoryPath + "foreignerdrive.jpg").exists()) {
                           listPath.add(directoryPath + "foreignerdrive.jpg");
                       }
                   }

                   // The work starts on a plain thread, but initOssData subscribes on io and
                   // observes on the main thread. Its callbacks, and everything started from them,
                   // therefore touch views on the UI thread. Message 4 likewise reaches
                   // uploadforClient through handler on the main thread.
                   new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (listPath.size() > 0) {
                                    initOssData();
                                } else {
                                    Message message=handler.obtainMessage();
                                    message.what=4;
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                // An exception here only closes the upload dialog and gives the
                                // user no message.
                                e.printStackTrace();
                                uploadDiaolog.dismiss();
                            }
                        }
                    }).start();
                }else {
                   Toast_Noicon_Dialog.getToastView(IdentityUpdataActivity.this, "请选择有效期限");
                   return;
               }
            }
        });
        tv_cer_used_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pick as an expiry date before showing; tv_center exists only once the
                // picker has built its layout, hence the null check before its title is reset.
                timePick = false;
                pvTime.show(tv_cer_used_date,true);
                if(tv_center!=null){
                    tv_center.setText("有效期限至");
                }
            }
        });
    }
    /**
     * 获取OSS临时凭证并初始化OSS客户端
     ***/
    private void initOssData() {
        // Asks the backend for temporary OSS credentials with type "0"; the reply's status decides
        // whether the upload continues.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "0");
        ApiUtils.getOlderApiRequest().create(AppService.class)
                .getSTSToken(Tools.getGlobalHeaders(this),paramsMap)
                .subscribeOn(Schedulers.io())//请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .subscribe(new RxSubscribe<OssBean>() {
                    @Override
                    protected void _onNext(OssBean ossBean) {

                        // Status 0 stores the credentials and destination, then initOss builds the
                        // client and starts uploading.
                        if (ossBean.getStatus() == 0) {
                            accsessKeyId = ossBean.getAccsessKeyId();
                            accsessKeySecret = ossBean.getAccsessKeySecret();
                            stsToken = ossBean.getStsToken();
                            bucketName = ossBean.getBucketName();
                            endpoint = ossBean.getEndpoint();
                            targetPath = ossBean.getTargetPath();
                            env = ossBean.getEnv();
                            initOss();
                        } else if (ossBean.getStatus() == -1) {
                            uploadDiaolog.dismiss();
                            Toast.makeText(IdentityUpdataActivity.this, "" + ossBean.getMessage(), Toast.LENGTH_LONG).show();
                        } else if(ossBean.getStatus() == 1){
                            uploadDiaolog.dismiss();
                            Intent intent = new Intent(IdentityUpdataActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        uploadDiaolog.dismiss();
                        Toast.makeText(IdentityUpdataActivity.this, R.string.onexception, Toast.LENGTH_LONG).show();
                    }
                });
    }
    /****初始化阿里云OSS客户端****/
    private void initOss() {
        // Builds the client from the STS token just received, with 15-second connect and socket
        // timeouts, at most 8 concurrent requests and 2 retries, then starts the upload chain.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(this, endpoint, credentialProvider, conf);//获取OSSClient 对象
        ossUpload(listPath);//开始上传
    }

    /**
     * 批量上传OSS
     ***/
    private void ossUpload(ArrayList<String> urls) {
        // Works through the queue recursively: each call handles the head entry and removes it, so
        // the list shrinks to empty, and an empty list posts message 4 to submit the form.
        if (urls.size() > 0) {
        } else {
            Message message=handler.obtainMessage();
            message.what=4;
            handler.sendMessage(message);
            return;
        }
        String url = urls.get(0);

        // Empty or missing paths are dropped without upload and the next entry is tried.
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
        String fileName = null;

        // Keeps the extension with its dot; for the queued chinadrive.jpg this gives ".jpg".
        fileName = file.isFile() ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
        //客户端上传时的文件名字，一般是时间字符串
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Worked example: env "a/", targetPath "b/", authId "7" and time 1700000000000 give the
        // key "a/b/7/1700000000000.jpg".
        objectKey = env + targetPath + authId + "/" + timestamp + fileName;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, url);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The put runs asynchronously; its callbacks reach the UI only through handler messages 4
        // and 5.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                    String str;
                    urls.remove(0);
                    // Cuts everything up to the first slash, so the key above is stored as
                    // "b/7/1700000000000.jpg".
                    int index = objectKey.indexOf("/") + 1;
                    str = objectKey.substring(index, objectKey.length());
                   uploadUrl.append(str);
                    // The next file starts only after this one succeeded, which keeps uploads one
                    // at a time and objectKey in step.
                    ossUpload(urls);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure posts message 5 and ends the chain; entries left in listPath are
                // cleared on the next confirm.
                Message message=handler.obtainMessage();
                message.what=5;
                handler.sendMessage(message);

                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                }
            }
        });
    }
    /**
     * Builds the submit body from the labels as they now read, which may hold OCR values, profile
     * values or a picked date, and posts it to the backend.
     */
    private void uploadforClient() {
       IdentityBean bean=new IdentityBean();
        bean.setToken(token);
        bean.setName(tv_cer_name.getText().toString().trim());
        bean.setDrivingLicenseType(tv_cer_type.getText().toString().trim());
        bean.setDriverCode(tv_cer_number.getText().toString().trim());
        bean.setFirstGetLicenseDate(tv_cer_date.getText().toString().trim());

        // Strips the 至 prefix, so "至2030-01-01" is sent as "2030-01-01".
        bean.setExpirationDate(tv_cer_used_date.getText().toString().trim().replace("至",""));
       if(type==1){
           bean.setNational("中国");
       }else{
           bean.setNational("外国");
       }
       // Input type 1 when the OCR result agrees with the profile and the picked date, otherwise
       // 2.
       if(isAuthCheck()){
           bean.setDriverLicenseInputType(1);
       }else {
           bean.setDriverLicenseInputType(2);
       }
        // Holds the relative path appended by ossUpload, or is empty when nothing was uploaded.
        bean.setDrivingLicenseImgUrl(uploadUrl.toString());
        bean.setProvince(userInfo.getProvince());
        bean.setCity(userInfo.getCity());
        bean.setArea(userInfo.getArea());
        bean.setAddress(userInfo.getAddress());
        bean.setSubmitType(1);

        ExHttp.RETROFIT()
                .create(AppService.class)
                .submitDrivingLicenseInfo(Tools.getGlobalHeaders(this), bean)
                .compose(RxHelper.<HttpResult<BaseBean>>handleResult2())
                .subscribe(new RxSubscribe<HttpResult<BaseBean>>() {
                    @Override
                    protected void _onNext(HttpResult<BaseBean> entity) {
                        // The upload dialog closes for every reply code before the code is
                        // checked.
                        uploadDiaolog.dismiss();
                        if (entity.getCode() == 0) {
                            // On success it posts a string event and a RefreshUserFragmentData
                            // event, finishes the other licence screens through their static
                            // instances if they are open, then closes itself.
                            EventBus.getDefault().post("refreshUserInfo");
                            EventBus.getDefault().post(new RefreshUserFragmentData());
                            if (CheckUpSuccessActivity.checkUpSuccessActivity != null) {
                                CheckUpSuccessActivity.checkUpSuccessActivity.finish();
                            }
                            if (DriveNewFailActivity.driveNewFailActivity != null) {
                                DriveNewFailActivity.driveNewFailActivity.finish();
                            }
                            IdentityUpdataActivity.this.finish();

                        } else if (entity.getCode() == 2) {
                            // The one-button dialog for code 2 is made once and reused on later
                            // code-2 replies.
                            if(dialogHasTitleOneButton==null){
                                dialogHasTitleOneButton=new DialogHasTitleOneButton(IdentityUpdataActivity.this, getResources().getString(R.string.dialog_title_drive), getResources().getString(R.string.dialog_msg_drive), "我知道了");
                            }
                            dialogHasTitleOneButton.show();
                        }else {
                            Toast_Noicon_Dialog.getToastView(IdentityUpdataActivity.this, "" + entity.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code,String msg) {
                        // Transport or parsing errors show the library's message and leave the
                        // screen open for another try.
                        uploadDiaolog.dismiss();
                        Toast.makeText(IdentityUpdataActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Created as a field initialiser while the activity is built on the main thread, so the
     * no-argument constructor binds it to the main looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the confirm thread when nothing was queued, or by ossUpload when its
                // queue is empty.
                case 4:
                    uploadforClient();
                    break;

                case 5:
                    uploadDiaolog.dismiss();
                    Toast.makeText(IdentityUpdataActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    break;
                // 122 is the domestic OCR outcome: after 1.5 seconds it closes the OCR dialog,
                // fills the expiry field, then shows the photo; 123 does the same for the foreign
                // file in the opposite order.
                case 122:
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            if(customDialog.isShowing()){
                                customDialog.dismiss();
                            }

                            setOcrInfo();
                            setBitMap(new File(directoryPath + "chinadrive.jpg"));
                        }
                    }, 1500);
                    break;
                case 123:
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            if(customDialog.isShowing()){
                                customDialog.dismiss();
                            }
                            setBitMap(new File(directoryPath + "foreignerdrive.jpg"));
                            setOcrInfo();
                        }
                    }, 1500);

                    break;
                // 124 means OCR returned no data: the photo is still shown, but no expiry is
                // filled, so the user must pick one before confirming.
                case 124:
                    isAuth=false;
                    if(customDialog.isShowing()){
                        customDialog.dismiss();
                    }
                    if(type==1){
                        setBitMap(new File(directoryPath + "chinadrive.jpg"));
                    }else{
                        setBitMap(new File(directoryPath + "foreignerdrive.jpg"));
                    }
                    tv_cer_used_date.setHint("请选择有效期限");
                    tv_cer_used_date.setHintTextColor(getResources().getColor(R.color.driver_hint_color));
                    break;
            }
        }
    };
    /**
     * Turns the OCR validity into the expiry label; with no driveInfo nothing changes, and an
     * empty validity clears the label so the confirm check asks for a pick.
     */
    private void setOcrInfo() {
        String driveUsedDate;
        if(driveInfo!=null) {
            if (TextUtils.isEmpty(driveInfo.getValid_for_or_to())) {
                tv_cer_used_date.setText("");
                tv_cer_used_date.setHint("请选择有效期限");
                tv_cer_used_date.setHintTextColor(getResources().getColor(R.color.driver_hint_color));
                isAuth=false;
            } else {
                tv_cer_used_date.setTextColor(getResources().getColor(R.color.title_sliver));
                try {
                    // When the validity is a span in years it is added to the start year:
                    // valid_from "2016-05-20" with "6年" gives "6", 2016+6=2022, so the label reads
                    // "至2022-05-20"; otherwise the stored date is shown after 至.
                    if (driveInfo.getValid_for_or_to().indexOf("年") != -1) {
                        String valid_for  = driveInfo.getValid_for_or_to();
                        valid_for= valid_for.substring(0, valid_for.indexOf("年"));
                        int currentYear=ComUtility.objectToInteger(driveInfo.getValid_from().substring(0, 4));
                         currentYear=currentYear+ComUtility.objectToInteger(valid_for);

                        driveUsedDate="至"+currentYear+driveInfo.getValid_from().substring(4, driveInfo.getValid_from().length());
                        tv_cer_used_date.setText(driveUsedDate);
                    } else {
                        driveUsedDate="至"+driveInfo.getValid_for_or_to();
                        tv_cer_used_date.setText(driveUsedDate);
                    }
                    // Keeps the derived date without 至 for isAuthCheck.
                    driveDate=tv_cer_used_date.getText().toString().replace("至","");
                } catch (Exception e) {
                    // A missing or short valid_from, or a year part that will not convert, lands
                    // here and leaves the label text as it was, with its colour already changed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call replaces takePhotoDialog and shows it; confirming sets the type, opens the camera
     * and closes the dialog.
     */
    private void creatDialog() {
        takePhotoDialog = new TakePhotoDialog(this);
        takePhotoDialog.setOnClickSure(new TakePhotoDialog.OnClickSure() {
            @Override
            public void clickSure() {
                if(userInfo.getIsForeign()==0) {
                    type=1;
                    CarsharingApplication.type=1;
                } else{
                    type=2;
                    CarsharingApplication.type = 2;
                }
                startCamera();
                takePhotoDialog.dismiss();
            }
        });
        takePhotoDialog.show();
    }
    /**
     * The picker allows dates from 1 January 1949 to 28 December 2099, since Calendar months start
     * at 0 (0 is January, 11 is December), and opens on today.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1949, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        // 时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView tv = (TextView) v;
                try {
                    if (timePick) {
                        String s=getTime(date);
                        selectData=s;
                        tv_cer_used_date.setText(s + "");
                        tv_cer_date.setTextColor(getResources().getColor(R.color.title_sliver));
                    } else {
                        String s=getTime(date);
                        selectData=s;
                        tv_cer_used_date.setTextColor(getResources().getColor(R.color.title_sliver));
                        tv_cer_used_date.setText("至"+s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tv_center = (TextView) v.findViewById(R.id.tv_center);
                tv_center.setText("有效期限至");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData must come before dismiss so the chosen date is delivered to
                        // onTimeSelect.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.argb(150,237,237,237))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setContentSize(14)
                .build();
    }
    /**
     * The pattern ends in a space, so 5 March 2024 becomes "2024-03-05 "; it uses the default
     * locale and time zone.
     */
    private String  getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);


    }


    /**
     * Needs mounted external storage, then asks for CAMERA; requestEach emits one Permission
     * result for it.
     */
    private void startCamera() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {//成功
                        try {
                            File dir = new File(directoryPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // The current time in milliseconds gives each shot its own file name.
                            cameraPath = directoryPath + "/" + System.currentTimeMillis() + ".jpg";
                            File file = new File(cameraPath);
                            // An empty file is created first so the camera app writes into an
                            // existing file.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri picUrl;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(IdentityUpdataActivity.this) + ".fileProvider  file:" + file.getAbsolutePath());
                                picUrl = FileProvider.getUriForFile(IdentityUpdataActivity.this, AppInfoUtil.getAppPackageName(IdentityUpdataActivity.this) + ".fileProvider", file);
                            } else {
                                picUrl = Uri.fromFile(new File(cameraPath));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUrl);
                            startActivityForResult(intent, REQUEST_CAMERA1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (!permission.shouldShowRequestPermissionRationale) {//代表用户点击了禁止权限查询,
                        // The null check stops a second dialog while one is open; both buttons
                        // reset the field so a later denial can show it again.
                        if (doubleButtonDialog == null) {
                            doubleButtonDialog = new DoubleButtonDialog(
                                    IdentityUpdataActivity.this,
                                    "提示",
                                    "上传驾照需要相机权限，请到设置打开", "",
                                    "确定", "取消");
                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    if (doubleButtonDialog != null) {
                                        doubleButtonDialog.dismiss();
                                        doubleButtonDialog = null;

                                    }
                                    DeviceUtil.gotoSetting(IdentityUpdataActivity.this);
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
        } else {
            Toast.makeText(this, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a reduced, round-cornered copy of the given file in the upload view; any failure is
     * swallowed and the previous image stays.
     */
    private void setBitMap(File bitmap) {
        try {

            Bitmap smallBitmap =   Tools.compressPhoto2(bitmap.getPath(), 2 );
            img_upload_jiazhao.setImageBitmap(toRoundCornerImage(smallBitmap, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Paints an opaque rounded rectangle as a mask, then draws the source with SRC_IN so only
     * pixels inside the mask survive; radius is in pixels and the result uses ARGB_4444, four bits
     * per channel.
     */
    public static Bitmap toRoundCornerImage(Bitmap source, int radius) {
        Bitmap target = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        //四个角变圆方法, 抗锯齿
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;
        paint.setAntiAlias(true);
        //清空画布为透明
        canvas.drawARGB(0, 0, 0, 0);
        //画笔颜色
        paint.setColor(0xff424242);
        //先画了一个带圆角的矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        //把图片画上
        canvas.drawBitmap(source, rect, rect, paint);
        return target;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as a captured photo.
        if(resultCode != RESULT_CANCELED){//resultCode不等于0表示从相机已获取到图片
            if(requestCode == REQUEST_CAMERA1) {//若是从相机中获取图片
                // The flag is set before compression, so confirm is allowed even if the compressed
                // file then turns out to be missing.
                isTakePhoto = true;
                File mFile = null;
                if(type==1) {
                    // Writes the compressed copy under the fixed name for the current type, which
                    // both OCR and the OSS upload read later.
                    Tools.compressPhoto(cameraPath,1000,  800, directoryPath + "chinadrive.jpg");
                    mFile=new File(directoryPath + "chinadrive.jpg");

                }else{
                    Tools.compressPhoto(cameraPath,1000,  800, directoryPath + "foreignerdrive.jpg");

                    mFile=new File(directoryPath + "foreignerdrive.jpg");

                }
                // 1.ocr扫描图片
                if(mFile.exists()) {
                        if(type==1) {
                            customDialog.show();

                            UploadRequest request = ExHttp.UPLOAD("https://api.example:9120/api/ocrDriverLicense" + Tools.getSign1(this), new UCallback() {
                                @Override
                                public void onProgress(long bytesWritten, long totalSize, float progress) {
                                    AppLog.d("percent:" + progress);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    AppLog.d("onFail:" + errorMsg);
                                    customDialog.dismiss();
                                }
                            });
                            request.addParam("token", token).addFile("file",new File(directoryPath + "chinadrive.jpg"))
                                    .addHeaders(ApiUtils.getApiGlobalHeaders(this))
                                    .tag("upload")
                                    .request(new ApiCallback<HttpResult<SaicDriveInfo>>() {
                                        @Override
                                        public void onSuccess(HttpResult<SaicDriveInfo> m) {
                                            customDialog.dismiss();
                                            SaicDriveInfo saicDriveInfo = null;
                                            if (m.getCode() == 0) {
                                                saicDriveInfo = m.getData();
                                                if (saicDriveInfo != null) {
                                                    if (driveInfo == null) {
                                                        driveInfo = new DriveInfo();
                                                    }
                                                    driveInfo.setId(saicDriveInfo.getLicense_number());
                                                    driveInfo.setName(saicDriveInfo.getName());
                                                    driveInfo.setGender(saicDriveInfo.getGender());
                                                    driveInfo.setNationality(saicDriveInfo.getNationality());
                                                    driveInfo.setAddress(saicDriveInfo.getAddress());
                                                    driveInfo.setBirthday(saicDriveInfo.getBirthday());
                                                    driveInfo.setType(saicDriveInfo.getDrivetype());
                                                    // yyyymmdd is reshaped, so "20160520" becomes
                                                    // "2016-05-20"; shorter or empty values leave the
                                                    // earlier value in place.
                                                    String issue_date = saicDriveInfo.getIssue_date();// date_of_first_issue			String	yyyy-mm-dd 原格式:yyyymmdd转换后xxxx-xx-xx
                                                    if (!TextUtils.isEmpty(issue_date) && issue_date.length() >= 8) {
                                                        driveInfo.setDate_of_first_issue(issue_date.substring(0, 4) + "-"
                                                                + issue_date.substring(4, 6) + "-"
                                                                + issue_date.substring(6, 8));
                                                    }
                                                    String valid_from = saicDriveInfo.getValid_from();// 原格式:yyyymmdd转换后xxxx-xx-xx
                                                    if (!TextUtils.isEmpty(valid_from) && valid_from.length() >= 8) {
                                                        driveInfo.setValid_from(valid_from.substring(0, 4) + "-"
                                                                + valid_from.substring(4, 6) + "-"
                                                                + valid_from.substring(6, 8));
                                                    }
                                                    // A span containing 年 is stored raw so setOcrInfo
                                                    // can add the years; a yyyymmdd date is reshaped
                                                    // like the dates above.
                                                    String valid_for = saicDriveInfo.getValid_for();// 含“年”时原样保存，否则原格式:yyyymmdd转换后xxxx-xx-xx
                                                    if (!TextUtils.isEmpty(valid_for)) {
                                                        try {
                                                            if (valid_for.indexOf("年") != -1) {
                                                                driveInfo.setValid_for_or_to(valid_for);
                                                            } else {
                                                                if (valid_for.length() >= 8) {
                                                                    driveInfo.setValid_for_or_to(valid_for.substring(0, 4) + "-"
                                                                            + valid_for.substring(4, 6) + "-"
                                                                            + valid_for.substring(6, 8));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    Message message = handler.obtainMessage();
                                                    message.what = 122;
                                                    handler.sendMessage(message);

                                                } else {
                                                    //提示未通过
                                                    Message message = handler.obtainMessage();
                                                    message.what = 124;
                                                    handler.sendMessage(message);

                                                }

                                            } else {
                                                // A non-zero code still shows the photo and
                                                // refreshes the expiry from any earlier OCR result;
                                                // with no earlier result setOcrInfo changes nothing.
                                                Message message = handler.obtainMessage();
                                                message.what = 122;
                                                handler.sendMessage(message);


                                            }
                                        }

                                        @Override
                                        public void onFail(HttpResult<SaicDriveInfo> m) {
                                            // Both onFail and onError only close the OCR dialog
                                            // and show a message; isTakePhoto stays true.
                                            Toast.makeText(IdentityUpdataActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                                            customDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            customDialog.dismiss();
                                            Toast.makeText(IdentityUpdataActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                        }else if(mFile.exists()){
                                customDialog.show();
                            UploadRequest request = ExHttp.UPLOAD("https://api.example:9120/api/ocrDriverLicense" + Tools.getSign1(this), new UCallback() {
                                @Override
                                public void onProgress(long bytesWritten, long totalSize, float progress) {
                                    AppLog.d("percent:" + progress);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    AppLog.d("onFail:" + errorMsg);
                                    customDialog.dismiss();
                                }
                            });
                            request.addParam("token", token).addFile("file",new File(directoryPath + "foreignerdrive.jpg"))
                                    .addHeaders(ApiUtils.getApiGlobalHeaders(this))
                                    .tag("upload")
                                    .request(new ApiCallback<HttpResult<SaicDriveInfo>>() {
                                        @Override
                                        public void onSuccess(HttpResult<SaicDriveInfo> m) {
                                            customDialog.dismiss();
                                            SaicDriveInfo saicDriveInfo = null;
                                            if (m.getCode() == 0) {
                                                saicDriveInfo = m.getData();
                                                if (saicDriveInfo != null) {
                                                    if (driveInfo == null) {
                                                        driveInfo = new DriveInfo();
                                                    }
                                                    driveInfo.setId(saicDriveInfo.getLicense_number());
                                                    driveInfo.setName(saicDriveInfo.getName());
                                                    driveInfo.setGender(saicDriveInfo.getGender());
                                                    driveInfo.setNationality(saicDriveInfo.getNationality());
                                                    driveInfo.setAddress(saicDriveInfo.getAddress());
                                                    driveInfo.setBirthday(saicDriveInfo.getBirthday());
                                                    driveInfo.setType(saicDriveInfo.getDrivetype());
                                                    String issue_date = saicDriveInfo.getIssue_date();// date_of_first_issue			String	yyyy-mm-dd 原格式:yyyymmdd转换后xxxx-xx-xx
                                                    if (!TextUtils.isEmpty(issue_date) && issue_date.length() >= 8) {
                                                        driveInfo.setDate_of_first_issue(issue_date.substring(0, 4) + "-"
                                                                + issue_date.substring(4, 6) + "-"
                                                                + issue_date.substring(6, 8));
                                                    }
                                                    String valid_from = saicDriveInfo.getValid_from();// 原格式:yyyymmdd转换后xxxx-xx-xx
                                                    if (!TextUtils.isEmpty(valid_from) && valid_from.length() >= 8) {
                                                        driveInfo.setValid_from(valid_from.substring(0, 4) + "-"
                                                                + valid_from.substring(4, 6) + "-"
                                                                + valid_from.substring(6, 8));
                                                    }
                                                    String valid_for = saicDriveInfo.getValid_for();// 含“年”时原样保存，否则原格式:yyyymmdd转换后xxxx-xx-xx
                                                    if (!TextUtils.isEmpty(valid_for)) {
                                                        try {
                                                            if (valid_for.indexOf("年") != -1) {
                                                                driveInfo.setValid_for_or_to(valid_for);
                                                            } else {
                                                                if (valid_for.length() >= 8) {
                                                                    driveInfo.setValid_for_or_to(valid_for.substring(0, 4) + "-"
                                                                            + valid_for.substring(4, 6) + "-"
                                                                            + valid_for.substring(6, 8));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    Message message = handler.obtainMessage();
                                                    message.what = 123;
                                                    handler.sendMessage(message);

                                                } else {
                                                    //提示未通过
                                                    Message message = handler.obtainMessage();
                                                    message.what = 124;
                                                    handler.sendMessage(message);

                                                }

                                            } else {
                                                // As in the domestic branch, a non-zero code still
                                                // posts the display message.
                                                Message message = handler.obtainMessage();
                                                message.what = 123;
                                                handler.sendMessage(message);

                                            }
                                        }

                                        @Override
                                        public void onFail(HttpResult<SaicDriveInfo> m) {
                                            Toast.makeText(IdentityUpdataActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                                            customDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            customDialog.dismiss();
                                            Toast.makeText(IdentityUpdataActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                }
            }
        }

    }
    /**
     *判断OCR识别的驾照信息和当前用户信息是否一致
     * **/
    private boolean isAuthCheck(){
        // Both objects are needed; without an OCR result the submit is marked as type 2.
        if(driveInfo==null||userInfo==null){
            return false;
        }
        // Name, licence type and licence number from OCR must each equal the profile value
        // exactly.
        if(!driveInfo.getName().equals(userInfo.getUserName())){
            return false;
        }
        if(!driveInfo.getType().equals(userInfo.getDrivingLicenseType())){
            return false;
        }
        if(!driveInfo.getId().equals(userInfo.getDriverCode())){
            return false;
        }

        // When the user never picked a date, the OCR expiry counts as agreed; otherwise the pick,
        // for example "2030-01-01 ", must equal driveDate character for character.
        if(selectData.equals("")){
            return true;
        }
        if(!driveDate.equals(selectData)){
            return false;
        }
            return true;
    }
}
