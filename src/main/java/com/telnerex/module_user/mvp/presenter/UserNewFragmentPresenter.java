/*
 * Loads data for the user menu through two lifecycle-bound requests: account info and the
 * user-center display info. Each one routes its result to the view. A status or error code of 1
 * sends the user to login, and other failures show the message. Callbacks return early when the
 * view has detached.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_user.fragment.UserNewFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserNewView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Presenter for the user menu: the organisation account or the personal user-center data. */
public class UserNewFragmentPresenter extends BasePresenter<UserNewView> {

    /**
     * Used only to bind the requests to its lifecycle.
     */
    private UserNewFragment fragment;
    private UserModel userModel;

    public UserNewFragmentPresenter(Context context, UserNewFragment fragment) {
        this.fragment = fragment;
        this.userModel = new UserModel(context);
    }

    public void queryAccountt() {
        userModel.queryAccount().compose(fragment.<AccountInfo>bindToLifecycle()).subscribe(new RxSubscribe<AccountInfo>() {
            @Override
            protected void _onNext(AccountInfo accountInfo) {
                if (view == null) {
                    return;
                }
                // Status 0 shows the account and 1 goes to login; any other status, such as 2,
                // shows the server message.
                if (accountInfo.getStatus() == 0) {
                    view.getAccountInfo(accountInfo);
                } else if (accountInfo.getStatus() == 1) {
                    view.navigateToLogin();
                } else {
                    view.showMessage(accountInfo.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    public void getUserCenterDisplayInfo() {
        // The request runs on the io scheduler and results are observed on the main thread, so the
        // view calls below run on the UI thread.
        userModel.getUserCenterDisplayInfo()
                .compose(fragment.<UserPageInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<UserPageInfo>() {
                    @Override
                    protected void _onNext(UserPageInfo userPageInfo) {
                        if (view != null) {
                            view.refreshUserPage(userPageInfo);
                            // The badge text is empty when the count is zero or less. For example,
                            // 3 gives "3" and 0 gives "".
                            int unread = userPageInfo.getUnReadMessageNum();
                            view.setMessageCount(unread > 0 ? String.valueOf(unread) : "");
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view == null) {
                            return;
                        }
                        if (code == 1) {
                            view.navigateToLogin();
                        } else {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
