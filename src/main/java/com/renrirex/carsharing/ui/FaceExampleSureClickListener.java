/*
 * Confirm-button listener for a DepositDoubleDialog that only dismisses the dialog it holds;
 * unlike the cancel listener, it starts nothing on its activity.
 */
package com.renrirex.carsharing.ui;

import com.telnerex.module_base.dialog.DepositDoubleDialog;

class FaceExampleSureClickListener implements DepositDoubleDialog.OnDepClickSure{
    final FaceExampleActivity activity;
    final DepositDoubleDialog doubleButton;
    FaceExampleSureClickListener(FaceExampleActivity activity, DepositDoubleDialog doubleButton) {
        this.activity=activity;
        this.doubleButton=doubleButton;
    }
    @Override
    public void clickSure() {
        doubleButton.dismiss();
    }

}
