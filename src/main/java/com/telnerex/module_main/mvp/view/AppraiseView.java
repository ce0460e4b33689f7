/*
 * Two callbacks that deliver comment data to the screen: one with all comments and one with
 * comments filtered by a chosen label.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CommentInfoData;

public interface AppraiseView extends BaseView {

    /**
     * 显示评论
     * @param data
     */
    void showAppraise(CommentInfoData data);

    /**
     * 根据标签来查询评论
     * @param commentInfoData
     */
    void showAppraiseByLab(CommentInfoData commentInfoData);
}
