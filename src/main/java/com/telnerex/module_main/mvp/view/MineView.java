/*
 * Callbacks for the user's own page: logout, service guidelines text and the user info result.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.mylibrary.net.mode.HttpResult;

public interface MineView extends BaseView {

    void loginOut();

    void serviceGuidelines(HttpResult<String> res);

    void getUserInfoSuccess(HttpResult<UserInfoBean2> res);

}
