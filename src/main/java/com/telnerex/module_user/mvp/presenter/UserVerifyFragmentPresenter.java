/*
 * Loads the current user's info through the user module service from RouteUtils and decides which
 * verification prompt the view shows. A result code of 0 with data leads to the old-user or
 * new-user prompt, or hides the prompt. Any other code, or a stream error, hides it. Code 1 also
 * clears the stored token and agencyId before hiding. The subscription is bound to the fragment's
 * lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.UserVerifyFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserVerifyView;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class UserVerifyFragmentPresenter extends BasePresenter<UserVerifyView> {

    private Context context;
    private UserVerifyFragment fragment;
    private UserModel userModel;

    public UserVerifyFragmentPresenter(Context context, UserVerifyFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        userModel = new UserModel(context);

    }

    public void queryUserInfo() {
        // When the service or its observable is null, no request is made and the view is not
        // called, so it keeps whatever state it had.
        if (RouteUtils.getUserModuleService() != null) {
            Observable<HttpResult<UserInfoResult>> observable = RouteUtils.getUserModuleService().queryUserInfo();
            if (observable != null) {
                observable.compose(fragment.<HttpResult<UserInfoResult>>bindToLifecycle())
                        .subscribe(new Consumer<HttpResult<UserInfoResult>>() {
                            @Override
                            public void accept(HttpResult<UserInfoResult> userInfoResult) throws Exception {
                                switch (userInfoResult.getCode()) {
                                    case 0:
                                        if (userInfoResult.getData() != null) {
                                            // Old users (isOldUser == 1) get the old-user prompt
                                            // only while authenticationStatus is 0 or 1, and any
                                            // other status hides the prompt. Any other isOldUser
                                            // value is handled as a new user.
                                            if (userInfoResult.getData().getIsOldUser() == 1) {
                                                if (userInfoResult.getData().getAuthenticationStatus() == 0 || userInfoResult.getData().getAuthenticationStatus() == 1) {
                                                    if (view != null) {
                                                        view.showOldUser(userInfoResult.getData());
                                                    }
                                                } else {
                                                    if (view != null) {
                                                        view.hideSelf();
                                                    }
                                                }
                                            } else {
                                                if (view != null) {
                                                    view.showNewUser(userInfoResult.getData());
                                                }
                                            }
                                        } else {
                                            // Code 0 with no data hides the prompt instead of
                                            // showing either variant.
                                            if (view != null) {
                                                view.hideSelf();
                                            }
                                        }
                                        break;
                                    // Code 1 has no break, so after clearing the stored token and
                                    // agencyId it falls through to the hide branch below.
                                    case 1:
                                        ApiUtils.setSharedPreferencesValue(context, "token", "");
                                        ApiUtils.setSharedPreferencesValue(context, "agencyId", "");
                                    // Code 2 has no branch of its own, so it and every unlisted
                                    // code only hide the prompt.
                                    case 2:
                                    default:
                                        if (view != null) {
                                            view.hideSelf();
                                        }
                                        break;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed request hides the prompt, the same as an unsuccessful
                                // result code.
                                if (view != null) {
                                    view.hideSelf();
                                }
                            }
                        });
            }
        }

    }
}
