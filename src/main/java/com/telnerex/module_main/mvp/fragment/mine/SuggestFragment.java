/*
 * Collects a complaint or suggestion about a charging station, with an optional photo, and hands
 * it to SuggestPresenter for submission. The station fields come from the fragment arguments in
 * initView, or later from the two EventBus handlers when a search screen posts a selection. The
 * photo path runs from the bottom dialog, to camera or gallery, to onActivityResult, which
 * forwards everything to the presenter. suggestFileUploadSuccess then stores the returned string
 * in suggestFile and shows the preview. stationName and the trimmed input text together decide
 * both the button styling in setButtonStatus and the checks made in onClick before submitting.
 */
package com.telnerex.module_main.mvp.fragment.mine;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.SearchChargingPointEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.presenter.SuggestPresenter;
import com.telnerex.module_main.mvp.view.SuggestView;
import com.telnerex.module_base.utils.Tools;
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

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的-建议页面
 */
@Route(path = "/main/title")
public class SuggestFragment extends BaseMvpFragment<SuggestView, SuggestPresenter> implements SuggestView, View.OnClickListener {
  private TextView tv_sf_back, tv_sf_electric, tv_sf_electric_name, tv_sf_text_num;
  private RelativeLayout rl_sf_name, rl_sf_take_photo;
  private EditText et_dic_input;
  private Button btn_mf_loginout;
  private String orgId;
  private String operatorId;
  private String stationId;
  /**
   * Starts empty rather than null, but initView and both event handlers may overwrite it with
   * null, so every check tests for null and for the empty string.
   */
  private String stationName = "";
  private String stationSeq;
  private ImageView tv_sf_electric_delete, iv_sf_photo_cancel;
  private RoundImageView riv_mf_photo;
  /**
   * Holds the string returned by suggestFileUploadSuccess, and it is sent with the suggestion.
   * Empty means no photo; initView and the photo cancel button reset it to empty.
   */
  private String suggestFile = "";
  private FrameLayout fl_sf_display_photo;
  private Dialog takePhotoDialog;
  private DoubleButtonDialog doubleButtonDialog;
  /**
   * Request codes passed to startActivityForResult. The results are not matched here;
   * onActivityResult hands the codes to the presenter unchanged.
   */
  private int CHOOSE_PICTURE = 1000;
  private int REQUEST_CAMERA = 1001;
  private String IMAGE_FILE_LOCATION;//拍摄图片保存地址
  /**
   * Built once in initView for IMAGE_FILE_LOCATION and passed to the presenter with every activity
   * result.
   */
  private Uri imageUri = null;
  private String cameraPath;
  private String directoryPath = null;

  public static ISupportFragment newInstance() {
    return new SuggestFragment();
  }

  @Override
  public SuggestPresenter initPresenter() {
    return new SuggestPresenter(this._mActivity);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_suggest;
  }

  /**
   * Reads the optional station arguments first, binds views and listeners, and then builds the
   * dialog, input filters, counter and photo Uri. It ends with setButtonStatus so the button
   * matches the starting state.
   */
  @Override
  public void initView(View rootView) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      orgId = bundle.getString("orgId");
      operatorId = bundle.getString("operatorId");
      stationId = bundle.getString("stationId");
      stationName = bundle.getString("stationName");
      stationSeq = bundle.getString("stationSeq");
    }
    tv_sf_back = rootView.findViewById(R.id.tv_sf_back);
    tv_sf_electric = rootView.findViewById(R.id.tv_sf_electric);
    rl_sf_name = rootView.findViewById(R.id.rl_sf_name);
    tv_sf_electric_name = rootView.findViewById(R.id.tv_sf_electric_name);
    tv_sf_electric_delete = rootView.findViewById(R.id.tv_sf_electric_delete);
    et_dic_input = rootView.findViewById(R.id.et_dic_input);
    tv_sf_text_num = rootView.findViewById(R.id.tv_sf_text_num);
    rl_sf_take_photo = rootView.findViewById(R.id.rl_sf_take_photo);
    fl_sf_display_photo = rootView.findViewById(R.id.fl_sf_display_photo);
    riv_mf_photo = rootView.findViewById(R.id.riv_mf_photo);
    iv_sf_photo_cancel = rootView.findViewById(R.id.iv_sf_photo_cancel);
    btn_mf_loginout = rootView.findViewById(R.id.btn_mf_loginout);
    // Starts each view creation with no photo: the preview frame is hidden and the take-photo row
    // is shown.
    suggestFile = "";
    fl_sf_display_photo.setVisibility(View.GONE);
    rl_sf_take_photo.setVisibility(View.VISIBLE);
    tv_sf_back.setOnClickListener(this);
    rl_sf_take_photo.setOnClickListener(this);
    btn_mf_loginout.setOnClickListener(this);
    iv_sf_photo_cancel.setOnClickListener(this);
    riv_mf_photo.setOnClickListener(this);
    tv_sf_electric.setOnClickListener(this);
    tv_sf_electric_delete.setOnClickListener(this);

    initDialog();
    // Filters run in array order, so text longer than the 200-character limit is cut before
    // emojiFilter scans it.
    et_dic_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
    /*监听*/
    et_dic_input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      //监听改变时的字符
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // Rebuilds the counter on every edit and restyles the button. For example, 42 characters
      // render as "42" in the dark colour followed by "/200" in the grey colour.
      @Override
      public void afterTextChanged(Editable editable) {
        //将字符串赋值到TextView中
        String counterHtml = "<font color='#1A1C21'>" + editable.length() + "</font>" + "<font color='#9499A9'>" + "/200" + "</font>";
        tv_sf_text_num.setText(Html.fromHtml(counterHtml));
        setButtonStatus();
      }
    });
    // The camera image is always written to the same temp.jpg under this folder, so each new
    // capture replaces the last one.
    directoryPath = Environment.getExternalStorageDirectory() + "/hainan/";
    IMAGE_FILE_LOCATION = directoryPath + "temp.jpg";
    File file = new File(IMAGE_FILE_LOCATION);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)  //N=24
    {
      imageUri = FileProvider.getUriForFile(this._mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
    } else {
      File outImage = new File(IMAGE_FILE_LOCATION);
      imageUri = Uri.fromFile(outImage);
    }
    // An empty or null station shows the "choose station" entry; otherwise the name row with its
    // delete icon is shown. The event handlers repeat this same branch.
    if (stationName == null || stationName.equals("")) {
      tv_sf_electric.setVisibility(View.VISIBLE);
      rl_sf_name.setVisibility(View.GONE);
    } else {
      tv_sf_electric_name.setText("" + stationName);
      rl_sf_name.setVisibility(View.VISIBLE);
      tv_sf_electric.setVisibility(View.GONE);
    }
    setButtonStatus();
  }

  /**
   * Only changes the look of the button; it stays clickable, and onClick repeats the checks. Input
   * that is only spaces trims to length 0, so it counts as empty.
   */
  private void setButtonStatus() {
    if (et_dic_input.getText().toString().trim().length() == 0 || stationName == null || stationName.equals("")) {
      btn_mf_loginout.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_unchose);
    } else {
      btn_mf_loginout.setBackgroundResource(R.drawable.round_button_radius_271a1c21_bg_chose);
    }
  }

  /**
   * 初始化弹出对话框
   */
  private void initDialog() {
    //自定义一个Dialog并传入要显示的主题样式
    takePhotoDialog = new Dialog(_mActivity, R.style.MyDialog);
    //加载自定义好的Layout布局
    View view = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
    //将view加载到Dialog中
    takePhotoDialog.setContentView(view);
    //设置可取消
    takePhotoDialog.setCancelable(true);
    // Shows the dialog at the bottom of the screen with the dialogWindow animation.
    Window window = takePhotoDialog.getWindow();
    window.setWindowAnimations(R.style.dialogWindow);
    //设置Dialog的显示位置
    window.setGravity(Gravity.BOTTOM);

    TextView take_photo_Tv = view.findViewById(R.id.order_take_photo_tv);
    TextView picture_Tv = view.findViewById(R.id.order_picture_tv);
    TextView cancle_Tv = view.findViewById(R.id.order_cancle_tv);
    take_photo_Tv.setOnClickListener(new View.OnClickListener() {
      @SuppressLint("CheckResult")
      @Override
      public void onClick(View v) {
        // 检测是否有sd卡
        String sdStatus = Environment.getExternalStorageState();
        // Stops before the permission request when external storage is not mounted, because both
        // directoryPath and the photo file live there.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
          Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
          return;
        }
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        // requestEach emits one Permission for CAMERA. A grant creates the folder if needed and
        // lets the presenter launch the camera, which comes back through startActivityTakePhoto.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                  @Override
                  public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                      //先检查目录是否存在
                      File myFolder = new File(directoryPath);
                      if (!myFolder.exists()) {
                        myFolder.mkdirs();
                      }
                      presenter.takePhoto(directoryPath);
                    } else if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                      // Reached only when the permission is denied and the system will no longer
                      // show its own prompt. The null check on doubleButtonDialog keeps repeated
                      // denials from stacking dialogs. Either button clears the field so the
                      // dialog can be built again later.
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
                });
      }
    });
    // Opens any openable image through ACTION_GET_CONTENT. The result arrives in onActivityResult
    // under CHOOSE_PICTURE.
    picture_Tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //先检查目录是否存在
        File myFolder = new File(directoryPath);
        if (!myFolder.exists()) {
          myFolder.mkdirs();
        }
        //从相册选择图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CHOOSE_PICTURE);
        // The dialog is dismissed here right after launching the picker. The camera branch leaves
        // it open, and suggestFileUploadSuccess closes it later.
        takePhotoDialog.dismiss();
      }
    });

    cancle_Tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        takePhotoDialog.dismiss();
      }
    });
  }

  /**
   * Dispatches on view id for every listener set in initView.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_sf_back) {
      Tools.hideInputMethod(_mActivity);
      pop();
    } else if (v.getId() == R.id.rl_sf_take_photo) {
      // The isShowing check stops a second show() while the dialog is already open.
      if (takePhotoDialog != null && !takePhotoDialog.isShowing()) {
        takePhotoDialog.show();
      }
    } else if (v.getId() == R.id.btn_mf_loginout) {
      Tools.hideInputMethod(_mActivity);
      String suggest = et_dic_input.getText().toString().trim();
      // The station is checked before the text, so with both missing only the station prompt
      // appears. suggestFile may be empty, which submits without a photo.
      if (stationName != null && !stationName.equals("")) {
        if (suggest.length() == 0) {
          ToastUtil.showToast("请输入你的建议");
        } else {
          if (presenter != null) {
            presenter.submitSuggest(orgId, operatorId, stationId, stationName, stationSeq, suggest, suggestFile);
          }
        }
      } else {
        ToastUtil.showToast("请输入投诉充电站名称");
      }
    } else if (v.getId() == R.id.iv_sf_photo_cancel) {
      // Clears only local state and the preview; nothing is sent to the server.
      riv_mf_photo.setBackground(null);
      suggestFile = "";
      fl_sf_display_photo.setVisibility(View.GONE);
      rl_sf_take_photo.setVisibility(View.VISIBLE);
    } else if (v.getId() == R.id.tv_sf_electric) {
      // Opens the shop search tagged "suggest". The chosen station returns through the EventBus
      // handlers below, not through a fragment result.
      start(RouteUtils.getSearchShopFragment(-1, 1, "", "suggest"));
    } else if (v.getId() == R.id.tv_sf_electric_delete) {
      // Clears only stationName. orgId, stationId and the other ids keep their values until a new
      // selection overwrites them.
      tv_sf_electric.setVisibility(View.VISIBLE);
      rl_sf_name.setVisibility(View.GONE);
      stationName = "";
      setButtonStatus();
    }
  }

  /**
   * Code 0 closes the page. Codes 20007 and 401 both open the login activity and leave this page
   * in place. Any other code shows the server message.
   */
  @Override
  public void submitSuggestSuccess(HttpResult<Integer> result) {
    if (result.getCode() == 0) {
      ToastUtil.showToast("提交成功！");
      pop();
    } else if (result.getCode() == 20007 || result.getCode() == 401) {
      ToastUtil.showToast("请登录后进行该操作！");
      startActivity(new Intent(_mActivity, LoginHNActivity.class));
    } else {
      ToastUtil.showToast("" + result.getMessage());
    }
  }

  @Override
  public void suggestFileUploadSuccess(HttpResult<String> result) {
    fl_sf_display_photo.setVisibility(View.VISIBLE);
    rl_sf_take_photo.setVisibility(View.GONE);
    // The stored string is also used directly as the Glide load source for the preview thumbnail.
    suggestFile = result.getData();
    Glide.with(_mActivity).load(suggestFile).diskCacheStrategy(DiskCacheStrategy.ALL).into(riv_mf_photo);
    if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
      takePhotoDialog.dismiss();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result, including cancelled ones and those from other requests, goes to the presenter
    // along with the fixed camera file path and Uri. Telling the cases apart is left to the
    // presenter.
    presenter.activityResult(requestCode, resultCode, data, IMAGE_FILE_LOCATION, imageUri);
  }

  /**
   * Runs the camera Intent built by the presenter from this fragment, so its result comes back to
   * onActivityResult here.
   */
  @Override
  public void startActivityTakePhoto(Intent intent) {
    startActivityForResult(intent, REQUEST_CAMERA);
  }

  @Override
  protected boolean userEventBus() {
    return true;
  }

  /**
   * Replaces all five station fields at once, then updates the station rows and the button in the
   * same way as initView.
   */
  @Subscribe
  public void getSearchShopEvent(SearchShopEvent searchShopEvent) {
    orgId = searchShopEvent.getOrgId();
    operatorId = searchShopEvent.getOperatorId();
    stationId = searchShopEvent.getStationId();
    stationName = searchShopEvent.getStationName();
    stationSeq = searchShopEvent.getStationSeq();
    if (stationName == null || stationName.equals("")) {
      tv_sf_electric.setVisibility(View.VISIBLE);
      rl_sf_name.setVisibility(View.GONE);
    } else {
      tv_sf_electric_name.setText("" + stationName);
      rl_sf_name.setVisibility(View.VISIBLE);
      tv_sf_electric.setVisibility(View.GONE);
    }
    setButtonStatus();
  }

  /**
   * Same handling as getSearchShopEvent, for selections posted as SearchChargingPointEvent.
   */
  @Subscribe
  public void getSearchChargingPointEvent(SearchChargingPointEvent searchChargingPointEvent) {
    orgId = searchChargingPointEvent.getOrgId();
    operatorId = searchChargingPointEvent.getOperatorId();
    stationId = searchChargingPointEvent.getStationId();
    stationName = searchChargingPointEvent.getStationName();
    stationSeq = searchChargingPointEvent.getStationSeq();
    if (stationName == null || stationName.equals("")) {
      tv_sf_electric.setVisibility(View.VISIBLE);
      rl_sf_name.setVisibility(View.GONE);
    } else {
      tv_sf_electric_name.setText("" + stationName);
      rl_sf_name.setVisibility(View.VISIBLE);
      tv_sf_electric.setVisibility(View.GONE);
    }
    setButtonStatus();
  }

  /**
   * 不支持表情输入
   */
  InputFilter emojiFilter = new InputFilter() {
    // The pattern covers two surrogate-pair ranges and one BMP range. The case flags have no
    // effect on these characters.
    Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    // The whole source is scanned, not just start to end. One match rejects all of the inserted
    // text, so a paste that mixes words with one emoji is dropped entirely.
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      Matcher emojiMatcher = emoji.matcher(source);
      if (emojiMatcher.find()) {
        ToastUtil.showToast("不支持输入表情");
        return "";
      }
      // Returning null keeps the source as typed. Returning "" above replaces it with nothing.
      return null;
    }
  };

  /**
   * Back always pops this fragment and reports the event as handled, without hiding the keyboard
   * as the back button does.
   */
  @Override
  public boolean onBackPressedSupport() {
    pop();
    return true;
  }

}
