/*
 * Callbacks that UserVerifyFragmentPresenter drives: hide the prompt, or show it for a new or old
 * user.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.UserInfoResult;

public interface UserVerifyView extends BaseView {
    void hideSelf();
    void showNewUser(UserInfoResult result);
    void showOldUser(UserInfoResult result);

}
