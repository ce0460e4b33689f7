/*
 * Shows the app version passed in at creation and lets the user ask the presenter for a version
 * check; the presenter answers through the view callbacks, which show a loading dialog, a toast or
 * an update dialog. The loading and update dialogs are kept in fields, built lazily, reused while
 * they exist and nulled once dismissed, so the next request builds a fresh one. An
 * AppVersionDialogDismissEvent closes the update dialog and cancels further delivery of that event
 * on the bus, and onDestroy closes both dialogs.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnerex.module_base.appversion.UploadDialog;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.AboutVersionPresenter;
import com.telnerex.module_user.mvp.view.AboutVersionView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 关于
 */
public class AboutVersionFragment extends BaseMvpFragment<AboutVersionView, AboutVersionPresenter> implements AboutVersionView {

    private TextView tvVersion;
    private Button btnVersionCheck;
    private String oldVersion;
    private CustomDialog custom;
    private Dialog customDialog;
    private UploadDialog uploadDialog;

    public AboutVersionFragment() {
    }

    /**
     * Puts the version into the fragment arguments rather than a field, so initView can read it
     * back after the system recreates the fragment.
     */
    public static AboutVersionFragment newInstance(String oldVersion) {
        AboutVersionFragment fragment = new AboutVersionFragment();
        Bundle args = new Bundle();
        args.putString("oldVersion", oldVersion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AboutVersionPresenter initPresenter() {
        return new AboutVersionPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_aboutversion;
    }

    @Override
    protected String getToolbarTitle() {
        return "关于";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            oldVersion = args.getString("oldVersion");
        }

        tvVersion = view.findViewById(R.id.tv_version);
        btnVersionCheck = view.findViewById(R.id.btn_version_check);
        // Without an "oldVersion" argument, oldVersion stays null and the label reads "DALREBEX
        // Vnull".
        tvVersion.setText("DALREBEX V" + oldVersion);
        btnVersionCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The click does nothing when no presenter is attached.
                if (presenter != null) {
                    presenter.getVersion();
                }
            }
        });
    }


    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String msg) {
        // A dialog that already exists keeps its first message, so a new msg is ignored until
        // hideProgressDialog nulls it; the next call then builds a new dialog with the new text.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, msg);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Only a dialog that is showing is dismissed and dropped; one that exists but is hidden
        // stays in the field and is reshown by the next showProgressDialog.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public void showUploadDialog(VersionResultBean versionResultBean) {
        // The dialog is built from the first versionResultBean only; later results reshow that
        // same dialog with its old data until the dismiss event or onDestroy clears the field.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(_mActivity, versionResultBean);
        }
        uploadDialog.show();
    }

    /**
     * Runs with priority 1 and then cancels delivery, so once this fragment has closed its dialog
     * the same event goes no further.
     */
    @Subscribe(priority = 1)
    public void AppVersionDialogDismissEvent(AppVersionDialogDismissEvent event) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        BusManager.getBus().cancelEventDelivery(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here so neither stays open after the fragment is gone.
        hideProgressDialog();
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }
}
