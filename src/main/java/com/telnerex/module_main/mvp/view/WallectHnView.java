/*
 * Receives user info, wallet records and payment strings from WallectHnPresenter.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.bean.WallectInfo;
import com.telnerex.mylibrary.net.mode.HttpResult;

import java.util.List;

public interface WallectHnView extends BaseView {

    void getUserInfoSuccess(HttpResult<UserInfoBean2> res);

    void setRecordList(List<WallectInfo> list);

    void startAliPay(String info);

    /**
     * WallectHnPresenter passes the response data here when the chosen pay type is payWx.
     */
    void startWXPay(String aliPay);
}
