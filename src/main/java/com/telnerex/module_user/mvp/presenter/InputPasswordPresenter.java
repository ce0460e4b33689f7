/*
 * Validates a new password pair and submits it through UserModel.resetPassword for the phone
 * number ApiUtils reports as logged in. A progress dialog is shown while the request, bound to the
 * fragment's lifecycle, is pending.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.fragment.InputNewPasswordFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.InputPasswordView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class InputPasswordPresenter extends BasePresenter<InputPasswordView> {
    private UserModel userModel;
    private Context context;
    private InputNewPasswordFragment fragment;
    public InputPasswordPresenter(Context context,InputNewPasswordFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment=fragment;
    }

    public void resetPassword(String newPassword, String confirmPassword) {
        // Both entries must be 6 to 20 characters long and equal. Each failed check shows a
        // message and stops, so a 5-character password never reaches the equality test.
        if ((newPassword.length() < 6 || newPassword.length() > 20) && view != null) {
            view.showMessage("密码格式错误");
            return;
        }
        if ((confirmPassword.length() < 6 || confirmPassword.length() > 20) && view != null) {
            view.showMessage("密码格式错误");
            return;
        }
        if (!newPassword.equals(confirmPassword) && view != null) {
            view.showMessage("两次密码不一致");
            return;
        }
        view.showProgressDialog("提交修改中...");
        userModel.resetPassword(ApiUtils.getLoginPhone(context), newPassword).compose(fragment.<BaseResponse>bindToLifecycle()).subscribe(new RxSubscribe<BaseResponse>() {

            @Override
            protected void _onNext(BaseResponse response) {
                view.hideProgressDialog();
                // Status 0 is success; status 2 and every other status show the server's message,
                // so the last two branches behave the same.
                if (response.getStatus() == 0) {
                    if (view != null) {
                        view.showMessage("修改成功");
                        view.succeed();
                    }
                } else if (response.getStatus() == 2) {
                    if (view != null) {
                        view.showMessage(response.getMessage());
                    }
                } else {
                    if (view != null) {
                        view.showMessage(response.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    // Transport errors also hide the dialog, so it is dismissed on every outcome.
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Hides the dialog before super.detach so it is not left showing for a request that is
        // still pending.
        if (view != null) {
            view.hideProgressDialog();
        }
        super.detach();
    }
}
