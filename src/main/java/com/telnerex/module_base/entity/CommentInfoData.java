/*
 * Groups a list of comments, a list of comment labels, a config value and a comment count, with no
 * logic tying them together.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CommentInfoData {
    private List<CommentInfo> commentInfos;
    private List<CommentLabelInfo> commentLabel;
    private int configValue;
    /**
     * The count is stored separately from commentInfos, so it need not equal the list size, and
     * nothing here keeps the two in step.
     */
    private int commentCount;

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public List<CommentLabelInfo> getCommentLabel() {
        return commentLabel;
    }

    public void setCommentLabel(List<CommentLabelInfo> commentLabel) {
        this.commentLabel = commentLabel;
    }

    public int getConfigValue() {
        return configValue;
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Keeps the given list references, so later changes to those lists are visible through the
     * getters.
     */
    public CommentInfoData(List<CommentInfo> commentInfos, List<CommentLabelInfo> commentLabel, int configValue, int commentCount) {
        this.commentInfos = commentInfos;
        this.commentLabel = commentLabel;
        this.configValue = configValue;
        this.commentCount = commentCount;
    }

    public CommentInfoData() {
    }
}
