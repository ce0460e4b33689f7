/*
 * Collects two passport photos from the camera, one held in the hand and one of the passport
 * alone, and submits them for identity review. Each shot goes into a timestamped raw file. It is
 * then downscaled and recompressed into a fixed-name JPEG, shown in its slot and queued in
 * listPath, and the slot's flag (handhuzhao or fuzhao) is set. The submit button is enabled only
 * when both flags are true. Submitting fetches temporary storage credentials, builds an OSS client
 * and uploads the queued files one at a time, storing each object key in the ossPath map by slot.
 * When the queue is empty the handler posts both slot values to the backend and opens the finish
 * screen on success. Slots can also be prefilled from a user record passed in the intent or
 * fetched from the server.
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
import android.os.Build;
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
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.carsharing.utils.Toast_Noicon_Dialog;
import com.renrirex.isv.app.domain.CouponInfo;
import com.renrirex.isv.app.domain.FaceRecognitionPic;
import com.renrirex.isv.app.domain.OssPath;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.RoundAngleImageView;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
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
import java.util.List;
import java.util.Map;

/**
 * The route path registers this screen with the router, so other modules can open it by path as
 * well as by an explicit intent.
 */
@Route(path = "/app/activity/passport")
public class PassPortActivity extends MyBaseActivity{

    /**
     * Header back control; its click follows the same page-dependent navigation as the hardware
     * back key in onKeyDown.
     */
    private LinearLayout deposit_have_back;
    private TextView tv_title,tv_finish_passport,tv_hand_huzhao,tv_huzhao,tv_face_link,tv_drive;
    private Context context;
    private ImageView img_drive,img_line1,img_line2,img_line3,img_face;
    private RoundAngleImageView img_hand_huzhao,img_huzhao;
    private RelativeLayout ry_hand_huzhao,ry_huzhao;
    /**
     * onActivityResult matches on this value to fill slot 1, the hand-held passport photo.
     */
    public static int REQUEST_CAMERA = 101;
    /**
     * onActivityResult matches on this value to fill slot 2, the passport-only photo.
     */
    public static int REQUEST_CAMERA2 = 102;
    /**
     * Static reference to the most recently created instance, set in onCreate. onDestroy clears it
     * only when it still points at the instance being destroyed. If a newer instance exists by
     * then, it keeps its reference.
     */
    public static PassPortActivity passPortActivity = null;
    private TextView tv_up_sure, tv_error;
    private String token;
    /**
     * Private preferences file that onCreate reads the session token from.
     */
    private SharedPreferences ps;
    /**
     * Mode from the "page" extra. On back, 1 and 2 select the two DriveSuccessActivity routes, and
     * any other value (0 when the extra is absent) just finishes.
     */
    private int page;
    private UserInfoResult infoResult;
    /**
     * Id from the "authId" extra; ossUpload puts it into every object key as a path segment.
     */
    private String authId;
    private String msg;
    /**
     * Ready flags for the hand-held slot and the passport slot. initData sets them from server
     * data and onActivityResult sets them after a fresh shot. The submit button is turned on only
     * when both are true.
     */
    private boolean handhuzhao ,fuzhao;


    /**
     * Options for loading the server photos: cached on disk but not in memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();

    /**
     * Retake links, hidden in initView. They are shown in the correction state and after a
     * successful shot. Each one opens the camera for its slot exactly as tapping that slot's image
     * does.
     */
    private TextView tv_change_handhuzhao,tv_change_huzhao;

    private TextView contactsphone;
    /**
     * Loading dialog, shown from the start of submission until the final server reply or a failure
     * is reported.
     */
    private Dialog customDialog;
    private CustomDialog custom;
    /**
     * The permission handlers create this settings prompt only while the field is null and reset
     * it to null on dismiss, so at most one prompt shows at a time.
     */
    private DoubleButtonDialog doubleButtonDialog;

    /**
     * Reads the intent extras and the stored token before building views, because initData depends
     * on infoResult and token. An optional "msg" extra is shown as a toast right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_port);
        // The activity itself; used as the context for the FileProvider URI and the OSS client.
        context = PassPortActivity.this;
        custom = new CustomDialog();
        // Created once and reused for every submission attempt.
        customDialog = custom.loadingDialog(PassPortActivity.this,"上传中...");
        passPortActivity = PassPortActivity.this;
        ps =this.getSharedPreferences("count", Context.MODE_PRIVATE);
        // A non-null userInfo extra makes initData take the correction path, which reads review
        // status from this record. When the extra is absent, initData fetches the record from the
        // server instead.
        infoResult = (UserInfoResult) getIntent().getSerializableExtra("userInfo");
        // Empty string when no token has been stored. It is sent as-is in the user-info query and
        // in the final submission.
        token = ps.getString("token", "");
        page = getIntent().getIntExtra("page",0);
        authId =getIntent().getStringExtra("authId");
        msg =getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)){
            Toast.makeText(PassPortActivity.this,msg,Toast.LENGTH_SHORT).show();
        }
        // Order matters: initEvent and initData both use the views that initView looks up.
        initView();
        initEvent();
        initData();
    }

    /**
     * Binds the views and sets the neutral step state. The submit button starts disabled; only
     * initData or a completed shot turns it on.
     */
    private void initView() {
        deposit_have_back = (LinearLayout)findViewById(R.id.deposit_have_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        contactsphone =(TextView)findViewById(R.id.contactsphone);
        tv_error = (TextView)findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);
        ry_hand_huzhao = (RelativeLayout)findViewById(R.id.ry_hand_huzhao);
        ry_huzhao = (RelativeLayout)findViewById(R.id.ry_huzhao);
        tv_hand_huzhao = (TextView)findViewById(R.id.tv_hand_huzhao);
        tv_huzhao = (TextView)findViewById(R.id.tv_huzhao);
        tv_face_link = (TextView)findViewById(R.id.tv_face_link);
        tv_drive = (TextView)findViewById(R.id.tv_drive);
        tv_finish_passport = (TextView)findViewById(R.id.tv_finish_passport);

        img_drive = (ImageView)findViewById(R.id.img_drive);
        img_line1 = (ImageView)findViewById(R.id.img_line1);
        img_line2 = (ImageView)findViewById(R.id.img_line2);
        img_line3 = (ImageView)findViewById(R.id.img_line3);
        img_face = (ImageView)findViewById(R.id.img_face);
        img_hand_huzhao = (RoundAngleImageView)findViewById(R.id.img_hand_huzhao);
        img_huzhao = (RoundAngleImageView)findViewById(R.id.img_huzhao);

        // Default look of the passport step; initData may override these texts, colours and icons.
        tv_face_link.setText("上传护照");
        tv_face_link.setTextColor(getResources().getColor(R.color.text_shop_view1));

        img_line2.setBackground(getResources().getDrawable(R.drawable.line_green));
        img_line3.setBackground(getResources().getDrawable(R.drawable.line_green));
        img_face.setBackground(getResources().getDrawable(R.drawable.huzhao_icon));

        tv_change_handhuzhao =(TextView)findViewById(R.id.tv_change_handhuzhao);
        tv_change_handhuzhao.setVisibility(View.GONE);
        tv_change_huzhao = (TextView)findViewById(R.id.tv_change_huzhao);
        tv_change_huzhao.setVisibility(View.GONE);
        tv_up_sure = (TextView)findViewById(R.id.tv_up_sure);
        // Background, enabled and clickable are always set together here and wherever the button
        // is toggled, so keep the three calls in step.
        tv_up_sure.setBackground(getResources().getDrawable(R.drawable.btn_disabled));
        tv_up_sure.setEnabled(false);
        tv_up_sure.setClickable(false);

    }

    /**
     * Wires the submit button, back control, support link and four camera triggers. Each slot has
     * two triggers that behave the same way: its image and its retake link.
     */
    private void initEvent() {
        // Submission begins by requesting credentials; nothing is uploaded until initOssData
        // receives them.
        tv_up_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOssData();
            }
        });
        deposit_have_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page 1 replaces this screen with the success screen in "passport" mode. page 2
                // opens it in "passportfail" mode but leaves this screen in the back stack. Any
                // other value simply closes the screen.
                if (page == 1){
                    Intent intent = new Intent(PassPortActivity.this,DriveSuccessActivity.class);
                    intent.putExtra("activitys","passport");
                    startActivity(intent);
                    finish();
                }else if (page ==2){
                    Intent intent = new Intent(PassPortActivity.this,DriveSuccessActivity.class);
                    intent.putExtra("activitys","passportfail");
                    startActivity(intent);
                }else {
                    finish();
                }

                // Posted on every branch, so the main fragment refreshes whichever route was
                // taken.
                BusManager.getBus().post(new RefreshMainFragmentEvent());
            }
        });

        contactsphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer support chat through the chat SDK manager.
                UdeskSDKManager.getInstance().entryChat(PassPortActivity.this);
            }
        });

        //手持护照上传
        tv_change_handhuzhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestEach emits one Permission result per requested permission. Only CAMERA is
                // asked for here, so accept runs once per tap.
                new RxPermissions(PassPortActivity.this).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Creates the working directory on first use; mkdirs also creates
                            // missing parent directories.
                            File directory = new File(directoryPath);//设定为当前文件夹
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            // Each shot gets a fresh timestamped file. Its path goes into the
                            // shared field sfidPath because onActivityResult reads it to find the
                            // raw photo. If a second shot starts before the first result returns,
                            // the later path wins.
                            sfidPath = directoryPath + System.currentTimeMillis() + ".jpg";
                            // 保存资料路径
                            File finishFile = new File(sfidPath);
                            // Created up front; the camera app writes into this file through the
                            // URI passed as EXTRA_OUTPUT.
                            if (!finishFile.exists()) {
                                try {
                                    finishFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(context) + ".fileProvider" + "  file:" + finishFile.getAbsolutePath());
                                uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", finishFile);//通过FileProvider创建一个content类型的Uri
                            } else {
                                uri = Uri.fromFile(finishFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // REQUEST_CAMERA sends the result to the hand-held slot.
                            startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            // The permission is denied and the rationale flag is false, so the
                            // system will not ask again. A dialog offers to open the app settings
                            // instead. A denial that can still be asked again shows nothing.
                            if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(PassPortActivity.this, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        // Clearing the field lets a later denial show the dialog
                                        // again.
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        // Leaves for the system settings; the user must tap the
                                        // trigger again after granting the permission.
                                        DeviceUtil.gotoSetting(PassPortActivity.this);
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
        });
        //手持护照上传
        img_hand_huzhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the retake link above; it also fills slot 1 via REQUEST_CAMERA.
                new RxPermissions(PassPortActivity.this).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            File directory = new File(directoryPath);//设定为当前文件夹
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            sfidPath = directoryPath + System.currentTimeMillis() + ".jpg";
                            // 保存资料路径
                            File finishFile = new File(sfidPath);
                            if (!finishFile.exists()) {
                                try {
                                    finishFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(context) + ".fileProvider" + "  file:" + finishFile.getAbsolutePath());
                                uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", finishFile);//通过FileProvider创建一个content类型的Uri
                            } else {
                                uri = Uri.fromFile(finishFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(PassPortActivity.this, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        DeviceUtil.gotoSetting(PassPortActivity.this);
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
        });
        //护照照片上传
        img_huzhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same camera flow for slot 2; results arrive with REQUEST_CAMERA2.
                new RxPermissions(PassPortActivity.this).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Sets an application-wide value before opening the camera. Only the
                            // two passport-only triggers set it.
                            CarsharingApplication.type =4;
                            File directory = new File(directoryPath);//设定为当前文件夹
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            sfidPath = directoryPath + System.currentTimeMillis() + ".jpg";
                            // 保存资料路径
                            File finishFile = new File(sfidPath);
                            if (!finishFile.exists()) {
                                try {
                                    finishFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(context) + ".fileProvider" + "  file:" + finishFile.getAbsolutePath());
                                uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", finishFile);//通过FileProvider创建一个content类型的Uri
                            } else {
                                uri = Uri.fromFile(finishFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // REQUEST_CAMERA2 sends the result to the passport slot.
                            startActivityForResult(intent, REQUEST_CAMERA2);
                        } else {
                            if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(PassPortActivity.this, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        DeviceUtil.gotoSetting(PassPortActivity.this);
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
        });
        tv_change_huzhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retake link for slot 2; identical to tapping the passport image.
                new RxPermissions(PassPortActivity.this).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            CarsharingApplication.type =4;
                            File directory = new File(directoryPath);//设定为当前文件夹
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            sfidPath = directoryPath + System.currentTimeMillis() + ".jpg";
                            // 保存资料路径
                            File finishFile = new File(sfidPath);
                            if (!finishFile.exists()) {
                                try {
                                    finishFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(context) + ".fileProvider" + "  file:" + finishFile.getAbsolutePath());
                                uri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", finishFile);//通过FileProvider创建一个content类型的Uri
                            } else {
                                uri = Uri.fromFile(finishFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, REQUEST_CAMERA2);
                        } else {
                            if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(PassPortActivity.this, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
                                        DeviceUtil.gotoSetting(PassPortActivity.this);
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
        });
    }
    /**
     * Fills both slots and the step header. With infoResult from the intent, it shows the
     * correction state driven by the review result string. Without it, it fetches the user record
     * and shows whatever photos the server already holds.
     */
    private void initData() {
        if (infoResult != null){
            //身份未认证
            String reivewResult = infoResult.getReviewResult();
            // Expects the review result to hold at least two characters. The last one describes
            // the hand-held photo and the one before it the passport photo. For "12", huzhao is
            // "2" and huzhao1 is "1".
            String huzhao = reivewResult.substring(reivewResult.length()-1, reivewResult.length());
            String huzhao1 = reivewResult.substring(reivewResult.length()-2, reivewResult.length()-1);
            // Starts from the failure look; the else branch below switches to the green progress
            // look.
            img_drive.setBackground(getResources().getDrawable(R.drawable.fail));
            img_line1.setBackground(getResources().getDrawable(R.drawable.line_short_black));
            img_line2.setBackground(getResources().getDrawable(R.drawable.line_short_black));
            img_face.setBackground(getResources().getDrawable(R.drawable.fail1_black));
            img_line3.setBackground(getResources().getDrawable(R.drawable.line_short_black));
            tv_drive.setTextColor(getResources().getColor(R.color.youhuijuan_message));
            tv_hand_huzhao.setVisibility(View.VISIBLE);
            tv_huzhao.setVisibility(View.VISIBLE);
            tv_change_handhuzhao.setVisibility(View.VISIBLE);
            tv_change_huzhao.setVisibility(View.VISIBLE);
            tv_hand_huzhao.setText("手持护照照片");
            tv_hand_huzhao.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            tv_huzhao.setText("护照照片");
            tv_huzhao.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            // A "2" in either position shows the error header and message. For "11" or "01",
            // neither character is "2", so the green look is used instead.
            if (huzhao.equals("2") || huzhao1.equals("2")){
                tv_face_link.setText("护照信息有误");
                tv_face_link.setTextColor(getResources().getColor(R.color.photo_drive));
                tv_error.setVisibility(View.VISIBLE);
            }else {
                tv_face_link.setText("上传护照");
                tv_face_link.setTextColor(getResources().getColor(R.color.text_green));
                img_drive.setBackground(getResources().getDrawable(R.drawable.drive_ok_icon));
                img_line1.setBackground(getResources().getDrawable(R.drawable.line_green));
                img_line2.setBackground(getResources().getDrawable(R.drawable.line_green));
                img_face.setBackground(getResources().getDrawable(R.drawable.huzhao_icon));
                img_line3.setBackground(getResources().getDrawable(R.drawable.line_green));
                tv_drive.setTextColor(getResources().getColor(R.color.text_green));
                tv_error.setVisibility(View.GONE);
            }
            // Shows the server's current photos and seeds ossPath with their URLs. A slot that is
            // not retaken is therefore submitted with its existing server value.
            ImageLoader.getInstance().displayImage(infoResult.getHoldIdcardPicUrl(), img_hand_huzhao, options);
            ImageLoader.getInstance().displayImage(infoResult.getIdcardPicUrl(), img_huzhao, options);
            ossPath.put(1,infoResult.getHoldIdcardPicUrl());
            ossPath.put(2,infoResult.getIdcardPicUrl());
            // The flag check at the end of this branch sets the button again, so that check
            // decides the button's final state here.
            tv_up_sure.setBackground(getResources().getDrawable(R.drawable.btn_disabled));
            tv_up_sure.setEnabled(false);
            tv_up_sure.setClickable(false);
            if (!TextUtils.isEmpty(infoResult.getHoldIdcardPicUrl()) && !TextUtils.isEmpty(infoResult.getIdcardPicUrl())){
                if (huzhao.equals("2") || huzhao1.equals("2")){

                }else{
                    tv_up_sure.setBackground(getResources().getDrawable(R.drawable.new_long_btn));
                    tv_up_sure.setEnabled(true);
                    tv_up_sure.setClickable(true);
                }
            }
            // Reads the same two characters again to set the slot flags. A "2" clears the flag and
            // marks the slot background so the user retakes it; any other character counts as
            // ready. For "21", the hand-held slot (last character "1") is ready and the passport
            // slot must be retaken, so submit stays disabled.
            String huzhao2 = reivewResult.substring(reivewResult.length()-1, reivewResult.length());
            if (huzhao2.equals("2")){
                handhuzhao =false;
                ry_hand_huzhao.setBackground(getResources().getDrawable(R.drawable.pass_port));
            }else{
                handhuzhao =true;

            }
            String huzhao3 = reivewResult.substring(reivewResult.length()-2, reivewResult.length()-1);
            if (huzhao3.equals("2")){
                fuzhao =false;
                ry_huzhao.setBackground(getResources().getDrawable(R.drawable.pass_port));
            }else{
                fuzhao =true;

            }
            if (handhuzhao&&fuzhao){
                tv_up_sure.setBackground(getResources().getDrawable(R.drawable.new_long_btn));
                tv_up_sure.setEnabled(true);
                tv_up_sure.setClickable(true);
            }else{
                tv_up_sure.setBackground(getResources().getDrawable(R.drawable.btn_disabled));
                tv_up_sure.setEnabled(false);
                tv_up_sure.setClickable(false);
            }
            // The title in this branch marks the screen as a retry after a failed identity check.
            tv_title.setText("身份认证失败");

        }else{
            // No record was passed in, so the current user record is loaded with the stored token.
            tv_title.setText("上传护照");
            TokenBean tokenBean = new TokenBean();
            tokenBean.setToken(token);
            Tools.getServiceSign(this);
            ExHttp.RETROFIT().create(AppService.class)
                    .queryUserInfo(Tools.getGlobalHeaders(this),tokenBean)
                    .compose(RxHelper.<UserInfoResult>handleResult())
                .subscribe(new RxSubscribe<UserInfoResult>() {
                    @Override
                    protected void _onNext(UserInfoResult userInfoResult) {
                        // Replaces the field so later code sees the fetched record. Flags are only
                        // ever set to true here; a slot with no URL keeps its earlier value, which
                        // is false on a fresh screen.
                        infoResult = userInfoResult;
                        if (infoResult != null){
                            // Only a non-empty URL fills the slot and seeds ossPath, so a missing
                            // photo leaves its slot empty and its map entry absent.
                            if (!TextUtils.isEmpty(infoResult.getHoldIdcardPicUrl())){
                                ImageLoader.getInstance().displayImage(infoResult.getHoldIdcardPicUrl(), img_hand_huzhao, options);
                                tv_hand_huzhao.setText("手持护照照片");
                                tv_hand_huzhao.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                ossPath.put(1,infoResult.getHoldIdcardPicUrl());
                                handhuzhao =true;
                            }
                            if (!TextUtils.isEmpty(infoResult.getIdcardPicUrl())){
                                ImageLoader.getInstance().displayImage(infoResult.getIdcardPicUrl(), img_huzhao, options);
                                tv_huzhao.setText("护照照片");
                                tv_huzhao.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                ossPath.put(2,infoResult.getIdcardPicUrl());
                                fuzhao =true;
                            }
                            
                            // Enables submit only when both URLs were present. No branch here
                            // disables it, because it already starts disabled from initView.
                            if (handhuzhao&&fuzhao){
                                tv_up_sure.setBackground(getResources().getDrawable(R.drawable.new_long_btn));
                                tv_up_sure.setEnabled(true);
                                tv_up_sure.setClickable(true);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // The failure shows as a toast-style dialog; the slots stay empty and the
                        // button stays disabled.
                        Toast_Noicon_Dialog.getToastView(PassPortActivity.this,message);
                    }
                });
        }

    }

    /**
     * Path of the raw camera file for the shot in progress; the camera triggers write it and
     * onActivityResult reads it.
     */
    private String sfidPath;
    /**
     * Working directory on external storage for raw shots and the two fixed-name compressed files.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/jiazhao/";

    /**
     * Handles both camera results the same way; the two cases differ only in output name, preview
     * path and slot number. Each slot's compressed file has a fixed name, so a retake overwrites
     * the previous image and the queued entry keeps pointing at the newest one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            try {
                // Only an explicit cancel is ignored; any other result code is treated as a taken
                // photo.
                if (resultCode != RESULT_CANCELED) {
                    // If writing later fails, compressBmpToFile deletes this file, so the
                    // existence check below skips the slot update.
                    File file = new File(directoryPath + "hanhuzhao.jpg");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Downsamples the raw shot against 1000 for landscape width or 800 for
                    // portrait height, turns it upright and writes a JPEG of at most about 200 KB.
                    compressPhoto(sfidPath, 1000, 800, directoryPath + "hanhuzhao.jpg");
                    Log.e("---", file.exists() + "");
                    if (file.exists()) {
                        // The preview is decoded through a further downscaling helper, not at full
                        // size.
                        img_hand_huzhao.setImageBitmap(Tools.compressPhoto2(directoryPath + "hanhuzhao.jpg", 4));
                        tv_change_handhuzhao.setVisibility(View.VISIBLE);
                        tv_hand_huzhao.setText("手持护照照片");
                        tv_hand_huzhao.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        ry_hand_huzhao.setBackground(null);
                        // Marks the slot ready; the button turns on only if the other slot is
                        // ready too.
                        handhuzhao =true;
                        if (handhuzhao&&fuzhao){
                            tv_up_sure.setBackground(getResources().getDrawable(R.drawable.new_long_btn));
                            tv_up_sure.setEnabled(true);
                            tv_up_sure.setClickable(true);
                        }
                        // In this block the name ossPath refers to this local OssPath object,
                        // which hides the map field of the same name. The map is filled later by
                        // the upload callbacks.
                        OssPath ossPath = new OssPath();
                        ossPath.setLocation(1);
                        ossPath.setPath(directoryPath + "hanhuzhao.jpg");
                        ossPath.setIsupload(true);
                        // Removes earlier queue entries for slot 1 so the new entry takes their
                        // place in listPath.
                        if (listPath != null && listPath.size() != 0) {
                            for (int i = 0; i < listPath.size(); i++) {
                                if (listPath.get(i).getLocation() == 1) {
                                    listPath.remove(i);
                                }
                            }
                        }
                        // mapPath keeps the latest entry per slot beside the ordered queue.
                        listPath.add(ossPath);
                        mapPath.put(1,ossPath);
                    }
                }
            } catch (Exception e) {
                // Any exception from file creation, decoding or compression ends up here. The user
                // is asked to retake the photo and the slot state is left unchanged.
                e.printStackTrace();
                Toast.makeText(PassPortActivity.this,"照片处理失败，请重新拍摄",Toast.LENGTH_SHORT).show();
            }

        }else if (requestCode == REQUEST_CAMERA2) {
            try {
                if (resultCode != RESULT_CANCELED) {
                    File file = new File(directoryPath + "huzhao.jpg");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Slot 2 output, with the same size bounds as slot 1.
                    compressPhoto(sfidPath, 1000, 800, directoryPath + "huzhao.jpg");
                    File file2 = new File(directoryPath + "huzhao.jpg");
                    Bitmap bitmap;
                    if (file2.exists()) {
                        bitmap = BitmapFactory.decodeFile(directoryPath + "huzhao.jpg");
                        // The passport preview is decoded in full, shrunk by the helper and given
                        // 15-pixel rounded corners before display.
                        img_huzhao.setImageBitmap(toRoundCornerImage(Tools.compressImage(bitmap),15));
                        tv_change_huzhao.setVisibility(View.VISIBLE);
                        tv_huzhao.setText("护照照片");
                        tv_huzhao.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        ry_huzhao.setBackground(null);
                        fuzhao =true;
                        if (handhuzhao&&fuzhao){
                            tv_up_sure.setBackground(getResources().getDrawable(R.drawable.new_long_btn));
                            tv_up_sure.setEnabled(true);
                            tv_up_sure.setClickable(true);
                        }
                        OssPath ossPath = new OssPath();
                        // Slot 2 in the queue. The upload callback uses this location as the
                        // ossPath key that the passport value is later read from.
                        ossPath.setLocation(2);
                        ossPath.setPath(directoryPath + "huzhao.jpg");
                        ossPath.setIsupload(true);
                        if (listPath != null && listPath.size() != 0) {
                            for (int i = 0; i < listPath.size(); i++) {
                                if (listPath.get(i).getLocation() == 2) {
                                    listPath.remove(i);
                                }
                            }
                        }
                        listPath.add(ossPath);
                        mapPath.put(2,ossPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PassPortActivity.this,"照片处理失败，请重新拍摄",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions and the second decodes with a
     * sample size chosen from them. A landscape image wider than w, or a portrait image taller
     * than h, is sampled by the truncated ratio. For example, 4000x3000 with w 1000 gives 4, and
     * 3000x4000 with h 800 gives 5. Square images and images within bounds, such as 800x600, get a
     * fixed sample size of 2.
     */
    public void compressPhoto(String sfidPath, float w, float h, String compressPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
        // outHeight.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sfidPath, opts);// 只读取图片尺寸
        // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
        float multiple = 1;
        if (opts.outWidth > opts.outHeight && opts.outWidth > w) {
            multiple = opts.outWidth / w;
            opts.inSampleSize = (int) multiple;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > h) {
            multiple = opts.outHeight / h;
            opts.inSampleSize = (int) multiple;
        } else {
            opts.inSampleSize = 2;
        }
        if (opts.inSampleSize <= 0) {
            opts.inSampleSize = 2;
        }

        Bitmap bmp = BitmapFactory.decodeFile(sfidPath, opts);
        // Reads the EXIF rotation of the raw file so the saved image comes out upright.
        int degree = Tools.readPictureDegree(sfidPath);
        if (degree > 0) {
            bmp = Tools.toturn(bmp, degree);
        }
        // decodeFile returns null when it cannot decode the file; the retry decodes again with a
        // coarser sample size of 6.
        if (bmp != null) {
            compressBmpToFile(bmp, new File(compressPath));
        } else {
            opts.inSampleSize = 6;
            bmp = BitmapFactory.decodeFile(sfidPath, opts);

            int degree2 = Tools.readPictureDegree(sfidPath);
            if (degree2 > 0) {
                bmp = Tools.toturn(bmp, degree2);
            }
            compressBmpToFile(bmp, new File(compressPath));
        }

    }
    /**
     * Re-encodes as JPEG starting at quality 100 and lowers it by 10 until the result is at most
     * 200 KB, measured by integer division. So 204,799 bytes (199 KB) stops, while 205,824 bytes
     * (201 KB) takes another pass. The buffer is then written out, and on any write error the file
     * is deleted so callers see it as missing.
     */
    public void compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Each pass encodes the original bitmap again rather than the previous JPEG, so losses
        // from earlier passes do not stack.
        while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            options -= 10;// 每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("--", "e.printStackTrace()+");
            e.printStackTrace();
            file.delete();
        }
    }


    /**
     * 获得圆角图片的方法
     *
     * @param bitmap
     * @param roundPx
     * @return
     */
    public static Bitmap toRoundCornerImage(Bitmap bitmap, int roundPx) {
        // The output needs an alpha channel so the corners can be transparent; ARGB_4444 provides
        // one at two bytes per pixel.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        float roundPx2 = roundPx;
        paint.setAntiAlias(true);// 设置画笔无锯齿
        // Clears the whole output to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        paint.setColor(0xff424242);
        // Draws the opaque mask shape; only its alpha matters for the next draw.
        canvas.drawRoundRect(rectF, roundPx2, roundPx2, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        // With SRC_IN, the next draw keeps source pixels only where the rounded rectangle set
        // alpha. Everything outside the corners stays transparent and the grey of the mask never
        // shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        // Source and destination rectangles are equal, so the image is copied at its own size.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Upload queue of OssPath entries in capture order. After the removal loops in
     * onActivityResult it holds one entry per slot. ossUpload consumes it from the front.
     */
    private  ArrayList<OssPath> listPath =new ArrayList<>();
    /**
     * Latest OssPath per slot, keyed by location.
     */
    private Map<Integer,OssPath> mapPath = new HashMap<>();
    /**
     * Values sent on submission, keyed by slot: 1 for hand-held, 2 for passport. initData seeds
     * them with server URLs, and each successful upload overwrites its slot with an object key.
     */
    private Map<Integer,String> ossPath = new HashMap<>();
    /**
     * initOss creates a new client for each submission from the latest temporary credentials.
     */
    private  OSSClient oss = null;

    /**
     * Temporary credentials and upload target from getSTSToken; initOssData stores them before
     * initOss and ossUpload read them.
     */
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String targetPath;
    /**
     * Key of the upload in flight. The success callback derives the stored path from this field,
     * which works because only one upload runs at a time.
     */
    private String objectKey; //上传文件名
    private String env;
    /**
     * Created on the main thread along with the activity, so messages sent from upload callbacks
     * are handled on the UI thread. what 4 means the queue is empty and submission can proceed; 5
     * means an upload failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4: //上传成功
                    FaceRecognitionPic faceRecognitionPic = new FaceRecognitionPic();
                    faceRecognitionPic.setToken(token);
                    // Reads both slots from the map. A slot that was not uploaded again still
                    // carries its server URL from initData.
                    faceRecognitionPic.setHoldIdcardPicUrl(ossPath.get(1));
                    faceRecognitionPic.setIdcardPicUrl(ossPath.get(2));
                    ExHttp.RETROFIT().create(AppService.class)
                            .submitUserIDCardPic(Tools.getGlobalHeaders(PassPortActivity.this), faceRecognitionPic)
                            .compose(RxHelper.<CouponInfo>handleResult2())
                            .subscribe(new RxSubscribe<HttpResult<CouponInfo>>() {
                                @Override
                                protected void _onNext(HttpResult<CouponInfo> couponInfoHttpResult) {
                                    // Code 0 is the only success value; the returned coupon data
                                    // goes on to the finish screen.
                                    if (couponInfoHttpResult.getCode()==0){
                                        customDialog.dismiss();
                                        Toast_Dialog.getToastView(PassPortActivity.this,"上传成功");
                                        Intent intent = new Intent(PassPortActivity.this,IdentityFinishActivity.class);
                                        intent.putExtra("faceOrUp","upPassPort");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("couponInfo", couponInfoHttpResult.getData());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        // On a non-zero code, the server message is shown and the
                                        // screen stays open, so the user can submit again.
                                        customDialog.dismiss();
                                        Toast.makeText(PassPortActivity.this,couponInfoHttpResult.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                protected void _onError(int code, String message) {
                                    customDialog.dismiss();
                                    Toast.makeText(PassPortActivity.this,message,Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                case 5: //上传过程中 有一张图片失败后上传结束
                    // Ends the chain. The entry that failed and any after it stay in listPath and
                    // are tried again on the next submit.
                    customDialog.dismiss();
                    Toast.makeText(PassPortActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取STSToken
     */
    private void initOssData() {
        // Requests temporary storage credentials for upload type "1". Status 0 stores them and
        // continues into initOss. Status -1 shows the server message, and status 1 opens the login
        // screen. The dialog is dismissed on those two statuses and on a network error.
        customDialog.show();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("type", "1");
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch views and the dialog.
        ApiUtils.getOlderApiRequest().create(AppService.class)
                .getSTSToken(Tools.getGlobalHeaders(PassPortActivity.this), paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<OssBean>() {
                    @Override
                    protected void _onNext(OssBean bean) {
                        if (bean.getStatus() == 0) {
                            accsessKeyId = bean.getAccsessKeyId();
                            accsessKeySecret = bean.getAccsessKeySecret();
                            stsToken = bean.getStsToken();
                            bucketName = bean.getBucketName();
                            endpoint = bean.getEndpoint();
                            targetPath = bean.getTargetPath();
                            env = bean.getEnv();
                            // Credentials must be stored before this call, because initOss builds
                            // the client from these fields.
                            initOss();
                        } else if (bean.getStatus() == -1) {
                            customDialog.dismiss();
                            Toast.makeText(PassPortActivity.this, "" + bean.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (bean.getStatus() == 1) {
                            // Status 1 sends the user to login; this screen stays underneath.
                            customDialog.dismiss();
                            Intent intent = new Intent(PassPortActivity.this, LoginActivity.class);
                            PassPortActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        Toast.makeText(PassPortActivity.this, R.string.onexception, Toast.LENGTH_LONG).show();
                        customDialog.dismiss();
                    }
                });
    }


    /**
     * 初始化阿里服务，用于图片上传
     */
    private void initOss() {
        // Builds a client from the temporary key pair and token, with 15-second timeouts, up to 8
        // concurrent requests and 2 retries, then starts uploading the queue.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // Passes the field list itself, so ossUpload removes entries from listPath as it goes.
        ossUpload(listPath);
    }

    /**
     * 上传图片到服务器Oss
     *
     * @param sPaths
     */
    private void ossUpload(final List<OssPath> sPaths) {
        // Recursive, one file at a time. Each call looks at the head of the queue and drops it if
        // it is not marked for upload, its path is empty or its file is gone. Otherwise it uploads
        // the head and continues from the success callback. An empty queue posts message 4 to
        // submit.
        if (sPaths.size() <= 0) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
            return;
        }
        if (!sPaths.get(0).isupload()) {
            sPaths.remove(0);
            ossUpload(sPaths);
            return;
        }
        String srcPath = sPaths.get(0).getPath();
        if (TextUtils.isEmpty(srcPath)) {
            sPaths.remove(0);
            ossUpload(sPaths);
            return;
        }
        File file = new File(srcPath);
        if (!file.exists()) {
            sPaths.remove(0);
            ossUpload(sPaths);
            return;
        }
        String fileName = "";
        // The extension including the dot, such as ".jpg" from "huzhao.jpg". A path that is not a
        // regular file gives an empty extension.
        if (file.isFile()) {
            fileName = file.getName().substring(file.getName().lastIndexOf("."));
        }
        // The key is env + targetPath + authId + "/" + a millisecond timestamp + extension. With
        // env "dev/", targetPath "id/" and authId "7", that gives "dev/id/7/<millis>.jpg".
        objectKey = env + targetPath + authId + "/" + System.currentTimeMillis() + fileName;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, srcPath);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The stored path drops everything up to and including the first "/", so
                // "dev/id/7/123.jpg" becomes "id/7/123.jpg".
                int index = objectKey.indexOf("/");
                String path = objectKey.substring(index + 1, objectKey.length());
                // listPath.get(0) is the head being uploaded, because sPaths and listPath are the
                // same list in this chain; its location picks the slot key.
                ossPath.put(listPath.get(0).getLocation(), path);
                // Removing the head before recursing lets the next entry upload; once the list is
                // empty, the next call triggers submission.
                sPaths.remove(0);
                ossUpload(listPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Any client or service failure stops the chain; the handler reports it on the
                // main thread.
                Message message = handler.obtainMessage();
                message.what = 5;
                handler.sendMessage(message);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance.
        if (passPortActivity == this) {
            passPortActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the header back control's routing, including the refresh event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (page ==1){
                Intent intent = new Intent(PassPortActivity.this,DriveSuccessActivity.class);
                intent.putExtra("activitys","passport");
                startActivity(intent);
                finish();
            }else if (page ==2){
                Intent intent = new Intent(PassPortActivity.this,DriveSuccessActivity.class);
                intent.putExtra("activitys","passportfail");
                startActivity(intent);
            }else {
                finish();
            }
            BusManager.getBus().post(new RefreshMainFragmentEvent());
            // Returns false after handling back, without calling super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
