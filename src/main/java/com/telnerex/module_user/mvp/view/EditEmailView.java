package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 编辑邮箱界面
 *
 */
public interface EditEmailView extends BaseView {

    /**
     * 完成并关闭界面
     */
    void finish();
}
