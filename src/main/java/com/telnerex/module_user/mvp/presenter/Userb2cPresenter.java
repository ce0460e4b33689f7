/*
 * Loads the company account info for the B2C page and passes it to the view. Every path ends the
 * view's refresh whenever a view is attached. Without a network connection it shows the net-error
 * view and returns without making a request. The request is bound to the fragment's lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.fragment.UserB2cFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserB2cView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class Userb2cPresenter extends BasePresenter<UserB2cView> {

    private Context context;
    private UserB2cFragment fragment;
    private UserModel userModel;

    public Userb2cPresenter(Context context, UserB2cFragment mActivity) {
        this.context = context;
        this.fragment = mActivity;
        userModel = new UserModel(context);
    }

    public void queryCompanyAccountInfo() {
        // Checked before subscribing, so an offline device gets the net-error view at once instead
        // of a failed request.
        if (!Tools.isNetworkAvailable(context)) {
            if (view != null) {
                view.showNetErrorView();
                view.refreshFinish();
            }
            return;
        }
        userModel.queryCompanyAccountInfo().compose(fragment.<CompanyAccountInfo>bindToLifecycle()).subscribe(new RxSubscribe<CompanyAccountInfo>() {
            @Override
            protected void _onNext(CompanyAccountInfo bean) {
                if (view != null) {
                    view.refreshFinish();
                    view.showB2cView(bean);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // Error code 1 sends the user to login, and any other code shows the server's
                // message.
                if (code == 1) {
                    //跳转登录
                    if (view != null) {
                        view.toLogin();
                        view.refreshFinish();
                    }
                } else {
                    if (view != null) {
                        view.showMessage(message);
                        view.refreshFinish();
                    }
                }
            }
        });
    }
}
