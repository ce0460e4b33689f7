/*
 * Shows the identity card details handed in at creation: two photo paths, name, number, validity
 * text and a CardIdInfo. The user can rescan either side and then submit. Each scan result coming
 * back through onActivityResult overwrites the matching fields, views and CardIdInfo values. A
 * submit tap sends the non-empty photo paths to the presenter's suggestFileUpload, which answers
 * through upLoadSuccess with upload keys or through uploadFail. upLoadSuccess then calls
 * submitCardInfo, and submitSuccess moves on to FaceCertificationFragment. scanType must be set
 * before a scan activity is launched, because onActivityResult reads it to decide which card side
 * the result belongs to.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ViewUtil;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LandscapeScanActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.PortraitScanActivity;
import com.telnerex.module_main.mvp.presenter.CardIdPresenter;
import com.telnerex.module_main.mvp.view.CardIdView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 身份证信息确认
 */
public class CardIdFragment extends BaseMvpFragment<CardIdView,CardIdPresenter> implements CardIdView {

    /**
     * onActivityResult ignores results carrying this code; only REQUEST_CODE_SCAN is used to
     * launch anything here.
     */
    private static final int REQUEST_CODE_RESULT   = 0x01;
    private static final int REQUEST_CODE_SCAN     = 0x02;
    /**
     * Written by the two photo click handlers just before startCamera, and read back when the scan
     * result arrives; a result is applied to whichever side was tapped last.
     */
    private int scanType = 0;// 扫描类型 0 正面  1反面
    /**
     * Rebuilt on every submit tap, front before back; upLoadSuccess relies on that order, reading
     * index 0 as the front key and index 1 as the back key.
     */
    private List<String> filePath = new ArrayList<>();

    /**
     * Every photo tap sets this to false before launching, so startDetectActivity picks the
     * portrait scan activity in the code shown.
     */
    private boolean mRequestScreenLandscape = false;

    /**
     * frontPath through limitTime start with the argument values and are replaced by scan results.
     */
    private String frontPath;
    private String backPath;
    private String name;
    private String number;
    private String limitTime;
    /**
     * Filled from scan results and passed whole to submitCardInfo; onActivityResult and
     * upLoadSuccess call its setters directly.
     */
    private CardIdInfo cardIdInfo;

    /**
     * Guards against adding the re-verify dialog twice; see the click handler on img_apply_again.
     */
    private ApplyAgainDialogFragment applyAgainDialogFragment;//重新认证弹窗
    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so each
     * show after a hide builds a new dialog.
     */
    private Dialog customDialog;//上传弹窗
    /**
     * Camera-permission dialog; both of its buttons dismiss it and null this field, so the next
     * permanent denial builds a fresh one.
     */
    private DoubleButtonDialog doubleButtonDialog;

    private ImageView img_back;
    private ImageView img_apply_again;//重新认证
    private ImageView img_upload_drive_front;
    private ImageView img_upload_drive_back;
    private TextView  tv_red_round_front;
    private TextView  tv_red_round_back;
    private TextView  tv_name;
    private TextView  tv_number;
    private TextView  tv_date;
    private TextView  tv_submit;
    private TextView  tv_phone;

    /**
     * Measured width of the front image view in pixels, used as the target width for both photos;
     * it stays 0 until the ViewUtil callback in initView fires.
     */
    private int drivePicViewWidth;
    /**
     * Counts uploadFail calls over the fragment's life and is never reset here; on the third
     * failure the phone link is shown.
     */
    private int submitFail = 0;// 提交失败次数

    /**
     * Packs every value into the arguments bundle under the keys initView reads back; arguments
     * are kept when the system recreates the fragment, unlike plain fields. cardIdInfo goes in
     * through putSerializable.
     */
    public static CardIdFragment newInstance(String frontPath, String backPath,String name,String number,String limitTime,CardIdInfo cardIdInfo){
        CardIdFragment fragment = new CardIdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("frontPath",frontPath);
        bundle.putString("backPath",backPath);
        bundle.putString("name",name);
        bundle.putString("number",number);
        bundle.putString("limitTime",limitTime);
        bundle.putSerializable("cardIdInfo",cardIdInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public CardIdPresenter initPresenter() {
        return new CardIdPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_id_info;
    }

    @Override
    public void initView(View rootView) {
        // Without arguments, all six fields stay null; setText(null) then shows empty text, and
        // checkValue dims the submit button.
        Bundle bundle = getArguments();
        if (bundle != null){
            frontPath = bundle.getString("frontPath");
            backPath = bundle.getString("backPath");
            name = bundle.getString("name");
            number = bundle.getString("number");
            limitTime = bundle.getString("limitTime");
            cardIdInfo = (CardIdInfo) bundle.getSerializable("cardIdInfo");
        }
        img_back = rootView.findViewById(R.id.img_back);
        img_apply_again = rootView.findViewById(R.id.img_apply_again);
        img_upload_drive_front = rootView.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = rootView.findViewById(R.id.img_upload_drive_back);
        tv_red_round_front = rootView.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = rootView.findViewById(R.id.tv_red_round_back);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_number = rootView.findViewById(R.id.tv_number);
        tv_date = rootView.findViewById(R.id.tv_date);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        tv_phone = rootView.findViewById(R.id.tv_phone);

        tv_name.setText(name);
        tv_number.setText(number);
        tv_date.setText(limitTime);

        // Run once by hand because the TextWatchers are attached later in initEvent and do not see
        // these initial setText calls.
        checkValue();

        // Photo scaling needs the real view width, so both photos are loaded only after the front
        // view reports its size; the back photo reuses the front view's width.
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                drivePicViewWidth = width;
                initFrontPic();
                initBackPic();
            }
        });
        initEvent();
    }

    /**
     * Decodes the front photo and stretches it to exactly the view width by 100dp high, without
     * keeping the aspect ratio. For example, with a 1280x800 photo, a 1000px view and dp2px
     * returning 300, the scales are 0.78125 and 0.375, giving a 1000x300 bitmap. An empty path
     * leaves the placeholder and its red marker in place.
     */
    private void initFrontPic(){
        if (!TextUtils.isEmpty(frontPath)){
            tv_red_round_front.setVisibility(View.GONE);
            //加载正面照片
            Bitmap originBitmap = BitmapFactory.decodeFile(frontPath);
            int width = originBitmap.getWidth();
            int height = originBitmap.getHeight();
            //确定缩放比例
            float scaleWidth = ((float) drivePicViewWidth)/width;
            float scaleHeight = ((float) Tools.dp2px(_mActivity,100.0F))/height;
            //计算出这次要缩放的比例
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth,scaleHeight);
            // The last argument turns on bitmap filtering, which smooths the resampled image.
            Bitmap tempBitmap = Bitmap.createBitmap(originBitmap,0,0,width, height,matrix,true);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), tempBitmap);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);
            // RoundedBitmapDrawable takes the radius in pixels, so the rounding looks smaller on
            // denser screens.
            roundedBitmapDrawable.setCornerRadius(15);
            img_upload_drive_front.setImageDrawable(roundedBitmapDrawable);
        }
    }

    /**
     * Same steps as initFrontPic, applied to the back photo and its marker.
     */
    private void initBackPic(){
        if (!TextUtils.isEmpty(backPath)){
            tv_red_round_back.setVisibility(View.GONE);
            //加载背面照片
            Bitmap originBitmap = BitmapFactory.decodeFile(backPath);
            int width = originBitmap.getWidth();
            int height = originBitmap.getHeight();
            //确定缩放比例
            float scaleWidth = ((float) drivePicViewWidth)/width;
            float scaleHeight = ((float) Tools.dp2px(_mActivity,100.0F))/height;
            //计算出这次要缩放的比例
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth,scaleHeight);
            Bitmap tempBitmap = Bitmap.createBitmap(originBitmap,0,0,width, height,matrix,true);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), tempBitmap);
            roundedBitmapDrawable.getPaint().setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(15);
            img_upload_drive_back.setImageDrawable(roundedBitmapDrawable);
        }
    }

    private void initEvent() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops back to the existing RewardApplyFragment without removing it, then posts a
                // refresh event so it reloads its data; the system back key and ReapplyEvent take
                // the same two steps.
                popTo(RewardApplyFragment.class,false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });
        //重新认证
        img_apply_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager mannager = _mActivity.getSupportFragmentManager();
                // Both the field and the tag lookup are checked to stop a second dialog being
                // added on a quick double tap. Because the field is cleared right after the add,
                // the tag lookup is what blocks a repeat while the first dialog is still attached.
                if(applyAgainDialogFragment == null && mannager.findFragmentByTag(ApplyAgainDialogFragment.class.getSimpleName()) == null){
                    applyAgainDialogFragment = new ApplyAgainDialogFragment();
                    FragmentTransaction transaction = mannager.beginTransaction();
                    transaction.add(applyAgainDialogFragment,ApplyAgainDialogFragment.class.getSimpleName());
                    // commitAllowingStateLoss avoids the exception a plain commit throws after
                    // state has been saved. executePendingTransactions applies the add at once, so
                    // the next tap's findFragmentByTag can already see it.
                    transaction.commitAllowingStateLoss();
                    mannager.executePendingTransactions();
                    applyAgainDialogFragment = null;
                }
            }
        });
        //提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog goes up before the upload. upLoadSuccess hides it itself only
                // on the missing-keys path.
                showProgressDialog("");
                filePath.clear();
                // Only non-empty paths are added, so the list can hold zero, one or two entries;
                // fewer than two returned keys is rejected in upLoadSuccess.
                if (!TextUtils.isEmpty(frontPath)) filePath.add(frontPath);
                if (!TextUtils.isEmpty(backPath)) filePath.add(backPath);
                presenter.suggestFileUpload(filePath);
            }
        });
        //上传正面照
        img_upload_drive_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestScreenLandscape = false;
                // Recorded before the permission request, because the scan result later arrives
                // without any indication of which side was asked for.
                scanType = 0;
                startCamera(0);
            }
        });
        //上传背面照
        img_upload_drive_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestScreenLandscape = false;
                scanType = 1;
                startCamera(1);
            }
        });
        //姓名校验
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When any of date, name or number is empty, the submit button gets the dimmer
                // color, otherwise the solid one. Only the color changes; the submit click
                // listener stays active either way. The other two watchers and checkValue apply
                // the same rule.
                if(TextUtils.isEmpty(tv_date.getText().toString()) || TextUtils.isEmpty(tv_name.getText().toString())
                        || TextUtils.isEmpty(tv_number.getText().toString())){
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
                }else{
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                }
            }
        });
        //身份证号校验
        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(tv_date.getText().toString()) || TextUtils.isEmpty(tv_name.getText().toString())
                        || TextUtils.isEmpty(tv_number.getText().toString())){
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
                }else{
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                }
            }
        });
        //有效期校验
        tv_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(tv_date.getText().toString()) || TextUtils.isEmpty(tv_name.getText().toString())
                        || TextUtils.isEmpty(tv_number.getText().toString())){
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
                }else{
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                }
            }
        });

        //拨打电话
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestEach emits one Permission result. When granted, ACTION_CALL dials the
                // fixed number straight away, which that action allows only with CALL_PHONE.
                // Otherwise a toast asks for the permission and the app's details page in system
                // settings is opened.
                try{
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    rxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"));
                                        _mActivity.startActivity(intent);
                                    } else {
                                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                    }
                                }
                            });
                }catch (Exception e){
                    // Catches exceptions thrown while building or subscribing to the permission
                    // request; the tap then does nothing visible.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动相机
     * @param type
     */
    private void startCamera(int type){
        // Asks for the camera and launches the scan when it is granted. A denial with "don't ask
        // again" (no rationale to show) opens a dialog that leads to system settings. A plain
        // denial does nothing, so the next tap asks again. An existing dialog is reused, but its
        // listeners are set again on each denial.
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            startDetectActivity(type);
                        }else if (!permission.shouldShowRequestPermissionRationale){
                            if (doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                            }
                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    if(doubleButtonDialog != null){
                                        doubleButtonDialog.dismiss();
                                        doubleButtonDialog = null;
                                    }
                                    DeviceUtil.gotoSetting(_mActivity);
                                }
                            });
                            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                @Override
                                public void clickCancle() {
                                    if(doubleButtonDialog != null){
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

    /**
     * 启动识别页面
     * @param type 0 正面  1 反面
     */
    private void startDetectActivity(int type) {
        // Chooses the scan activity by the landscape flag, then adds extras for the requested
        // side: type 0 sends side 1 and type 1 sends side 2, each with its own required-field
        // mask. Any other type launches with no extras.
        Intent intent;
        if (mRequestScreenLandscape) {
            intent = new Intent(_mActivity, LandscapeScanActivity.class);
        } else {
            intent = new Intent(_mActivity, PortraitScanActivity.class);
        }

        switch (type) {
            case 0:
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 1);
                intent.putExtra("extra_key_require", 63);
                break;
            case 1:
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 2);
                intent.putExtra("extra_key_require", 192);
                break;
        }
        // The result returns to onActivityResult with REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RESULT) {
            return ;
        }
        // A successful result with null data is dropped without any message.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (scanType == 0){
                    frontPath = data.getStringExtra("extra_front_result_image");
                    name = data.getStringExtra("extra_name");
                    number = data.getStringExtra("extra_number");
                    String sex = data.getStringExtra("extra_sex");
                    String nationality = data.getStringExtra("extra_nation");
                    String address = data.getStringExtra("extra_address");
                    String birth = data.getStringExtra("extra_birthday");

                    // Reuses the width already measured in initView; if this runs before that
                    // callback, drivePicViewWidth is still 0.
                    initFrontPic();
                    // Only non-empty recognized values replace the shown text. The name and number
                    // fields and cardIdInfo are overwritten even when the scanner returns null or
                    // empty values.
                    if(!TextUtils.isEmpty(name)) tv_name.setText(name);
                    if(!TextUtils.isEmpty(number)) tv_number.setText(number);

                    cardIdInfo.setName(name);
                    cardIdInfo.setNum(number);
                    cardIdInfo.setSex(sex);
                    cardIdInfo.setAddress(address);
                    cardIdInfo.setNationality(nationality);
                    cardIdInfo.setBirth(birth);
                }
                if (scanType == 1){
                    backPath = data.getStringExtra("extra_back_result_image");
                    limitTime = data.getStringExtra("extra_timelimit");
                    // Replacing null with an empty string keeps the contains and length calls
                    // below from throwing.
                    if (limitTime == null) limitTime = "";
                    String startTime;
                    String endTime = "长期";

                    // 有效期格式兼容：2016.10.27-2026.10.27 或 20190528-20190528
                    if (limitTime.contains(".") && limitTime.length() >= 21) {
                        startTime = limitTime.substring(0, 10);
                        endTime = limitTime.substring(11, 21);
                    } else if (limitTime.contains(".") && limitTime.contains("长期") && limitTime.length() >= 10) {
                        startTime = limitTime.substring(0, 10);
                    } else {
                        // Compact form. "20190528-20290528" gives start "2019.05.28" from
                        // characters 0 to 7, and end "2029.05.28" from characters 9 to 16 when the
                        // text is over 16 long. "20190528-长期" gives the same start and keeps end
                        // as 长期. Text of 8 characters or fewer leaves start empty.
                        if (limitTime.length()>8){
                            startTime = limitTime.substring(0, 4) + "."
                                    + limitTime.substring(4, 6) + "." + limitTime.substring(6, 8);
                        } else {
                            startTime = "";
                        }
                        if (!limitTime.contains("长期")){
                            if (limitTime.length()>16){
                                endTime = limitTime.substring(9, 13) + "."
                                        + limitTime.substring(13, 15) + "." + limitTime.substring(15, 17);
                            } else {
                                endTime = "";
                            }
                        }
                    }

                    String authority = data.getStringExtra("extra_authority");

                    initBackPic();
                    // The label is rewritten only when the raw validity text is non-empty, as
                    // start and end joined by a hyphen. cardIdInfo still receives the parsed dates
                    // either way.
                    if(!TextUtils.isEmpty(limitTime)) tv_date.setText(startTime + "-" + endTime);

                    cardIdInfo.setIssue(authority);
                    cardIdInfo.setStartDate(startTime);
                    cardIdInfo.setEndDate(endTime);
                }
            }
            return;
        }

        // 识别页面返回的错误码
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                Toast.makeText(_mActivity,R.string.canceled,Toast.LENGTH_LONG).show();
                break;
            case 2:
            case 3:
                Toast.makeText(_mActivity,R.string.error_camera,Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(_mActivity,R.string.license_file_not_found,Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(_mActivity,R.string.error_wrong_state,Toast.LENGTH_LONG).show();
                break;
            case 6:
                Toast.makeText(_mActivity,R.string.license_expire,Toast.LENGTH_LONG).show();
                break;
            case 7:
                Toast.makeText(_mActivity,R.string.error_package_name,Toast.LENGTH_LONG).show();
                break;
            case 8:
                Toast.makeText(_mActivity,R.string.license_invalid,Toast.LENGTH_LONG).show();
                break;
            case 9:
                Toast.makeText(_mActivity,R.string.timeout,Toast.LENGTH_LONG).show();
                break;
            case 10:
                Toast.makeText(_mActivity,R.string.model_fail,Toast.LENGTH_LONG).show();
                break;
            case 11:
                Toast.makeText(_mActivity,R.string.model_not_found,Toast.LENGTH_LONG).show();
                break;
            case 12:
                Toast.makeText(_mActivity,R.string.error_api_key_secret,Toast.LENGTH_LONG).show();
                break;
            case 13:
                Toast.makeText(_mActivity,R.string.model_expire,Toast.LENGTH_LONG).show();
                break;
            case 14:
                Toast.makeText(_mActivity,R.string.error_server,Toast.LENGTH_LONG).show();
                break;
            case 20:
                Toast.makeText(_mActivity,R.string.network_timeout,Toast.LENGTH_LONG).show();
                break;
            case 21:
                Toast.makeText(_mActivity,R.string.invalid_arguments,Toast.LENGTH_LONG).show();
                break;
            case 22:
                Toast.makeText(_mActivity,R.string.capability_not_supported,Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 按钮校验是否可点击
     */
    private void checkValue(){
        // Same three-field rule as the TextWatchers, run once after initView fills the text views.
        if(TextUtils.isEmpty(tv_date.getText().toString()) || TextUtils.isEmpty(tv_name.getText().toString())
                || TextUtils.isEmpty(tv_number.getText().toString())){
            tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
        }else{
            tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity,message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built with fixed text, so the message argument does not change what is
        // shown.
        if (customDialog == null){
            customDialog = new CustomDialog().loadingDialog(_mActivity,"提交中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Clearing the reference after dismiss makes the next showProgressDialog create a new
        // dialog; calling this with no dialog open does nothing.
        if (customDialog != null){
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public void uploadFail() {
        submitFail++;
        // From the third failure on, the phone link becomes visible and stays visible; the toast
        // is shown on every failure.
        if (submitFail >= 3) tv_phone.setVisibility(View.VISIBLE);
        ToastNoicon.getToastView(_mActivity,"提交失败，请稍后再试");
    }

    @Override
    public void upLoadSuccess(List<String> keyList) {
        // Both upload keys are needed, at index 0 for the front and index 1 for the back, matching
        // the order filePath was built in.
        if (keyList == null || keyList.size() < 2) {
            hideProgressDialog();
            showMessage("请上传身份证正反面照片");
            return;
        }
        String frontKey = keyList.get(0);
        String backKey = keyList.get(1);
        // The name is read again from the screen and trimmed, replacing whatever the scanner wrote
        // into cardIdInfo.
        cardIdInfo.setName(tv_name.getText().toString().trim());
        //上传证照信息
        presenter.submitCardInfo(frontKey,backKey,cardIdInfo);
    }

    @Override
    public void toLogin() {
        // Opens the login screen on top; this fragment stays in place underneath.
        startActivity(new Intent(_mActivity,LoginHNActivity.class));
    }

    @Override
    public void submitSuccess() {
        // Stores the name as shown, without trimming, unlike the value sent in upLoadSuccess.
        // startWithPop then replaces this fragment with FaceCertificationFragment, so back does
        // not return here.
        CommonConfig.userName = tv_name.getText().toString();
        startWithPop(new FaceCertificationFragment());
    }

    @Override
    public boolean onBackPressedSupport() {
        popTo(RewardApplyFragment.class,false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        // Returning true consumes the back press after the pop and refresh event, so default back
        // handling does not also run.
        return true;
    }

    @Subscribe
    public void reapply(ReapplyEvent event){
        popTo(RewardApplyFragment.class,false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }
}
