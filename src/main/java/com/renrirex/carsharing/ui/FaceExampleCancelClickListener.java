/*
 * Cancel-button listener for a DepositDoubleDialog: it closes the dialog it was given and restarts
 * liveness detection through the activity's package-private startLivenessActivity.
 */
package com.renrirex.carsharing.ui;

import com.telnerex.module_base.dialog.DepositDoubleDialog;

class FaceExampleCancelClickListener implements DepositDoubleDialog.OnDepClickCacncle{
    final FaceExampleActivity activity;
    final DepositDoubleDialog doubleButton;
    FaceExampleCancelClickListener(FaceExampleActivity activity, DepositDoubleDialog doubleButton) {
        this.activity=activity;
        this.doubleButton=doubleButton;
    }
    @Override
    public void clickCancle() {
        doubleButton.dismiss();
        activity.startLivenessActivity();
    }

}
