/*
 * Callbacks for the B2C account page: show account info, go to login, show the network error, and
 * end the refresh.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CompanyAccountInfo;

public interface UserB2cView extends BaseView {

    void showB2cView(CompanyAccountInfo companyAccountInfo);

    void toLogin();

    void showNetErrorView();

    void refreshFinish();

}
