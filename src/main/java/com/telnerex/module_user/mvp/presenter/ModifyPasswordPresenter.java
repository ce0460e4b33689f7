/*
 * Submits an old/new password change through UserModel and reports the result to the view.
 * modifyPassword shows a progress dialog and runs the request on an IO thread, bound to the
 * fragment's lifecycle. The reply is handled on the main thread, where the dialog is dismissed
 * before any message is shown. A status of 0 shows a success message and closes the fragment; any
 * other outcome shows an error text and leaves the page open.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_user.fragment.UserModifyPasswordFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ModifyPasswordView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordView> {
    private Context context;
    private UserModel modifyPasswordModel;
    private UserModifyPasswordFragment fragment;

    public ModifyPasswordPresenter(Context context, UserModifyPasswordFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        modifyPasswordModel = new UserModel(context);

    }

    public void modifyPassword(String oldPwd, String newPwd) {
        if (view != null)
            view.showProgressDialog("提交修改中...");

        // subscribeOn(IO) plus observeOn(main) keeps the callbacks on the UI thread.
        // bindToLifecycle ends the subscription together with the fragment.
        modifyPasswordModel.modifyPassword(oldPwd, newPwd).compose(fragment.<BaseResponse>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<BaseResponse>() {
                    @Override
                    protected void _onNext(BaseResponse httpResult) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }

                        // Only status 0 counts as success. A null reply is reported with a generic
                        // connection-failure text, and a non-zero status with the server's
                        // message.
                        if (httpResult != null && httpResult.getStatus() == 0) {
                            if (view != null) {
                                view.showMessage("修改成功");
                                view.finishFragment();
                            }
                        } else {
                            if (view != null) {
                                if (httpResult != null) {
                                    view.showMessage(httpResult.getMessage());
                                } else {
                                    view.showMessage("连接失败");
                                }
                            }
                        }

                    }

                    @Override
                    protected void _onError(int code, String errorMsg) {

                        // Errors raised before any reply arrive here. The error text is shown and
                        // the dialog dismissed, with no retry.
                        if (view != null) {
                            view.showMessage(errorMsg);
                            view.hideProgressDialog();
                        }
                    }
                });
    }

}
