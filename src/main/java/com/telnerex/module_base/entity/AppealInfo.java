/*
 * Holds one appeal: its tags, text, picture, status, the reviewer's message and the time of its
 * latest status change. It has no logic; each field is set and read through its own accessor, and
 * the status codes listed on the field are not checked here.
 */
package com.telnerex.module_base.entity;

public class AppealInfo {
    private String tags;//申诉标签
    private String appealContent;//申诉内容
    private String appealPicture;//申诉图片
    /**
     * Defaults to 0, which is none of the listed statuses 1 to 3, until a value is set.
     */
    private int appealStatus;//申诉状态1-待审核，2-拒绝，3-已通过
    private String reviewMsg;//审核信息，拒绝信息
    private String appealTime;//申诉时间,每次申诉状态改变都需要更新，状态变为待审核的时间为，申诉的创建时间

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealPicture() {
        return appealPicture;
    }

    public void setAppealPicture(String appealPicture) {
        this.appealPicture = appealPicture;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public void setReviewMsg(String reviewMsg) {
        this.reviewMsg = reviewMsg;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }
}
