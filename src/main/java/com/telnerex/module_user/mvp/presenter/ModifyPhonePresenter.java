/*
 * Checks the user's identity-card number, as the first step of a phone change, and routes the view
 * by the server's result code. checkUserAuthId shows a progress dialog and sends the number
 * through UserModel, scoped to the fragment's lifecycle. Code 0 moves the view on and code 1 sends
 * the user to login. Any other code reports a wrong ID number. detach dismisses the dialog so it
 * does not outlive the page.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_user.fragment.ModifyPhoneFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ModifyPhoneView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class ModifyPhonePresenter extends BasePresenter<ModifyPhoneView> {
    private Context context;
    private UserModel userModel;
    private ModifyPhoneFragment fragment;


    public ModifyPhonePresenter(Context context, ModifyPhoneFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * 验证身份证
     * @param identityNumber :用户输入的身份证号
     */
    public void checkUserAuthId(String identityNumber) {
        view.showProgressDialog("加载中...");
        userModel.checkUserAuthId(identityNumber).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if (view!=null){
                            view.hideProgressDialog();
                            // Every code other than 0 or 1 is shown as a fixed ID-number error,
                            // not as the server's message.
                            if (voidHttpResult.getCode() == 0) {
                                view.checkSuccess();
                            }else if (voidHttpResult.getCode() == 1) {
                                view.toLogin();
                            } else {
                                view.showMessage("身份证号错误");
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String errorMsg) {
                        if(view!=null){
                            view.hideProgressDialog();
                            view.showMessage(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Hides the dialog while the view is still set, before the base detach runs.
        if(view!=null){
            view.hideProgressDialog();
        }
        super.detach();
    }
}
