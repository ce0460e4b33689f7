/*
 * show() splits the installed version name on dots and compares it with the server's major, minor
 * and fix numbers, in that order. It calls the dialog's own show only when the installed version
 * is lower, and a null bean is never shown.
 */
package com.telnerex.module_base.appversion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_vehicle.dialog.VersionTipDialog;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.AppInfoUtil;

/** VersionTipDialog shown only while the app is older than the server version; a forced one has no close button, closing posts AppVersionDialogDismissEvent. */
public class UploadDialog extends VersionTipDialog {
    private final VersionResultBean bean;

    public UploadDialog(Context context, VersionResultBean versionResultBean) {
        super(context, versionResultBean);
        bean = versionResultBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View close = findViewById(R.id.close_version_tip_dialog);
        // The click listener below is still set, but a hidden button receives no taps.
        if (bean != null && bean.getIsForceUpgrade() == 1) {
            close.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Posted after dismiss, so receivers see the dialog already closed.
                BusManager.getBus().post(new AppVersionDialogDismissEvent());
            }
        });
    }

    @Override
    public void show() {
        if (bean != null && isOlder(AppInfoUtil.getAppVersionName(getContext()).split("\\."))) {
            super.show();
        }
    }

    /**
     * The first differing part decides, and installed parts that are missing count as 0. Installed
     * 1.2 against server 1.3.0 returns true at the minor part, and equal versions return false.
     */
    private boolean isOlder(String[] installed) {
        int[] server = {ComUtility.objectToInteger(bean.getVerMajor()), ComUtility.objectToInteger(bean.getVerMinor()), bean.verFix};
        for (int i = 0; i < server.length; i++) {
            int own = i < installed.length ? ComUtility.objectToInteger(installed[i]) : 0;
            if (own != server[i]) {
                return own < server[i];
            }
        }
        return false;
    }
}
