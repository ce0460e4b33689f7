package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 公告
 *
 */
public interface AnnouncementView extends BaseView {

    /**
     * 关闭弹窗
     */
    void removeSelf();
}
