/*
 * Callbacks for the user entry page: refresh it from page info, show account figures, go to login,
 * and show the new-message count. The count arrives as a String.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.UserPageInfo;

/**
 * 用户入口
 *
 */
public interface UserNewView extends BaseView {
    void refreshUserPage(UserPageInfo userPageInfo);

    /**
     * 展示订单信息：电、总里程、车型
     *
     * @param accountInfo
     */
    void getAccountInfo(AccountInfo accountInfo);

    /**
     * 未登录，跳转登录
     */
    void navigateToLogin();

    /**
     * 获取新消息个数
     *
     * @param count
     */
    void setMessageCount(String count);
}
