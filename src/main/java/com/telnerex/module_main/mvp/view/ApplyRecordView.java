/*
 * One callback that delivers the list of subsidy application records for the progress screen.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ApplyRecordBean;

import java.util.List;

public interface ApplyRecordView extends BaseView {
    /**
     * 补贴申请进度查询
     *
     * @param data
     */
    void queryApplyRecord(List<ApplyRecordBean> data);
}
