/*
 * Collects two identity photos, a hand-held ID shot and an ID card shot, shows previews of them,
 * and uploads them to object storage. When the screen is opened with a previous user-info result,
 * initData reads the last two characters of the review result to mark each slot as accepted or
 * rejected, and it seeds the remote-path map with the server's existing URLs. A photo is taken
 * through startCamera and comes back in onActivityResult, which adds the local file to listPath
 * under slot 2 or slot 3. Submit fetches temporary credentials and builds an OSS client; ossUpload
 * then empties the queue one file at a time and reports the outcome as handler message 4 or 5.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.takerectphoto.CameraActivity;
import com.renrirex.isv.app.domain.OssPath;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the shared base activity. The fields below hold view references, the state of each photo
 * slot, and the credentials returned for the current upload run.
 */
public class IdentityManMadeActivity extends MyBaseActivity {


    private LinearLayout rlManBack;
    private TextView tvManTitle,tv_bg_scsfz,tv_bg_sfz,tv_scsfz,tv_sfz;
    private TextView tvManContact;
    private RelativeLayout ry_hand_huzhao,ry_huzhao;
    private TextView tv_error;
    private ImageView imgFace,imgLine2,imgLine3,imgLine4,imgLine1,imgDrive,imgFinish;
    private TextView tvDrive,tvFaceLink,tvFinish,tvManSubmit;
    private RoundAngleImageView imgScsfz,imgSfz;
    /**
     * Request code for the ID card photo, which is taken through CameraActivity. onActivityResult
     * tells it apart from REQUEST_CAMERA3 by this value.
     */
    public static int REQUEST_CAMERA2 = 104;
    /*手持身份证*/
    public static int REQUEST_CAMERA3 = 105;
    /**
     * A slot's flag is true once it holds a photo that need not be retaken. onActivityResult sets
     * it after a new capture, and initData sets it when the review did not reject that slot.
     * Submit will not go on while either flag is false.
     */
    private boolean scsfzFlag,sfzFlag;
    private SharedPreferences ps;
    private Handler handler11=new Handler();
    /**
     * scsfzPath is the timestamped file the system camera writes the raw hand-held shot into.
     * onActivityResult compresses that file into identity.jpg.
     */
    private String scsfzPath,sfzPath;
    private UserInfoResult infoResult;
    private String authId;
    /**
     * Working directory on external storage. It holds the raw timestamped shots and the fixed
     * files identity.jpg (hand-held) and shenfz.jpg (ID card), which the click handlers delete and
     * onActivityResult checks for.
     */
    private String directoryPath= Environment.getExternalStorageDirectory()+"/dalrebex/jiazhao/";
    private Context context ;
    private DoubleButtonDialog doubleButtonDialog;
    private String token;
    /**
     * Upload queue with one OssPath per slot. ossUpload takes entries off the front, so the list
     * is empty after a fully successful pass.
     */
    private ArrayList<OssPath> listPath=new ArrayList<>();
    /**
     * Remote path for each slot: key 2 is the hand-held photo and key 3 is the ID card. initData
     * seeds it with the server URLs, and each successful upload overwrites its slot.
     */
    private Map<Integer,String>ossPath=new HashMap<>();
    private OSSClient oss = null;
    /**
     * Key of the upload in progress. ossUpload writes it and its onSuccess callback reads it. This
     * works only because the next upload starts from inside that callback, so at most one key is
     * in use at a time.
     */
    private String objectKey;
    /**
     * These credential and location fields are filled from the credential response in initOssData,
     * then used by initOss and ossUpload during the same submit.
     */
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String targetPath;
    private String env;
    private DisplayImageOptions options;
    private CustomDialog custom;
    private Dialog customDialog;
    private int page;
    /**
     * Static handle to the live instance. onCreate sets it, and onDestroy clears it only if it
     * still points to this instance.
     */
    public static IdentityManMadeActivity identityManMadeActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_man_made);
        context=this;
        // Caches on disk only, so the previews of the server images are not kept in memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        // authId and token are read from the "count" preferences. authId becomes one segment of
        // every object key built in ossUpload.
        ps=getSharedPreferences("count",MODE_PRIVATE);
        custom=new CustomDialog();
        customDialog=custom.loadingDialog(IdentityManMadeActivity.this,"上传中...");
        infoResult= (UserInfoResult) getIntent().getSerializableExtra("userInfo");
        authId = ps.getString("authId", "");
        token=ps.getString("token",token);
        // When page is 2, back navigation opens DriveSuccessActivity with "idfail" instead of just
        // finishing; both the back arrow and the back key follow this rule.
        page=getIntent().getIntExtra("page",0);
        identityManMadeActivity=this;
        // initView must run before initData, because initData writes to the views that initView
        // binds and sets the flags that the submit listener reads.
        initView();
        initData();
    }
    private void initView(){

        rlManBack= (LinearLayout) findViewById(R.id.rl_man_back);
        tvManTitle= (TextView) findViewById(R.id.tv_man_title);
        tvManContact= (TextView) findViewById(R.id.tv_man_contact);
        ry_hand_huzhao= (RelativeLayout) findViewById(R.id.ry_hand_huzhao);
        ry_huzhao= (RelativeLayout) findViewById(R.id.ry_huzhao);
        tv_scsfz= (TextView) findViewById(R.id.tv_scsfz);
        tv_sfz= (TextView) findViewById(R.id.tv_sfz);
        tv_bg_scsfz= (TextView) findViewById(R.id.tv_bg_scsfz);
        tv_bg_sfz= (TextView) findViewById(R.id.tv_bg_sfz);
        tv_error= (TextView) findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);
        imgFace= (ImageView) findViewById(R.id.img_face);
        imgLine2= (ImageView) findViewById(R.id.img_line2);
        imgLine3= (ImageView) findViewById(R.id.img_line3);
        imgLine4= (ImageView) findViewById(R.id.img_line4);
        imgLine1= (ImageView) findViewById(R.id.img_line1);
        imgDrive= (ImageView) findViewById(R.id.img_drive);
        imgFinish= (ImageView) findViewById(R.id.img_finish);
        tvDrive= (TextView) findViewById(R.id.tv_drive);
        tvFaceLink= (TextView) findViewById(R.id.tv_face_link);
        tvFinish= (TextView) findViewById(R.id.tv_finish_passport);
        imgScsfz= (RoundAngleImageView) findViewById(R.id.img_scsfz);
        imgSfz= (RoundAngleImageView) findViewById(R.id.img_sfz);
        tvManSubmit= (TextView) findViewById(R.id.tv_man_submit);
        // Marks the ID step in the progress indicator: two connector lines turn green and the ID
        // step gets its icon and label. initData overrides these styles when a review result is
        // present.
        imgLine2.setBackgroundResource(R.drawable.line_green);
        imgLine3.setBackgroundResource(R.drawable.line_green);
        imgFace.setBackgroundResource(R.drawable.idcard_icon);
        tvFaceLink.setTextColor(getResources().getColor(R.color.text_shop_view1));
        tvFaceLink.setText("上传身份证");

        // Copies the current layout params so that only the margins change: 56 dp and 265 dp from
        // the left, 25 dp from the top, converted to pixels.
        RelativeLayout.LayoutParams drivParmas=new RelativeLayout.LayoutParams(tvDrive.getLayoutParams());
        drivParmas.setMargins(Tools.dip2px(this,56),Tools.dip2px(this,25),0,0);
        tvDrive.setLayoutParams(drivParmas);
        RelativeLayout.LayoutParams finishParams=new RelativeLayout.LayoutParams(tvFinish.getLayoutParams());
        finishParams.setMargins(Tools.dip2px(this,265),Tools.dip2px(this,25),0,0);
        tvFinish.setLayoutParams(finishParams);
        rlManBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(page==2){
                    Intent intent=new Intent(IdentityManMadeActivity.this,DriveSuccessActivity.class);
                    intent.putExtra("activitys","idfail");
                    startActivity(intent);
                }else{
                    finish();
                }
            }
        });
        tv_bg_scsfz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting identity.jpg first means the exists check in onActivityResult passes
                // only if compressPhoto writes a fresh copy from the new shot.
                File file1=new File(directoryPath+"identity.jpg");
                if(file1.exists()){
                    file1.delete();
                }
                startCamera(REQUEST_CAMERA3);
            }
        });
        tv_bg_sfz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting shenfz.jpg first means the exists check in onActivityResult passes only
                // if a new file appears there after the capture.
                File file2=new File(directoryPath+"shenfz.jpg");
                if(file2.exists()){
                    file2.delete();
                }
                startCamera(REQUEST_CAMERA2);
            }
        });

        // Tapping a preview behaves like tapping its background button, so either one retakes that
        // slot.
        imgScsfz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file1 = new File(directoryPath + "identity.jpg");
                if (file1.exists()) {
                    file1.delete();
                }
                startCamera(REQUEST_CAMERA3);
            }
        });
        imgSfz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file2 = new File(directoryPath + "shenfz.jpg");
                if (file2.exists()) {
                    file2.delete();
                }
                startCamera(REQUEST_CAMERA2);
            }
        });

        tvManContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UdeskSDKManager.getInstance().entryChat(IdentityManMadeActivity.this);
            }
        });
        tvManSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each slot must hold a usable photo before submit goes on to the upload.
                if(!scsfzFlag){
                    Toast.makeText(IdentityManMadeActivity.this, "未上传手持身份证", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!sfzFlag){
                    Toast.makeText(IdentityManMadeActivity.this, "未上传手持身份证照片", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // The loading dialog is dismissed on credential errors in initOssData and when
                    // an upload fails.
                    customDialog.show();
                    initOssData();
                }
            }
        });
    }
    private void initData() {
        // Without userInfo, both slots start empty and both flags stay false, so both photos must
        // be taken before submit.
        if(infoResult!=null){
            String reviewResult=infoResult.getReviewResult();
            // reviewResult must be non-null and at least 2 characters, or substring throws. The
            // last character is the hand-held photo's status and the one before it the ID card's;
            // "2" means rejected. Example: "…12" gives holdIdcardStatus = "2" and idcardStatus = "1",
            // so only the hand-held photo must be retaken.
            String holdIdcardStatus=reviewResult.substring(reviewResult.length()-1,reviewResult.length());
            String idcardStatus=reviewResult.substring(reviewResult.length()-2,reviewResult.length()- 1);
            // The rejected-review styling is first applied to both slots. The checks below then
            // choose the error text and decide which slot frames switch to the placeholder.
            imgDrive.setBackground(getResources().getDrawable(R.drawable.fail));
            imgLine1.setBackground(getResources().getDrawable(R.drawable.line_short_black));
            imgLine2.setBackground(getResources().getDrawable(R.drawable.line_short_black));
            imgFace.setBackground(getResources().getDrawable(R.drawable.fail_sfz_icon));
            imgLine3.setBackground(getResources().getDrawable(R.drawable.line_short_black));
            tvDrive.setTextColor(getResources().getColor(R.color.youhuijuan_message));
            tv_scsfz.setVisibility(View.VISIBLE);
            tv_sfz.setVisibility(View.VISIBLE);
            tv_scsfz.setText("手持身份证照片");
            tv_scsfz.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tv_sfz.setText("身份证照片");
            tv_sfz.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tv_bg_scsfz.setVisibility(View.VISIBLE);
            tv_bg_sfz.setVisibility(View.VISIBLE);
            // If either slot was rejected, tv_error is shown along with the error label. Otherwise
            // the normal upload label stays.
            if(holdIdcardStatus.equals("2")||idcardStatus.equals("2")){
                tv_error.setVisibility(View.VISIBLE);
                tvFaceLink.setText("身份证有误");
                tvFaceLink.setTextColor(getResources().getColor(R.color.photo_drive));
            }else{
                tv_error.setVisibility(View.GONE);
                tvFaceLink.setText("上传身份证");
                tvFaceLink.setTextColor(getResources().getColor(R.color.youhuijuan_message));

            }
            ImageLoader.getInstance().displayImage(infoResult.getHoldIdcardPicUrl(),imgScsfz,options);
            ImageLoader.getInstance().displayImage(infoResult.getIdcardPicUrl(),imgSfz,options);
            // Seeding the map lets a slot that is not retaken keep the server URL. A new upload of
            // that slot replaces the entry.
            ossPath.put(2,infoResult.getHoldIdcardPicUrl());
            ossPath.put(3,infoResult.getIdcardPicUrl());
            // If both URLs exist and neither slot was rejected, uploadIngToClient runs right away,
            // without any new photo being taken.
            if(!TextUtils.isEmpty(infoResult.getHoldIdcardPicUrl())&& !TextUtils.isEmpty(infoResult.getIdcardPicUrl())&&!holdIdcardStatus.equals("2")&&!idcardStatus.equals("2")){
                uploadIngToClient();
            }

            // These are the same characters as holdIdcardStatus and idcardStatus. A rejected slot
            // shows the placeholder frame and keeps its flag false, so it must be retaken; any
            // other value counts as done.
            if(reviewResult.substring(reviewResult.length()-1,reviewResult.length()).equals("2")){
                ry_hand_huzhao.setBackground(getResources().getDrawable(R.drawable.pass_port));
                scsfzFlag=false;
            }else{
                scsfzFlag=true;
            }
            if(reviewResult.substring(reviewResult.length()-2,reviewResult.length()-1).equals("2")){
                ry_huzhao.setBackground(getResources().getDrawable(R.drawable.pass_port));
                sfzFlag=false;
            }else{
                sfzFlag=true;
            }

            tvManTitle.setText("身份认证失败");
        }else{
            tvManTitle.setText("上传身份证");
        }

    }

    private void initOssData() {
        // Sends "type" = "0" and branches on the response status. Status 0 stores the credentials
        // and continues in initOss, -1 shows the server's message, and 1 opens LoginActivity. The
        // request runs on the io scheduler and the result is observed on the main thread, so the
        // toasts and dialog calls run on the UI thread.
        Map<String, Object> payload = new HashMap<>();
        payload.put("type", "0");
        ApiUtils.getOlderApiRequest()
                .create(AppService.class)
                .getSTSToken(Tools.getGlobalHeaders(IdentityManMadeActivity.this), payload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<OssBean>() {
                    @Override
                    protected void _onNext(OssBean ossBean) {
                        if(ossBean.getStatus()==0){
                            accsessKeyId=ossBean.getAccsessKeyId();
                            accsessKeySecret=ossBean.getAccsessKeySecret();
                            stsToken=ossBean.getStsToken();
                            bucketName=ossBean.getBucketName();
                            endpoint=ossBean.getEndpoint();
                            targetPath=ossBean.getTargetPath();
                            env=ossBean.getEnv();
                            initOss();
                        }else if(ossBean.getStatus()==-1){
                            customDialog.dismiss();
                            Toast.makeText(IdentityManMadeActivity.this, ossBean.getMessage()+"", Toast.LENGTH_LONG).show();
                        }else if(ossBean.getStatus()==1){
                            customDialog.dismiss();
                            Intent intent=new Intent(IdentityManMadeActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    @Override
                    protected void _onError(int code,String message) {
                        // Network or parsing errors show the generic exception text and close the
                        // dialog, so the user can submit again.
                        Toast.makeText(IdentityManMadeActivity.this, R.string.onexception, Toast.LENGTH_LONG).show();
                        customDialog.dismiss();

                    }
                });
    }
    private void initOss() {
        // Builds an STS credential provider from the three values just stored. A new client is
        // built on every submit, so each upload run uses the credentials fetched for it.
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret,
                        stsToken);

        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15 s connection and socket timeouts, up to 8 parallel requests and 2 retries.
        // ossUpload still sends only one request at a time.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(8);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(this, endpoint, credentialProvider,conf);
        ossUpload(listPath);
    }

    /**
     * Created while the activity is constructed, so it is tied to the main thread. Messages posted
     * from OSS callbacks are therefore handled on the UI thread.
     */
    private Handler handler =new Handler(){
      @Override
      public void dispatchMessage(Message msg) {
          switch (msg.what){
              case 4:     //上传成功
                  // ossUpload sends this when the queue is empty. That happens after a full pass
                  // and also when nothing was queued at all.
                  uploadIngToClient();
                  break;
              case 5://上传失败
                  // A failed entry stays at the head of listPath, so the next submit retries it
                  // together with any entries still waiting behind it.
                  customDialog.dismiss();
                  Toast.makeText(IdentityManMadeActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                  break;
          }
      }
    };
    /**
     * Empties the queue recursively. The head entry is uploaded and removed only on success, then
     * the method calls itself again. Entries not flagged for upload, with an empty path, or whose
     * file is missing are dropped without being uploaded. Example: queue [slot 2, slot 3] uploads
     * slot 2, its onSuccess uploads slot 3, and that onSuccess finds the queue empty and posts
     * message 4.
     */
    private void ossUpload(final ArrayList<OssPath> urls){

        if(urls.size()>0){
            if(urls.get(0).isupload()) { //是否需要上传
                String objectKeyPath =urls.get(0).getPath();
                if(TextUtils.isEmpty(objectKeyPath)){
                    urls.remove(0);
                    ossUpload(urls); 
                    return;
                }

                File file = new File(objectKeyPath);
                if (!file.exists()) {
                    urls.remove(0);
                    ossUpload(urls);
                    return;
                }
                String extName = "";
                if (file.isFile()) {
                    // The extension includes the dot, so "identity.jpg" gives ".jpg".
                    extName = file.getName().substring(file.getName().lastIndexOf("."));
                }

                // The key is env + targetPath + authId + "/" + current milliseconds + extension.
                // The timestamp changes the key on every upload, so a retake does not reuse an
                // earlier key.
                objectKey =  env + targetPath + authId + "/"+ System.currentTimeMillis() + extName;
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, objectKeyPath);

                // 异步上传时可以设置进度回调
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
                // The upload is asynchronous. The next upload starts only from onSuccess, which
                // keeps the uploads one at a time.
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The stored path drops everything up to and including the first "/". For
                        // example, key "p/q/123.jpg" is stored as "q/123.jpg".
                        int startLength=objectKey.indexOf("/");
                        String resultUrl=objectKey.substring(startLength+1,objectKey.length());
                        // listPath.get(0) is the entry just uploaded, because urls and listPath
                        // are the same list when the run starts from initOss.
                        ossPath.put(listPath.get(0).getLocation(), resultUrl);
                        urls.remove(0);
                        ossUpload(listPath);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // A failure leaves the queue as it is. The handler shows the failure toast
                        // on the main thread.
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                urls.remove(0);
                ossUpload(urls);
            }
        } else {
            //上传成功 发送通知
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }
    private void uploadIngToClient() {

    }

    /**
     * 调用系统相机
     * */
    private void startCamera(int takePhotoCamera){
        // Requires mounted external storage, because every photo path is under directoryPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RxPermissions permissions = new RxPermissions(this);
            // requestEach emits one Permission for each requested permission; here that is only
            // CAMERA.
            permissions
                    .requestEach(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                if (takePhotoCamera == REQUEST_CAMERA3) {
                                    // A new timestamped name is used each time, so the raw shot
                                    // never overwrites identity.jpg, which compressPhoto writes
                                    // from it.
                                    scsfzPath = directoryPath + System.currentTimeMillis() + ".jpg";

                                    // 设置图片的路径，由于安卓的path里面不用加file://所以就直接new File，保存图片
                                    File imgFile = new File(scsfzPath);
                                    if (!imgFile.exists()) {
                                        try {
                                            // 在指定的路径下新建文件
                                            imgFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // 下面这句指定调用相机拍照后的照片存储的路径
                                    Uri uri;
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                        intentPhoto.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(context) + ".fileProvider  file:" + imgFile.getAbsolutePath());
                                        uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", imgFile);
                                    } else {
                                        uri = Uri.fromFile(new File(scsfzPath));
                                    }
                                    intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intentPhoto, REQUEST_CAMERA3);
                                } else {
                                    // All other request codes go to the in-app CameraActivity. The
                                    // type value and the "camera" extra are set before it starts,
                                    // and its result returns under the same request code.
                                    CarsharingApplication.type = 3;
                                    Intent intent = new Intent(IdentityManMadeActivity.this, CameraActivity.class);
                                    intent.putExtra("camera", 200);
                                    startActivityForResult(intent, takePhotoCamera);
                                }
                            } else {
                                // Only a permanent denial (no rationale shown) opens the settings
                                // dialog; an ordinary denial does nothing, so the user can tap
                                // again. The null check stops a second dialog from stacking, and
                                // both buttons clear the field so the dialog can appear again on a
                                // later denial.
                                if (!permission.shouldShowRequestPermissionRationale) {
                                    if(doubleButtonDialog==null){
                                        doubleButtonDialog=new DoubleButtonDialog(context,"提示","上传驾照需要相机权限，请到设置打开","","确定","取消");
                                        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                            @Override
                                            public void clickSure() {
                                                if(doubleButtonDialog!=null){
                                                    doubleButtonDialog.dismiss();
                                                    doubleButtonDialog=null;
                                                }
                                                DeviceUtil.gotoSetting(context);
                                            }
                                        });
                                        doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                            @Override
                                            public void clickCancle() {
                                                if(doubleButtonDialog!=null){
                                                    doubleButtonDialog.dismiss();
                                                    doubleButtonDialog=null;
                                                }
                                            }
                                        });
                                        doubleButtonDialog.show();
                                    }
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(context,"sdcard不存在，请检查手机sdcard",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result except RESULT_CANCELED is handled. Success is judged by whether the target
        // file exists, not by the returned intent.
        if (requestCode == REQUEST_CAMERA3&&resultCode!=RESULT_CANCELED) {
            File photoFile;
            try {
                photoFile =new File(directoryPath+"identity.jpg");
                // Scales the raw shot down toward 400x800 and recompresses it into identity.jpg.
                // If an exception is caught below, scsfzFlag keeps its earlier value.
                compressPhoto(scsfzPath, 400, 800, directoryPath + "identity.jpg");
                if (photoFile.exists()) {
                    scsfzFlag=true;
                    tv_scsfz.setVisibility(View.VISIBLE);
                    tv_scsfz.setText("手持身份证照片");
                    tv_scsfz.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    tv_bg_scsfz.setVisibility(View.VISIBLE);
                    ry_hand_huzhao.setBackground(null);
                    imgScsfz.setImageBitmap(Tools.compressPhoto2(directoryPath + "identity.jpg", 4));
                    OssPath ossPath = new OssPath();
                    ossPath.setLocation(2);
                    ossPath.setPath(directoryPath + "identity.jpg");
                    ossPath.setIsupload(true);
                    // Drops the earlier slot 2 entry so that a retake queues the newest file, then
                    // adds the new entry at the end.
                    if (listPath == null || listPath.size() == 0) {
                        listPath.add(ossPath);
                    } else {
                        for (int i = 0; i < listPath.size(); i++) {
                            if (listPath.get(i).getLocation() == 2) {
                                listPath.remove(i);
                            }
                        }
                        listPath.add(ossPath);
                    }
                    if(scsfzFlag&&sfzFlag){
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return stops the ID card branch from also running.
            return;
        }else if(requestCode == REQUEST_CAMERA2&&resultCode!=RESULT_CANCELED){
            try {
                // The ID card file is not recompressed here; the shenfz.jpg file is queued as it
                // is, and only its preview is scaled down and given 20 px rounded corners.
                File file1=new File(directoryPath+"shenfz.jpg");
                if(file1.exists()){
                    sfzFlag=true;
                    tv_sfz.setVisibility(View.VISIBLE);
                    tv_sfz.setText("身份证照片");
                    tv_sfz.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    tv_bg_sfz.setVisibility(View.VISIBLE);
                    ry_huzhao.setBackground(null);
                    Bitmap bitmap = BitmapFactory.decodeFile(directoryPath + "shenfz.jpg");
                    imgSfz.setImageBitmap(toRoundCornerImage(Tools.compressImage(bitmap),20));
                    OssPath ossPath=new OssPath();
                    ossPath.setLocation(3);
                    ossPath.setPath(directoryPath+"shenfz.jpg") ;
                    ossPath.setIsupload(true);
                    if(listPath==null||listPath.size()==0){
                        listPath.add(ossPath);
                    }else{
                        for(int i=0;i<listPath.size();i++){
                            if(listPath.get(i).getLocation()==3){
                                listPath.remove(i);
                            }
                        }
                        listPath.add(ossPath);
                    }
                    if(scsfzFlag&&sfzFlag){
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }
    /**
     * 圆角
     * */
    public static Bitmap toRoundCornerImage(Bitmap bitmap, int roundPx) {
        // Draws an opaque rounded rectangle, then draws the bitmap over it with SRC_IN. Bitmap
        // pixels survive only where the rectangle was drawn, so the corners become transparent.
        // Only the alpha of the paint colour matters for the result. ARGB_4444 stores 4 bits per
        // channel, and roundPx is the corner radius in source pixels.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx2 = roundPx;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so everything outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx2, roundPx2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    /**
     * Decodes in two passes. The first pass reads only the dimensions; the second decodes with a
     * sample factor based on how the longer side compares to its bound. The decoder rounds
     * inSampleSize down to a power of two. The bitmap is rotated when the picture reports a
     * positive degree, and the result is written to toFilePath through compressBmpToFile.
     */
    public void compressPhoto(String fromeFile, float pixelsWidth, float pixelsHeight, String toFilePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 只读取图片尺寸
        Bitmap bitmap = BitmapFactory.decodeFile(fromeFile, newOpts);
        newOpts.inJustDecodeBounds = false;
        int picWidth = newOpts.outWidth;
        int picHeight = newOpts.outHeight;

        int ratio;
        // Examples: 4000x3000 landscape gives 4000/400 = 10, decoded at 8. 3000x4000 portrait
        // gives 4000/800 = 5, decoded at 4. A square image or one within the bounds (e.g. 300x200)
        // falls through to 2.
        if (picWidth > picHeight && picWidth > pixelsWidth) {
            ratio = (int) (newOpts.outWidth / pixelsWidth);
        } else if (picWidth < picHeight && picHeight > pixelsHeight) {
            ratio = (int) (newOpts.outHeight / pixelsHeight);
        } else {
            ratio = 2;
        }
        // Keeps the sample factor positive if the division ever yields 0.
        if (ratio <= 0) {
            ratio = 2;
        }
        newOpts.inSampleSize = ratio;
        bitmap = BitmapFactory.decodeFile(fromeFile, newOpts);
        int degree = Tools.readPictureDegree(fromeFile);
        if (degree > 0) {
            bitmap = Tools.toturn(bitmap, degree);
        }
        // If the first decode returned null, decoding is retried with a sample factor of 6 before
        // the result is written.
        if (bitmap == null) {
            newOpts.inSampleSize = 6;
            bitmap = BitmapFactory.decodeFile(fromeFile, newOpts);
            degree = Tools.readPictureDegree(fromeFile);
            if (degree > 0) {
                bitmap = Tools.toturn(bitmap, degree);
            }
            File file = new File(toFilePath);
            compressBmpToFile(bitmap, file);
        } else {
            File file = new File(toFilePath);
            compressBmpToFile(bitmap, file);
        }
    }

    /**
     * Encodes as JPEG at quality 100, then lowers the quality by 10 while the output exceeds 200
     * KB. Because of integer division, up to 205,823 bytes is accepted. Example: 600 KB at 100,
     * 350 KB at 90, 180 KB at 80, so the quality-80 bytes are written.
     */
    public void compressBmpToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 200) {
            options -= 10;// 每次都减少10
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩完的数据存到baos，每次压缩的值是新的，不是累加压缩的
        }
        FileOutputStream fos = null;
        try {
            // Overwrites the target file. Write errors are printed, and whatever was written
            // before the error stays in the file.
            fos = new FileOutputStream(file);// 将压缩后的图片保存到文件
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here. On page 2 it opens DriveSuccessActivity with "idfail" and leaves
        // this activity on the stack; otherwise it finishes. super is not called, so the default
        // back handling does not also run.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(page==2){
                Intent intent=new Intent(IdentityManMadeActivity.this,DriveSuccessActivity.class);
                intent.putExtra("activitys","idfail");
                startActivity(intent);
            }else{
                finish();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares before clearing, so a newer instance created before this one is destroyed keeps
        // its reference.
        if(identityManMadeActivity==this){
            identityManMadeActivity=null;
        }
        // Dismisses the settings dialog so it does not outlive the activity's window.
        if(doubleButtonDialog!=null){
            doubleButtonDialog.dismiss();
            doubleButtonDialog=null;
        }
    }
}
