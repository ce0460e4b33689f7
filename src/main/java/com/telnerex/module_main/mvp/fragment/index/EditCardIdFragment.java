/*
 * Shows an identity card's name, number and validity dates so the user can edit them, replace
 * either card photo by scanning it, and submit the result. initView fills the fields from the
 * CardIdInfo argument and loads the stored front and back images once the image view width is
 * known. Each photo tap checks camera permission, then opens a scan activity whose result fills
 * frontPath/backPath and updates cardIdInfo. Submit first uploads any new local photos through the
 * presenter; upLoadSuccess then maps the returned URLs to front and back and submits the card
 * info, and submitSuccess moves on to face certification.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.CardIdInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the CardIdView for CardIdPresenter, which reports upload and submit outcomes back
 * through the overridden view callbacks at the end of the class.
 */
public class EditCardIdFragment extends BaseMvpFragment<CardIdView, CardIdPresenter> implements CardIdView {

    /**
     * Results with this request code are ignored by onActivityResult; every other request code is
     * handled by result code.
     */
    private static final int REQUEST_CODE_RESULT = 1;
    /**
     * Request code used when opening a scan activity from startDetectActivity.
     */
    private static final int REQUEST_CODE_SCAN = 2;

    private ImageView img_upload_drive_front;
    private ImageView img_upload_drive_back;

    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_date;
    private ImageView img_back;
    private TextView tv_submit;
    private TextView tv_red_round_front;
    private TextView tv_red_round_back;


    /**
     * Local file path of the newly scanned front image; empty or null means no new front photo,
     * and the stored remote image is kept on submit.
     */
    private String frontPath;
    private String backPath;

    /**
     * Pixel width of the front image view, set in the ViewUtil callback; every bitmap scaled for
     * either image view is stretched to this width.
     */
    private int drivePicViewWidth;
    private String name;
    private String number;
    /**
     * Read from the fragment arguments in initView and changed in place by scans and submit; every
     * later step expects it to be non-null.
     */
    private CardIdInfo cardIdInfo;
    /**
     * Reused while showing; both of its buttons set this to null, so the next permanent denial
     * builds a new dialog.
     */
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * 横向扫描或者纵向扫描；true表示横向扫描，false表示纵向扫描
     * 默认是false
     */
    private boolean mRequestScreenLandscape;
    /**
     * 身份证扫描类型,正面还是反面
     */
    private int scanType = 0;
    /**
     * Raw validity text from the back scan; it is reformatted into start and end dates in
     * onActivityResult.
     */
    private String limitTime;//到期有效日期
    //上传图片用
    private Map<Integer, String> pathUrl = new HashMap<>();
    /**
     * Rebuilt on each submit with the front path first and the back path second; upLoadSuccess
     * relies on this order.
     */
    private List<String> filePath = new ArrayList<>();
    /**
     * Created lazily in showProgressDialog and set to null in hideProgressDialog, so each show
     * after a hide makes a new dialog.
     */
    private Dialog customDialog;

    /**
     * The "cardIdInfo" key must match the one initView reads, since initView uses cardIdInfo
     * without a null check.
     */
    public static EditCardIdFragment newInstance(CardIdInfo cardIdInfo) {
        EditCardIdFragment fragment = new EditCardIdFragment();
        Bundle args = new Bundle();
        args.putSerializable("cardIdInfo", cardIdInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CardIdPresenter initPresenter() {
        return new CardIdPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_id_info;
    }

    @Override
    public void initView(View view) {
          // With no arguments cardIdInfo stays null, and the setText calls below would then throw.
          if(getArguments() != null){
              this.cardIdInfo = (CardIdInfo) getArguments().getSerializable("cardIdInfo");
          }
        img_back = view.findViewById(R.id.img_back);
        img_upload_drive_front = view.findViewById(R.id.img_upload_drive_front);
        img_upload_drive_back = view.findViewById(R.id.img_upload_drive_back);
        tv_red_round_front = view.findViewById(R.id.tv_red_round_front);
        tv_red_round_back = view.findViewById(R.id.tv_red_round_back);
        tv_name = view.findViewById(R.id.tv_name);
        tv_number = view.findViewById(R.id.tv_number);
        tv_date = view.findViewById(R.id.tv_date);
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_name.setText(cardIdInfo.getName());
        tv_number.setText(cardIdInfo.getNum());
        // The date text is joined as start "-" end, so with both dates empty it shows just "-",
        // which counts as non-empty for the submit color check.
        tv_date.setText(cardIdInfo.getStartDate() + "-" + cardIdInfo.getEndDate());
        //先初始化button 再添加点击事件
        checkValue();
        // The images are loaded only once the view width is known, because their scaling depends
        // on drivePicViewWidth.
        ViewUtil.getViewWidth(img_upload_drive_front, new ViewUtil.OnViewListener() {
            @Override
            public void onView(int width, int height) {
                drivePicViewWidth = width;
                initFrontPic();
                initBackPic();
            }
        });
        // Listeners are attached after checkValue and the initial setText calls, so those calls do
        // not fire the watchers.
        initEvent();
    }

    /**
     * Loads the stored front image URL, if any, and shows it scaled and rounded in the front image
     * view.
     */
    private void initFrontPic() {
        if (!TextUtils.isEmpty(cardIdInfo.getSideFaceImg())) {
            // Skipping both the memory and disk caches makes Glide fetch the image again on every
            // call, so a changed server image is not hidden by a cached copy.
            Glide.with(_mActivity).load(cardIdInfo.getSideFaceImg()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_sfz_front)//加载中显示的默认图
                    .error(R.drawable.icon_sfz_front).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        try {
                            // A loaded front image hides the red marker on the front view.
                            tv_red_round_front.setVisibility(View.GONE);
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            int newW = drivePicViewWidth;
                            int newH = Tools.dp2px(_mActivity, 100);
                            Matrix matrix = new Matrix();
                            // The x and y scales are set on their own, so the image is stretched
                            // to exactly view width by 100 dp; for example 1000x600 into 500x300
                            // gives 0.5 and 0.5, while 800x600 into 500x300 gives 0.625 and 0.5.
                            matrix.postScale(newW / ((float) w), newH / ((float) h));
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            rbd.getPaint().setAntiAlias(true);
                            // The radius is in the bitmap's pixels after scaling.
                            rbd.setCornerRadius(15);
                            img_upload_drive_front.setImageDrawable(rbd);

                        } catch (Exception e) {
                            // Any failure while scaling is only logged, and the view keeps
                            // whatever it showed before.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same steps as initFrontPic for the back image URL and back view; it is also called from
     * onActivityResult when a back scan returns no image path.
     */
    private void initBackPic() {
        if (!TextUtils.isEmpty(cardIdInfo.getSideBackImg())) {
            Glide.with(_mActivity).load(cardIdInfo.getSideBackImg()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_sfz_back)//加载中显示的默认图
                    .error(R.drawable.icon_sfz_back).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        try {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            int newW = drivePicViewWidth;
                            int newH = Tools.dp2px(_mActivity, 100);
                            Matrix matrix = new Matrix();
                            matrix.postScale(newW / ((float) w), newH / ((float) h));
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            rbd.getPaint().setAntiAlias(true);
                            rbd.setCornerRadius(15);
                            img_upload_drive_back.setImageDrawable(rbd);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops back to RewardApplyFragment, keeping it, and posts RefreRewardDataEvent so
                // that screen reloads; onBackPressedSupport does the same.
                popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until the presenter calls hideProgressDialog, which
                // the code here never calls itself.
                showProgressDialog("");
                // Cleared first so repeated submits do not upload stale paths.
                filePath.clear();
                //本地图片
                if (!TextUtils.isEmpty(frontPath)) {
                    filePath.add(frontPath);
                }
                if (!TextUtils.isEmpty(backPath)) {
                    filePath.add(backPath);
                }
                // When new photos exist they are uploaded first and submission continues in
                // upLoadSuccess; otherwise the stored remote URLs are submitted at once.
                if (filePath.size() > 0) {
                    presenter.suggestFileUpload(filePath);
                } else {
                    // The trimmed displayed name overwrites cardIdInfo's name before submitting.
                    cardIdInfo.setName(tv_name.getText().toString().trim());
                    presenter.submitCardInfo(cardIdInfo.getSideFaceImg(), cardIdInfo.getSideBackImg(), cardIdInfo);
                }
            }
        });

        img_upload_drive_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every assignment of this flag sets it false, so startDetectActivity always picks
                // PortraitScanActivity.
                mRequestScreenLandscape = false;
                // scanType must be set before the scan starts, because onActivityResult uses it to
                // tell a front result from a back result.
                scanType = 0;
                startCamera(0);
            }
        });

        img_upload_drive_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRequestScreenLandscape = false;
                scanType = 1;
                startCamera(1);
            }
        });
        // The three watchers apply the same rule as checkValue on every edit: the submit button is
        // colored by whether date, name and number are all non-empty.
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(tv_date.getText().toString()) && !TextUtils.isEmpty(tv_name.getText().toString()) && !TextUtils.isEmpty(tv_number.getText().toString())) {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                } else {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));

                }
            }
        });
        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(tv_date.getText().toString()) && !TextUtils.isEmpty(tv_name.getText().toString()) && !TextUtils.isEmpty(tv_number.getText().toString())) {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                } else {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));

                }
            }
        });
        tv_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(tv_date.getText().toString()) && !TextUtils.isEmpty(tv_name.getText().toString()) && !TextUtils.isEmpty(tv_number.getText().toString())) {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                } else {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));

                }
            }
        });
    }

    private void startCamera(final int type) {
        // requestEach emits a Permission result for the camera request; the subscriber decides
        // between scanning and pointing to settings.
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Granted opens the scanner; denied without a rationale, meaning denied for good,
                // shows a dialog leading to the app settings; denied with a rationale does
                // nothing, so the next tap asks again.
                if (permission.granted) {
                    startDetectActivity(type);
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    if (doubleButtonDialog == null) {
                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                    }
                    // The listeners are set again on every denial, so a reused dialog always runs
                    // the current handlers.
                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                            // The dialog is dismissed and cleared before going to settings, so
                            // returning to the screen does not leave it showing.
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

    /**
     * @param type 扫描类型 0：正面，1：反面
     */
    private void startDetectActivity(int type) {
        // The activity is chosen by mRequestScreenLandscape, and the extras set below select the
        // card side to read.
        Intent intent = new Intent(_mActivity, mRequestScreenLandscape ? LandscapeScanActivity.class : PortraitScanActivity.class);

        // A type other than 0 or 1 starts the scan without any of these extras.
        switch (type) {
            case 0:
                //身份证正面识别
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 1);
                // The front and back cases differ only in the side value and this value.
                intent.putExtra("extra_key_require", 63);//正面识别项
                break;
            case 1:
                //身份证反面识别
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 2);
                intent.putExtra("extra_key_require", 192);//反面识别项
                break;
            default:
                break;
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returns early only for REQUEST_CODE_RESULT; any other request code, not only
        // REQUEST_CODE_SCAN, is handled below by result code alone.
        if (requestCode == REQUEST_CODE_RESULT) {
            return;
        }

        //Activity.RESULT_OK为-1，即resultCode为-1的时候为识别成功
        switch (resultCode) {
            // A successful scan with no data falls through to the final break and changes nothing.
            case Activity.RESULT_OK:
                if (data != null) {//防止SDK异常
                    // The front branch ends with its own break, so the back check below never runs
                    // after a front scan.
                    if (scanType == 0) {

                        frontPath = data.getStringExtra("extra_front_result_image");//身份证结果图的本地文件路径
                        // pathUrl stores the local path by side, 0 for the front and 1 for the
                        // back.
                        pathUrl.put(0, frontPath);
                        name = data.getStringExtra("extra_name");//姓名
                        number = data.getStringExtra("extra_number");//身份证号
                        String sex = data.getStringExtra("extra_sex");//性别
                        String nation = data.getStringExtra("extra_nation");//民族
                        String address = data.getStringExtra("extra_address");//地址
                        String birthday = data.getStringExtra("extra_birthday");//生日
                        // setFrontPic scales using drivePicViewWidth, so it expects initView's
                        // width callback to have run already.
                        setFrontPic(frontPath);
                        // The name and number views change only for non-empty scanned values, so a
                        // blank read keeps what is shown.
                        if (!TextUtils.isEmpty(name)) {
                            tv_name.setText(name);
                        }
                        if (!TextUtils.isEmpty(number)) {
                            tv_number.setText(number);
                            cardIdInfo.setNum(number);
                        }
                        // Unlike the views, cardIdInfo takes every scanned front value as it is,
                        // even an empty or null one; only the number is guarded.
                        cardIdInfo.setName(name);
                        cardIdInfo.setSex(sex);
                        cardIdInfo.setAddress(address);
                        cardIdInfo.setNationality(nation);
                        cardIdInfo.setBirth(birthday);
                        break;
                    }
                    // Back scan: shows the new image and splits the validity text into start and
                    // end dates.
                    if (scanType == 1) {
                        backPath = data.getStringExtra("extra_back_result_image");//身份证结果图的本地文件路径
                        setBackPic(backPath);
                        pathUrl.put(1, backPath);
                        limitTime = data.getStringExtra("extra_timelimit");
                        // A null extra becomes "" so the contains and length checks below cannot
                        // throw.
                        if (limitTime == null) {
                            limitTime = "";
                        }
                        String startString = "";
                        String endString = "";
                        // The dotted form is sliced at fixed positions: "2015.03.01-2025.03.01"
                        // (21 characters) gives start "2015.03.01" and end "2025.03.01", skipping
                        // the separator at position 10.
                        if (limitTime.contains(".") && limitTime.length() >= 21) {
                            startString = limitTime.substring(0, 10);
                            endString = limitTime.substring(11, 21);
                        } else if (limitTime.contains(".") && limitTime.length() >= 10) {
                            // Dotted form too short for an end date, such as "2015.03.01-长期".
                            startString = limitTime.substring(0, 10);
                        } else {
                            // The plain digit form gets dots added: "20150301-20250301" (17
                            // characters) gives start "2015.03.01"; exactly 8 characters is not
                            // enough, so start stays empty.
                            if ((limitTime.length()) > 8) {
                                startString = limitTime.substring(0, 4) + "." + limitTime.substring(4, 6) + "." + limitTime.substring(6, 8);
                            }
                            // More than 16 characters means the end date is in positions 9 to 16:
                            // in the example above, "2025" + "03" + "01" becomes "2025.03.01".
                            if ((limitTime.length()) > 16) {
                                endString = limitTime.substring(9, 13) + "." + limitTime.substring(13, 15) + "." + limitTime.substring(15, 17);
                            }
                        }
                        String authority = data.getStringExtra("extra_authority");//签发机关
                        // With no new back image, the stored remote back image is loaded again.
                        if (TextUtils.isEmpty(backPath)) {
                            initBackPic();
                        }
                        // The date view changes only when validity text was returned, but
                        // cardIdInfo's dates below are always overwritten, with empty strings if
                        // nothing could be parsed.
                        if (!TextUtils.isEmpty(limitTime)) {
                            tv_date.setText(startString + "-" + endString);
                        }
                        cardIdInfo.setIssue(authority);
                        cardIdInfo.setStartDate(startString);
                        cardIdInfo.setEndDate(endString);
                        break;
                    }
                }
                break;
            // Any other result code shows a toast from the string resource matched to it, or
            // nothing for codes not listed.
            case 0:
                Toast.makeText(_mActivity, R.string.canceled, Toast.LENGTH_LONG).show();
                break;
            case 2:
            case 3:
                Toast.makeText(_mActivity, R.string.error_camera, Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(_mActivity, R.string.error_wrong_state, Toast.LENGTH_LONG).show();
                break;
            case 7:
                Toast.makeText(_mActivity, R.string.error_package_name, Toast.LENGTH_LONG).show();
                break;
            case 20:
                Toast.makeText(_mActivity, R.string.network_timeout, Toast.LENGTH_LONG).show();
                break;
            case 21:
                Toast.makeText(_mActivity, R.string.invalid_arguments, Toast.LENGTH_LONG).show();
                break;
            case 22:
                Toast.makeText(_mActivity, R.string.capability_not_supported, Toast.LENGTH_LONG).show();
                break;
            case 8:
                Toast.makeText(_mActivity, R.string.license_invalid, Toast.LENGTH_LONG).show();
                break;
            case 6:
                Toast.makeText(_mActivity, R.string.license_expire, Toast.LENGTH_LONG).show();
                break;
            case 9:
                Toast.makeText(_mActivity, R.string.timeout, Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(_mActivity, R.string.license_file_not_found, Toast.LENGTH_LONG).show();
                break;
            case 12:
                Toast.makeText(_mActivity, R.string.error_api_key_secret, Toast.LENGTH_LONG).show();
                break;
            case 10:
                Toast.makeText(_mActivity, R.string.model_fail, Toast.LENGTH_LONG).show();
                break;
            case 11:
                Toast.makeText(_mActivity, R.string.model_not_found, Toast.LENGTH_LONG).show();
                break;
            case 13:
                Toast.makeText(_mActivity, R.string.model_expire, Toast.LENGTH_LONG).show();
                break;
            case 14:
                Toast.makeText(_mActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                break;
            // Unlisted result codes are ignored silently.
            default:
                break;
        }
    }

    /**
     * Colors the submit button by whether date, name and number are all non-empty; only the color
     * changes, since the click handler does not check this.
     */
    private void checkValue() {
        if (!TextUtils.isEmpty(tv_date.getText().toString()) && !TextUtils.isEmpty(tv_name.getText().toString()) && !TextUtils.isEmpty(tv_number.getText().toString())) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
        } else {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
        }
    }

    /**
     * Decodes the newly scanned local front image and shows it, scaled and rounded in the same way
     * as initFrontPic, hiding the front red marker; an empty path changes nothing.
     */
    private void setFrontPic(String frontPath) {
        if (!TextUtils.isEmpty(frontPath)) {
            tv_red_round_front.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(frontPath);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int newW = drivePicViewWidth;
            int newH = Tools.dp2px(_mActivity, 100);
            Matrix matrix = new Matrix();
            // For example, a 1200x800 file into a 600x300 view area scales by 0.5 and 0.375.
            matrix.postScale(newW / ((float) w), newH / ((float) h));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            rbd.getPaint().setAntiAlias(true);
            rbd.setCornerRadius(15);
            img_upload_drive_front.setImageDrawable(rbd);
        }
    }

    /**
     * Same steps as setFrontPic for the scanned back image, hiding the back red marker.
     */
    private void setBackPic(String backPath) {
        if (!TextUtils.isEmpty(backPath)) {
            tv_red_round_back.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(backPath);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int newW = drivePicViewWidth;
            int newH = Tools.dp2px(_mActivity, 100);
            Matrix matrix = new Matrix();
            matrix.postScale(newW / ((float) w), newH / ((float) h));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            rbd.getPaint().setAntiAlias(true);
            rbd.setCornerRadius(15);
            img_upload_drive_back.setImageDrawable(rbd);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // The msg argument is ignored; the dialog always shows the same fixed text.
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, "提交中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            // Clearing the field makes the next showProgressDialog create a new dialog.
            customDialog = null;
        }
    }

    @Override
    public void upLoadSuccess(List<String> urlList) {
        // urlList follows filePath's order, front then back, holding only the images that were
        // uploaded.
        String frontPathUrl = "";
        String backPathUrl = "";
        // Both new: the front URL is at index 0 and the back at index 1.
        if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath)) {
            frontPathUrl = urlList.get(0);
            backPathUrl = urlList.get(1);
        } else {
            //只上传了一张图片时，返回的地址在第一位
            frontPathUrl = TextUtils.isEmpty(frontPath) ? cardIdInfo.getSideFaceImg() : urlList.get(0);
            // With one new image its URL is at index 0, and the other side keeps its stored URL;
            // for example a new back photo only gives the stored front URL and urlList.get(0) as
            // back.
            backPathUrl = TextUtils.isEmpty(backPath) ? cardIdInfo.getSideBackImg() : urlList.get(0);
        }
        // Submitting repeats the no-upload path in the submit click handler, now with the uploaded
        // URLs.
        cardIdInfo.setName(tv_name.getText().toString().trim());
        presenter.submitCardInfo(frontPathUrl, backPathUrl, cardIdInfo);
    }

    /**
     * Left empty, so after a failed upload this class neither hides the progress dialog nor shows
     * a message.
     */
    @Override
    public void uploadFail() {

    }

    @Override
    public void toLogin() {
        // Opens the login screen on top, without popping this fragment.
        startActivity(new Intent(_mActivity, LoginHNActivity.class));
    }

    @Override
    public void submitSuccess() {
        // Stores the submitted name in CommonConfig.userName before leaving, for later screens to
        // read.
        CommonConfig.userName = tv_name.getText().toString();
        // startWithPop replaces this fragment, so back from face certification does not return
        // here.
        startWithPop(new FaceCertificationFragment());
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public boolean onBackPressedSupport() {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        // Returning true consumes the back press after the pop and refresh event.
        return true;
    }
}
