/*
 * Callbacks for the user info screen: avatar and nickname display, account figures, returning to
 * login, and navigation through the real-person verification steps, photo capture and passport
 * pages.
 */
package com.telnerex.module_user.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.UserInfoResult;

/**
 * 用户信息demo界面
 *
 */
public interface UserInfoView extends BaseView {
    /**
     * 展示用户头像
     *
     * @param imgUrl
     */
    void showHeadImg(String imgUrl);

    /**
     * 获取用的个人信息
     *
     * @param userInfoResult
     */
    void showUserInfo(UserInfoResult userInfoResult);

    /**
     * 退出登录
     */
    void toLogin();

    /***
     * 展示可用电量，总里程，座驾（极简车型）
     * @param accountInfo
     */
    void showOrderInfo(AccountInfo accountInfo);

    /***
     * 显示昵称
     * @param displayName
     */
    void showDisPlaName(String displayName, int ellipsis, int ellipsisLimit);

    /**
     * 实人认证流程界面选择
     */
    void startDriveNewFail();

    void startIdentityNewReview();

    void startCheckUpSuccess();

    /**
     * Takes the licence type both as a long string and as a short integer code.
     */
    void startDriveSuccess(String licenseTypeLong, int licenseTypeShort);

    void startIdentity(Bundle bundle);

    /**
     * Takes an int type, a driving licence number and a Bundle of extra arguments.
     */
    void startIdentityFailView(int type, String drivingLicenseNo, Bundle bundle);

    void startIdentityReview();

    void startFaceExampleView(String exampleUrl, String url);
    /**
     * Photo-capture and permission callbacks; startActivityTakePhoto receives a ready-made Intent
     * to launch.
     */
    void showTakePhoteDialog();
    void startActivityTakePhoto(Intent intent);
    void showPermissionDialog();
    void startPassPort(String url,Bundle bundle);

    /**
     * 设置头像
     * @param url
     * @param filename
     */
    void setHeadImgByUrl(String url,String filename);

    /**
     * 设置本地头像
     * @param imgByte
     */
    void setHeadImg(int imgByte);
}
