package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 用户更多设置
 *
 */
public interface UserSettingView extends BaseView {

    /**
     * 显示最新版本号
     * @param version
     * @param newest
     */
    void setVersion(String version,String newest);
}
