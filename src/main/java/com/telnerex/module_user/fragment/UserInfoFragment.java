/*
 * Shows the user's profile page: name, phone, email, address, avatar, order count and total rent.
 * It routes taps on each row to an editing or identity screen. The presenter drives the page:
 * onResume calls queryAccout and queryUserInfo, and the presenter calls back view methods such as
 * showUserInfo, showOrderInfo and showDisPlaName. Those callbacks also cache the phone, driver
 * code, address parts and review status for later navigation. For the avatar, a TakePhotoEvent
 * with page type 1 either asks the presenter for a camera photo in directoryPath or opens an image
 * picker. onActivityResult then hands the result to the presenter with the temp file path and Uri.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.dialog.TakePhotoDialog;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.SetHeaderSuccessEvent;
import com.telnerex.module_base.event.TakePhotoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserInfoPresenter;
import com.telnerex.module_user.mvp.view.UserInfoView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户个人中心页面
 */
@Route(path = "/user/fragment/userinfo")
public class UserInfoFragment extends BaseMvpFragment<UserInfoView, UserInfoPresenter> implements UserInfoView {
    private LinearLayout displayName_ll, manager_address, modifyphone, invite_history, email_layout;
    private TextView displayName, displayPhone, tv_address, user_total_ordercount_text,user_total_rent_text,tv_email;
    private ImageView img_head;
    /**
     * Cached from showUserInfo and passed on when the phone and address editors open; they stay
     * null until the first user info arrives.
     */
    private String mobilePhone, authId, province, city, area, address;
    /**
     * Set by showDisPlaName and forwarded to the phone editor.
     */
    private int reviewStatus;
    /**
     * Folder on external storage for this user, built in initView; the camera photo is written
     * under it.
     */
    private String directoryPath = null;
    private String IMAGE_FILE_LOCATION;
    /**
     * Request codes for startActivityForResult; onActivityResult forwards whichever code comes
     * back to the presenter unchanged.
     */
    private int CHOOSE_PICTURE = 1000, REQUEST_CAMERA = 1001;
    private TakePhotoDialog takePhotoDialog;
    private DialogHasTitleTowButton dialogHasTitleTowButton;
    /**
     * These two fields are set together in showProgressDialog and cleared together in
     * hideProgressDialog.
     */
    private CustomDialog custom = null;// 自定义dialog
    private Dialog loadDialog = null;// 加载dialog
    /**
     * Uri of the temp photo file: a FileProvider content Uri on Android 7.0 and later, a plain
     * file Uri before that.
     */
    private Uri imageUri = null;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }


    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initView(View view) {
        displayName_ll = (LinearLayout) view.findViewById(R.id.displayName_ll);
        manager_address = (LinearLayout) view.findViewById(R.id.manager_address);
        modifyphone = (LinearLayout) view.findViewById(R.id.modifyphone);
        invite_history = (LinearLayout) view.findViewById(R.id.invite_history);
        email_layout = (LinearLayout) view.findViewById(R.id.email_layout);
        displayName = (TextView) view.findViewById(R.id.displayName);
        displayPhone = (TextView) view.findViewById(R.id.displayPhone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        user_total_ordercount_text = (TextView) view.findViewById(R.id.user_total_ordercount_text);
        user_total_rent_text = (TextView) view.findViewById(R.id.user_total_rent_text);
        // Joins the external storage root, a fixed folder and the stored user name, so each
        // account gets its own folder; recomputed each time the view is created.
        directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/" + ApiUtils.getUserName(_mActivity) + "/";
        IMAGE_FILE_LOCATION = directoryPath + "/temp.jpg";
        File file = new File(IMAGE_FILE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
        } else {
            imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));
        }
        initEvent();
    }

    private void initEvent() {
        displayName_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // When Tools.isFastClickView reports a rapid repeat, the tap is dropped before any
                // navigation happens.
                if (Tools.isFastClickView()) {
                    return;

                }
                // This row has no token check; the presenter's startIdentity handles the tap.
                presenter.startIdentity();
            }
        });
        modifyphone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (Tools.isFastClickView()) {
                    return;

                }
                // isLogin returns true when no token is stored, so a signed-out user is sent to
                // login. Only a user with a token reaches the phone editor, which gets the cached
                // review status, phone and driver code.
                if (isLogin()) {
                    toLogin();
                } else {
                    RouteUtils.startModifyPhoneActivity(_mActivity, reviewStatus, mobilePhone, authId);
                }

            }
        });
        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (Tools.isFastClickView()) {
                    return;

                }
                if (isLogin()) {
                    toLogin();
                } else {
                    RouteUtils.startModifyEmail(_mActivity, tv_email.getText().toString());
                }

            }
        });
        manager_address.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (Tools.isFastClickView()) {
                    return;

                }
                if (isLogin()) {
                    toLogin();
                } else {
                    // Passes the address parts cached by showUserInfo; they are null if user info
                    // has not loaded yet.
                    RouteUtils.startEditAddress(_mActivity, province, city, area, address);
                }

            }
        });
        invite_history.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (Tools.isFastClickView()) {
                    return;

                }
                // Invite history opens without any token check.
                RouteUtils.startInviteHistoryActivity(_mActivity);
            }
        });
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Unlike the other rows, the avatar has no fast-click guard; the presenter handles
                // the tap.
                presenter.setHeadImg();
            }
        });
    }

    /**
     * Returns true when the stored token is null or empty, that is, when nobody is signed in;
     * callers treat true as "go to login".
     */
    private boolean isLogin() {
        String token = ApiUtils.getToken(_mActivity);

        if (TextUtils.isEmpty(token)) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);

    }

    @Override
    public void showProgressDialog(String message) {
        // A dialog is built only when none exists, so a second call reuses it and ignores the new
        // message until hideProgressDialog clears both fields.
        if (custom == null && loadDialog == null) {
            custom = new CustomDialog();
            loadDialog = custom.loadingDialog(_mActivity, message);
        }
        loadDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Dropping both references lets the next showProgressDialog build a fresh dialog with its
        // own message.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
            custom = null;
        }
    }

    @Override
    public void showOrderInfo(AccountInfo info) {
        user_total_ordercount_text.setText(info.getOrderCount() + "");
        // getTotalRent is parsed with Double.valueOf and shown with two decimals and a trailing
        // space: for example "1234.5" becomes "1234.50 ". A value that is not numeric throws
        // NumberFormatException.
        user_total_rent_text.setText(String.format("%.2f ", Double.valueOf(info.getTotalRent())) + "");

    }

    @Override
    public void showUserInfo(UserInfoResult result) {
        // The address parts are cached every time, even when empty, for the address editor.
        province=result.getProvince();
        city=result.getCity();
        area=result.getArea();
        address=result.getAddress();
        // Phone and driver code change only when a phone is present. Email and address text also
        // change only when non-empty, so an empty value leaves the earlier text on screen.
        if (!TextUtils.isEmpty(result.getMobilePhone())) {
            displayPhone.setText(result.getMobilePhone());
            mobilePhone = result.getMobilePhone();
            authId = result.getDriverCode();
        }

        if (!TextUtils.isEmpty(result.getEmail())) {
            tv_email.setText(result.getEmail());
        }
        if (!TextUtils.isEmpty(result.getAddress())) {
            tv_address.setText(result.getAddress());
        }
    }

    @Override
    public void setHeadImg(int gender) {
        // Gender 0 shows the female default image; any other value shows the male one.
        if (gender == 0) {
            img_head.setImageResource(R.drawable.user_female);

        } else {

            img_head.setImageResource(R.drawable.user_new_male);
        }
    }

    @Override
    public void setHeadImgByUrl(String headUrl, String thumbUrl) {
        UserUtil.setHeadImg(_mActivity, img_head, headUrl, thumbUrl);
    }


    @Override
    public void showDisPlaName(String name, int type, int reviewStatus) {
        this.reviewStatus = reviewStatus;
        displayName.setText(name);
        // Type 1 gets the highlighted name color and every other type the gray one; reviewStatus
        // is kept for the phone editor.
        if (type == 1) {
            displayName.setTextColor(getResources().getColor(R.color.user_display_name));
        } else {
            displayName.setTextColor(getResources().getColor(R.color.user_gray_left));
        }
    }

    @Override
    public void toLogin() {
        start(LoginFragment.newInstance(false));
    }

    @Override
    public void startIdentityFailView(int pageType, String failType, Bundle bundle) {
        RouteUtils.startIdentityFail(_mActivity, pageType, failType, bundle, "");
    }

    @Override
    public void startIdentityNewReview() {
        RouteUtils.startIdentityNewReview(_mActivity);
    }

    @Override
    public void startDriveNewFail() {
        RouteUtils.startDriveNewFail(_mActivity);
    }

    @Override
    public void startIdentity(Bundle bundle) {
        RouteUtils.startIdentityActivity(_mActivity, bundle, "");
    }

    @Override
    public void startPassPort(String passportType, Bundle bundle) {
        RouteUtils.startPassPortActivity(_mActivity, passportType, bundle, "");
    }

    @Override
    public void startFaceExampleView(String faesType, String passportType) {
        RouteUtils.startFaceExampleActivity(_mActivity, faesType, passportType, "");
    }

    @Override
    public void startCheckUpSuccess() {
        RouteUtils.startCheckUpSuccess(_mActivity);
    }

    @Override
    public void startIdentityReview() {
        RouteUtils.startIdentityReview(_mActivity);
    }

    @Override
    public void startDriveSuccess(String driverNumber, int pageType) {
        RouteUtils.startDriveSuccess(_mActivity, driverNumber, pageType);
    }

    @Override
    public void showTakePhoteDialog() {
        if (takePhotoDialog == null) {
            // Page type 1 ties this dialog to the pageType check in openPhoto. The dialog is built
            // once and reused until onDestroyView.
            takePhotoDialog = new TakePhotoDialog(_mActivity, 1);
        }
        takePhotoDialog.show();
    }

    @Override
    public void showPermissionDialog() {
        if (dialogHasTitleTowButton == null) {
            // Built once and reused until onDestroyView releases it.
            dialogHasTitleTowButton = new DialogHasTitleTowButton(_mActivity, "提示",
                    "上传头像需要相机权限，请到设置打开", "取消", "确定", 1);

        }
        dialogHasTitleTowButton.show();
    }

    @Override
    public void showHeadImg(String path) {
        ImageLoader.getInstance().displayImage("file://" + path, img_head);
        BusManager.getBus().post(new SetHeaderSuccessEvent("file://" + path));
    }

    @Override
    public void startActivityTakePhoto(Intent intent) {
        // The camera result returns through onActivityResult with REQUEST_CAMERA.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 权限设置
     */
    @Subscribe
    public void openset(DialogHasTitleTowButtonEvent dialogHasTitleTowButtonEvent) {
        // Only operation 1 acts; any other operation from the dialog is ignored.
        if (dialogHasTitleTowButtonEvent.operation == 1) {
            DeviceUtil.gotoSetting(_mActivity);
        }
    }

    @Subscribe
    public void openPhoto(TakePhotoEvent takePhotoEvent) {
        // Only page type 1, the type this fragment's photo dialog uses, is handled, so photo
        // events from other pages are ignored. Operation 1 takes a camera photo into
        // directoryPath; any other operation opens the picker.
        if (takePhotoEvent.pageType == 1) {
            if (takePhotoEvent.operationType == 1) {
                presenter.takePhoto(directoryPath);
            } else {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, CHOOSE_PICTURE);


            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the presenter with the temp file path
        // and Uri built in initView, so camera output can be read from that file.
        presenter.activityResult(requestCode, resultCode, data, IMAGE_FILE_LOCATION, imageUri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialogs hold the activity context. Dismissing and nulling them keeps a dialog window
        // from outliving the view, and lets a new view build them again.
        if (takePhotoDialog != null) {
            takePhotoDialog.dismiss();
            takePhotoDialog = null;
        }
        if (dialogHasTitleTowButton != null) {
            dialogHasTitleTowButton.dismiss();
            dialogHasTitleTowButton = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries run again on every resume, so the counts and profile refresh after the user
        // returns from an editor screen.
        presenter.queryAccout();
        presenter.queryUserInfo();
    }

    @Override
    protected String getToolbarTitle() {
        return "我的";
    }


    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        // Turns on event bus use in the base class, which the @Subscribe methods openset and
        // openPhoto rely on.
        return true;
    }
}
