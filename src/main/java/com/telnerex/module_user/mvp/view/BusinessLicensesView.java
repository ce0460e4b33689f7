package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_user.adapter.BusinessLicensesAdpater;

/**
 * 营业执照证书
 *
 */
public interface BusinessLicensesView extends BaseView {

    /**
     * 加载数据
     */
    void setAdapter(BusinessLicensesAdpater adapter);

    /**
     * 显示网络异常
     */
    void showNetErrorView();
}
