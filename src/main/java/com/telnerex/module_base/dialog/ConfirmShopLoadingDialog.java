/*
 * Builds a loading dialog from the confirm_shop_dialog_loading layout, sized to fill its window.
 * The dialog cannot be cancelled by the user.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnerex.module_base.R;

/**
 * 门店确认预约的时候，Loading对话框
 */

public class ConfirmShopLoadingDialog {
    private AnimationDrawable animationDrawable;
    public Dialog confirmShopDialog(Context context) {
        Dialog loadingDialog;
        // 得到LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(context);
        // 得到自定义的loading对话框View
        View loadingView = inflater.inflate(R.layout.confirm_shop_dialog_loading, null);
        // 得到loading对话框的布局
        LinearLayout layout=(LinearLayout)loadingView.findViewById(R.id.base_dialog_view);
        // 创建自定义的dialog
        loadingDialog = new Dialog(context, R.style.confirm_shop_dialog);//创建自定义样式的dialog
        // The back key cannot close this dialog, so the caller must dismiss it.
        loadingDialog.setCancelable(false); //不可以取消模态对话框
        loadingDialog.setContentView(layout , new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each call returns a new dialog that has not been shown yet. The caller both shows it and
        // dismisses it.
        return loadingDialog;
    }

}
