/*
 * Builds the screen where a user rates a charging station from one to five, writes up to 200
 * characters of emoji-free text, optionally attaches one photo from the camera or the gallery, and
 * submits the review. initView reads the station arguments, fixes a temporary image file and its
 * Uri, then calls initDialog and initEvent, which wire every listener. The state shared across
 * those listeners is score, suggestFile and stationSeq. Submitting runs a distance check and then
 * shows a confirmation dialog built with type 100. dialogSure then receives the matching
 * DialogSureEvent and hands the fields to the presenter. commentSuccess closes the screen and
 * posts a refresh event.
 */
package com.telnerex.module_main.mvp.fragment.electric;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogNoTitleTowButtonBlue;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.event.RefreshAppraiseEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_main.widget.RatingBar;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.presenter.AddAppraisePresenter;
import com.telnerex.module_main.mvp.view.AddAppraiseView;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

public class AddAppraiseFragment extends BaseMvpFragment<AddAppraiseView, AddAppraisePresenter> implements AddAppraiseView {


    private TextView tv_score, tv_score_title, tv_bar,tv_sf_back,tv_sf_text_num;

    private RatingBar rb_era_score1;

    private FrameLayout fl_sf_display_photo;//上传的图片


    private EditText et_dic_input;

    private Dialog takePhotoDialog;

    private TextView btn_mf_loginout;

    /**
     * Station id sent with the comment; starts empty and is replaced from the arguments in
     * initView.
     */
    private String stationSeq = "";

    /**
     * Rating kept as a string; "0" means no star chosen yet, which keeps the button grey and makes
     * the submit click return early. The rating listener sets it to the tapped index, e.g. "4".
     */
    private String score = "0";

    /**
     * Folder under external storage used for the camera's temporary image; both picker actions
     * create it if it is missing.
     */
    private String directoryPath = null;

    private RoundImageView riv_mf_photo;

    /**
     * Data string returned by the photo upload; it is the Glide load source and the attachment
     * sent with the comment. It is empty when no photo is attached or after the delete button is
     * tapped.
     */
    private String suggestFile = "";

    private RelativeLayout rl_sf_take_photo;//拍照入口

    private ImageView iv_sf_photo_cancel;//照片删除按钮
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Full path of the temporary camera image, passed with imageUri to the presenter for every
     * activity result.
     */
    private String IMAGE_FILE_LOCATION;

    /**
     * CHOOSE_PICTURE (1000) and REQUEST_CAMERA (1001) tag the gallery and camera launches, so the
     * presenter can tell the two results apart.
     */
    private int CHOOSE_PICTURE = 1000;

    private int REQUEST_CAMERA = 1001;

    /**
     * Uri form of the temporary image file; initView picks a content or file Uri depending on API
     * level.
     */
    private Uri imageUri = null;

    private DialogNoTitleTowButtonBlue dialogNoTitleTowButtonBlue;
    /**
     * Holds the station's latitude and longitude for the submit distance check; initView replaces
     * it whenever arguments exist.
     */
    private QueryStationBean queryStationBean = new QueryStationBean();

    /**
     * The bundle keys "stationSeq" and "QueryStationBean" must match those read in initView, or
     * the fragment keeps its defaults.
     */
    public static AddAppraiseFragment newInstance(String stationSeq, QueryStationBean queryStationBean) {
        AddAppraiseFragment addAppraiseFragment = new AddAppraiseFragment();
        Bundle args = new Bundle();
        args.putString("stationSeq", stationSeq);
        args.putSerializable("QueryStationBean", queryStationBean);
        addAppraiseFragment.setArguments(args);
        return addAppraiseFragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public AddAppraisePresenter initPresenter() {
        return new AddAppraisePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_appraise;
    }

    @Override
    public void initView(View view) {
        // Without arguments, stationSeq stays empty and queryStationBean stays the blank default
        // instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            stationSeq = bundle.getString("stationSeq");
            queryStationBean = (QueryStationBean) bundle.getSerializable("QueryStationBean");
        }
        tv_score = view.findViewById(R.id.tv_score);
        tv_score_title = view.findViewById(R.id.tv_score_title);
        tv_bar = view.findViewById(R.id.tv_bar);
        rb_era_score1 = view.findViewById(R.id.rb_era_score1);
        tv_sf_back = view.findViewById(R.id.tv_sf_back);
        tv_sf_text_num = view.findViewById(R.id.tv_sf_text_num);
        et_dic_input = view.findViewById(R.id.et_dic_input);
        btn_mf_loginout = view.findViewById(R.id.btn_mf_loginout);
        rl_sf_take_photo = view.findViewById(R.id.rl_sf_take_photo);
        fl_sf_display_photo = view.findViewById(R.id.fl_sf_display_photo);
        riv_mf_photo = view.findViewById(R.id.riv_mf_photo);
        iv_sf_photo_cancel = view.findViewById(R.id.iv_sf_photo_cancel);

        // Starting state: the score number and label are hidden and tv_bar is shown until a star
        // is tapped; the photo preview is hidden and the take-photo entry is visible.
        tv_score.setVisibility(View.GONE);
        tv_score_title.setVisibility(View.GONE);
        tv_bar.setVisibility(View.VISIBLE);

        fl_sf_display_photo.setVisibility(View.GONE);
        rl_sf_take_photo.setVisibility(View.VISIBLE);


        //拍照上传文件路径设置
        directoryPath = Environment.getExternalStorageDirectory()
                + "/hainan/";
        // Because directoryPath ends in "/hainan/", the image lands at <external
        // storage>/hainan/temp.jpg and every new capture reuses that name.
        IMAGE_FILE_LOCATION = directoryPath + "temp.jpg";
        File tempImage = new File(IMAGE_FILE_LOCATION);
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri =
                    FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", tempImage);
        } else {
            imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));
        }
        // initDialog must run before the click handlers fire, because the take-photo entry only
        // opens takePhotoDialog when it is non-null.
        initDialog();
        initEvent();
    }

    private void initEvent() {
        tv_sf_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before popping, so it does not stay open over the
                // previous screen.
                Tools.hideInputMethod(_mActivity);
                pop();

            }
        });
        btn_mf_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /***
                 * 这里需要定位之后在判断
                 */
                    LatLng cuntlatlng = MapUtil.getCurrentLocation();
                    // Compares the current location with the station's; anything over 1000 in
                    // MapUtil's distance units blocks the review with a toast. For example, 1500
                    // shows the toast, while 800 goes on to the content checks.
                    LatLng stationLatLng = new LatLng(queryStationBean.getStationLat(),queryStationBean.getStationLng());
                      double distance = MapUtil.getDistanceFromAToB(cuntlatlng,stationLatLng);
                    if (distance>1000){
                        ToastNoicon.getToastView(_mActivity,"您尚未到达充电站，不能提交评论");
                    }else {
                        // Returns silently when the trimmed text is empty or no rating is set;
                        // these are the same conditions that make setButtonStatus draw the button
                        // grey.
                        if (et_dic_input.getText().toString().trim().length() == 0 || score.equals("0")) {
                            return;
                        }

                        // Created once and reused. The 100 passed here is the operationType that
                        // dialogSure checks before it sends the comment.
                        if (dialogNoTitleTowButtonBlue == null) {
                            dialogNoTitleTowButtonBlue = new DialogNoTitleTowButtonBlue(_mActivity, 100);
                        }
                        dialogNoTitleTowButtonBlue.show();
                    }
            }
        });

        // Tapping star index 3 sets score to "3", shows "3分" with the label "一般", and swaps tv_bar
        // for the score views; setButtonStatus then refreshes the button look.
        rb_era_score1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar ratingBar, int views, final int index) {
                tv_score.setVisibility(View.VISIBLE);
                tv_score_title.setVisibility(View.VISIBLE);
                tv_bar.setVisibility(View.GONE);
                score = index + "";
                if (index == 1) {
                    tv_score.setText("1分");
                    tv_score_title.setText("非常差");
                } else if (index == 2) {
                    tv_score.setText("2分");
                    tv_score_title.setText("差");
                } else if (index == 3) {
                    tv_score.setText("3分");
                    tv_score_title.setText("一般");
                } else if (index == 4) {
                    tv_score.setText("4分");
                    tv_score_title.setText("满意");
                } else if (index == 5) {
                    tv_score.setText("5分");
                    tv_score_title.setText("超赞");
                }
                setButtonStatus();

            }
        });



        // Caps the text at 200 characters, matching the "/200" counter, and runs emojiFilter on
        // every insertion.
        et_dic_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});

        et_dic_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length in dark text next to a grey "/200", so 57 typed
                // characters read as 57/200.
                String counterHtml = "<font color='#1A1C21'>" + editable.length() + "</font>" + "<font color='#9499A9'>" + "/200" + "</font>";
                tv_sf_text_num.setText(Html.fromHtml(counterHtml));
                setButtonStatus();
            }
        });


        rl_sf_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo picker only if it exists and is not already on screen, so
                // repeated taps do not stack it.
                if (takePhotoDialog != null) {
                    if (!takePhotoDialog.isShowing()) {
                        takePhotoDialog.show();
                    }
                }
            }
        });

        iv_sf_photo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing suggestFile means a later submit sends no attachment; the take-photo
                // entry returns in place of the preview.
                riv_mf_photo.setBackground(null);
                suggestFile = "";
                fl_sf_display_photo.setVisibility(View.GONE);
                rl_sf_take_photo.setVisibility(View.VISIBLE);

            }
        });


    }


    private void initDialog() {
        // Bottom-anchored dialog offering three choices: take photo, choose picture, and cancel.
        takePhotoDialog = new Dialog(_mActivity, R.style.MyDialog);
        View vPopWindow = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        takePhotoDialog.setContentView(vPopWindow);
        takePhotoDialog.setCancelable(true);
        takePhotoDialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        takePhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView order_take_photo_tv = (TextView) vPopWindow.findViewById(R.id.order_take_photo_tv);
        final TextView order_picture_tv = (TextView) vPopWindow.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = (TextView) vPopWindow.findViewById(R.id.order_cancle_tv);


        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View v) {
                // The temporary image lives on external storage, so the camera is not started
                // unless storage is mounted.
                String state = Environment.getExternalStorageState();// 取得sdcard状态
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(_mActivity,"sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
                    return;
                }
                //动态请求摄像头权限
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                // requestEach emits one Permission for CAMERA. When granted, the folder is created
                // and presenter.takePhoto gets the directory; the camera Intent is launched
                // through startActivityTakePhoto with REQUEST_CAMERA.
                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            File pictureFileDir = new File(directoryPath);
                            if (!pictureFileDir.exists()) {
                                pictureFileDir.mkdirs();
                            }
                            presenter.takePhoto(directoryPath);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings

                            if (doubleButtonDialog == null) {
                                // Reached when the user has denied with "don't ask again". The
                                // null check keeps a single dialog on screen, and both buttons
                                // dismiss it and null the field, so a later denial builds a new
                                // one. Confirm opens the app's settings page.
                                doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传照片需要相机权限，请到设置打开", "", "确定", "取消");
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
        });

        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is created here too, because the gallery path can be used without the
                // camera path ever running.
                File pictureFileDir = new File(directoryPath);
                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdirs();
                }
                // Asks any app that can supply an openable image; the result arrives in
                // onActivityResult tagged with CHOOSE_PICTURE, and the picker dialog closes once
                // the request is sent.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, CHOOSE_PICTURE);
                takePhotoDialog.dismiss();
            }
        });


        order_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoDialog.dismiss();
            }
        });

    }

    /**
     * Only changes how the button looks: active once the trimmed text is non-empty and score is
     * not "0". The submit click checks the same rule again on its own.
     */
    private void setButtonStatus() {
        if (et_dic_input.getText().toString().trim().length() == 0 || score.equals("0")) {
            btn_mf_loginout.setBackgroundResource(R.drawable.round_button_radius_f0f1f4_bg_unchose);
            btn_mf_loginout.setTextColor(_mActivity.getResources().getColor(R.color.color6f7383));
        } else {
            btn_mf_loginout.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_chose);
            btn_mf_loginout.setTextColor(_mActivity.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter along with the temporary path and Uri; the request
        // code decides whether it is handled as a camera or a gallery result.
        presenter.activityResult(requestCode, resultCode, data, IMAGE_FILE_LOCATION, imageUri);
    }

    @Override
    public void startActivityTakePhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    @Override
    public void suggestFileUploadSuccess(HttpResult<String> stringHttpResult) {
        // Swaps the take-photo entry for the preview, keeps the returned string for the comment,
        // and loads it with Glide using full disk caching. The picker dialog is closed if it is
        // still showing.
        fl_sf_display_photo.setVisibility(View.VISIBLE);
        rl_sf_take_photo.setVisibility(View.GONE);
        suggestFile = stringHttpResult.getData();
        Glide.with(_mActivity).load(suggestFile).diskCacheStrategy(DiskCacheStrategy.ALL).into(riv_mf_photo);
        if (takePhotoDialog != null) {
            if (takePhotoDialog.isShowing()) {
                takePhotoDialog.dismiss();
            }
        }
    }

    @Override
    public void toLogin() {
        // Shows a login prompt and opens the login screen; this fragment stays on the back stack.
        showMessage("请登录后进行该操作！");
        Intent intent = new Intent(_mActivity, LoginHNActivity.class);
        startActivity(intent);
    }

    @Override
    public void commentSuccess() {
        // Leaves the screen first and then posts RefreshAppraiseEvent, so subscribers such as a
        // review list can reload and show the new entry.
        showMessage("评价成功");
        pop();
        BusManager.getBus().post(new RefreshAppraiseEvent());
    }

    @Override
    public void showProgressDialog(String s) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String s) {
        ToastNoicon.getToastView(_mActivity, s);
    }

    @Subscribe
    public void dialogSure(DialogSureEvent dialogSureEvent) {
        // Reacts only to events whose operationType is 100, the confirmation type set on the
        // submit dialog, so events with other types do not send a comment.
        if (dialogSureEvent != null) {
            if (dialogSureEvent.operationType == 100) {
                String content = et_dic_input.getText().toString().trim();
                presenter.comment(stationSeq, content, score, suggestFile);
            }
        }

    }

    /**
     * When any character in the incoming source matches, the whole inserted chunk is rejected and
     * a toast appears; returning null accepts the input unchanged. Pasting "ok" followed by a
     * character in U+2600–U+27FF inserts nothing at all.
     */
    InputFilter emojiFilter = new InputFilter() {
        // The first two alternatives match surrogate pairs whose high half is D83C or D83D and
        // whose low half is in DC00–DFFF; the third matches single characters from U+2600 to
        // U+27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtil.showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };
}
