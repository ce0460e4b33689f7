/*
 * Builds the account settings screen: it shows the installed version with an update badge and
 * routes taps to password change, account closing, version details or logout. Every branch asks
 * isLogin(), which returns true when no token is stored. A true result switches the screen to its
 * logged-out form, with a "登录" label and hidden account rows. initView asks the presenter for
 * versions, and the presenter hands them back through setVersion, which fills the fields the
 * version row reads on tap. Logout goes through a lazily built LoginDialog whose logout handler
 * calls logout directly, the same method that receives DialogSureEvent from the bus.
 */
package com.telnerex.module_user.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.LogoutSuccessEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserSettingPresenter;
import com.telnerex.module_user.mvp.view.UserSettingView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UserSettingFragment extends BaseMvpFragment<UserSettingView, UserSettingPresenter> implements UserSettingView {
    private TextView loginOutTV;
    private RelativeLayout modifyPasswordRL;
    /**
     * Built on first use by loginOutDialog and reset to null on every hide, so each opening gets a
     * fresh dialog.
     */
    private LoginDialog logoutDialog = null;
    private LinearLayout aboutVersion;
    private TextView versionNum;
    private ImageView ivVersion;
    private LinearLayout freezeAccount;
    private SharedPreferences preferences;
    /**
     * Latest version from the presenter; it stays null until setVersion runs, which keeps the
     * version row from reacting to taps.
     */
    private String serverVersion;
    /**
     * Installed version stored by setVersion; it is passed to AboutVersionFragment when the row is
     * tapped.
     */
    private String oldVersion;

    public static UserSettingFragment newInstance() {
        return new UserSettingFragment();
    }


    @Override
    public UserSettingPresenter initPresenter() {
        return new UserSettingPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_setting;
    }

    @Override
    public void initView(View view) {
        preferences = _mActivity.getSharedPreferences("count", Activity.MODE_PRIVATE);
        loginOutTV = (TextView) view.findViewById(R.id.login_out);
        modifyPasswordRL = (RelativeLayout) view.findViewById(R.id.update_pass_btn);
        aboutVersion = (LinearLayout) view.findViewById(R.id.about_version);
        versionNum = (TextView) view.findViewById(R.id.versionnum);
        ivVersion = (ImageView) view.findViewById(R.id.iv_vesion);
        freezeAccount = (LinearLayout) view.findViewById(R.id.freeze_account);
        initEvent();
        // An org user value of 0 or -1 shows the password row, and any other value hides both the
        // password and account-closing rows. The token check after this one can hide them again.
        if (ApiUtils.getOrgUser(_mActivity) == 0 || ApiUtils.getOrgUser(_mActivity) == -1) {
            modifyPasswordRL.setVisibility(View.VISIBLE);
        } else {
            modifyPasswordRL.setVisibility(View.GONE);
            freezeAccount.setVisibility(View.GONE);
        }
        // Runs after the org check so that, with no token, both account rows end up hidden
        // whatever the org value was.
        if (isLogin()) {
            loginOutTV.setText("登录");
            modifyPasswordRL.setVisibility(View.GONE);
            freezeAccount.setVisibility(View.GONE);
        } else {
            loginOutTV.setText("退出当前账户");
        }
        // The version request is sent last, after the views it fills have been bound.
        if (presenter != null) {
            presenter.getVersion();
        }
    }

    private void initEvent() {
        modifyPasswordRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no token, tapping the row opens login instead of the password form.
                if (isLogin()) {
                    start(LoginFragment.newInstance(false));
                } else {
                    start(UserModifyPasswordFragment.newInstance());
                }
            }
        });

        loginOutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    start(LoginFragment.newInstance(false));
                } else {
                    loginOutDialog();
                }
            }
        });

        aboutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until setVersion has run, and nothing happens when the two
                // versions match, for example "1.2.0" against "1.2.0".
                if (serverVersion != null) {
                    if (!oldVersion.equals(serverVersion)) {
                        start(AboutVersionFragment.newInstance(oldVersion));
                    }
                }

            }
        });

        freezeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    start(LoginFragment.newInstance(false));
                } else {
                    // startDontHideSelf keeps this screen visible under LogOutFragment. The report
                    // below goes out after the navigation, and a JSON failure is only printed, so
                    // it does not stop the ToolsAnalysys call.
                    extraTransaction().startDontHideSelf(LogOutFragment.newInstance());
                    try {
                        JSONObject object = new JSONObject();
                        object.put("platform", "android");
                        Tools.reportData(_mActivity, "CloseAccount", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ToolsAnalysys.CloseAccount(_mActivity);

                }
            }
        });
    }

    @Override
    public void setVersion(String oldVersion, String newVersion) {
        // Both values are stored before the views change, so the version row's click handler can
        // see them.
        serverVersion = newVersion;
        this.oldVersion = oldVersion;
        // An empty or null installed version leaves the label blank instead of showing "vnull".
        if (!TextUtils.isEmpty(oldVersion)) {
            versionNum.setText("v" + oldVersion);
        } else {
            versionNum.setText("");
        }
        // A null server version leaves the badge as it was. Otherwise the badge shows only when
        // the two versions differ.
        if (newVersion != null) {
            if (!oldVersion.equals(newVersion)) {
                ivVersion.setVisibility(View.VISIBLE);
            } else {
                ivVersion.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {

        return "设置";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view.
        hideLoginOutDialog();
    }

    @Subscribe
    public void logout(DialogSureEvent dialogSureEvent) {
        if (dialogSureEvent == null) {
            return;
        }

        // Only operationType 1 logs out, and other values are ignored. UserUtil.loginOut runs
        // before toLoginfragemnt, so that method's token check reads the state loginOut leaves
        // behind.
        if (dialogSureEvent.operationType == 1) {
            UserUtil.loginOut(_mActivity);
            toLoginfragemnt();
        }
    }

    @Subscribe
    public void LogoutSuccessEvent(LogoutSuccessEvent event) {
        toLoginfragemnt();
    }

    private void toLoginfragemnt() {
        // The logged-out layout is applied only when no token remains, but LoginFragment is
        // started either way.
        if (isLogin()) {
            loginOutTV.setText("登录");
            modifyPasswordRL.setVisibility(View.GONE);
            freezeAccount.setVisibility(View.GONE);
        }
        start(LoginFragment.newInstance(false));

    }


    private void loginOutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new LoginDialog(_mActivity, "是否退出账户？", "", "取消", "确认");
            logoutDialog.setCancelable(true);
            logoutDialog.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideLoginOutDialog();
                }
            });

            // The handler set through setOnClickCacncle is the one that logs out, by calling
            // logout with operationType 1 directly instead of through the bus. The handler set
            // through setOnClickSure only closes the dialog.
            logoutDialog.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideLoginOutDialog();
                    logout(new DialogSureEvent(1));
                }
            });

        }
        logoutDialog.show();
    }

    private void hideLoginOutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    private boolean isLogin() {
        // Returns true when the stored token is null or empty, and false when one exists.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The presenter's progress callbacks do nothing here; messages reach the user only as toasts.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {

    }
}
