/*
 * Reuses IdentityActivity's form and submission, but takes the user info from the infoResult extra
 * and treats type extra 2 as foreign. After the parent's setup it fills name, type and number from
 * a DriveInfo extra and can lock those three fields.
 */
package com.renrirex.carsharing.ui;

import android.os.Bundle;

import com.renrirex.isv.app.domain.DriveInfo;
import com.telnerex.module_base.entity.UserInfoResult;

/** Licence details reopened after a failed face check, starting from the scanned licence; isEdit 0 locks its fields. */
public class IdentityCertificationActivity extends IdentityActivity {
    public static IdentityCertificationActivity identityCertificationActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identityCertificationActivity = this;
        // Runs after super.onCreate, so non-empty DriveInfo values replace the user-info prefill.
        DriveInfo driveInfo = (DriveInfo) getIntent().getSerializableExtra("driverInfo");
        if (driveInfo != null) {
            showIfSet(tv_cer_name, driveInfo.getName());
            showIfSet(tv_cer_type, driveInfo.getType());
            showIfSet(tv_cer_number, driveInfo.getId());
        }
        // A missing isEdit extra counts as 1, so the fields stay editable.
        boolean editable = getIntent().getIntExtra("isEdit", 1) == 1;
        tv_cer_name.setEnabled(editable);
        tv_cer_type.setEnabled(editable);
        tv_cer_number.setEnabled(editable);
    }

    @Override
    protected UserInfoResult readUserInfo() {
        return (UserInfoResult) getIntent().getSerializableExtra("infoResult");
    }

    @Override
    protected boolean isForeign() {
        // Ignores the user info's own flag; a missing type extra defaults to 1, which counts as
        // domestic.
        return getIntent().getIntExtra("type", 1) == 2;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance does not erase a
        // newer one.
        if (identityCertificationActivity == this) {
            identityCertificationActivity = null;
        }
        super.onDestroy();
    }
}
