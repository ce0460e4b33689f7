/*
 * Shows a prompt card that leads a user to identity, face or passport verification, and removes
 * itself when no prompt applies. initView checks the stored "orgUser" value and asks the presenter
 * for user info only when that value is 0. The presenter answers through showOldUser, showNewUser
 * or hideSelf. Both show methods save the user's flags in the "count" preferences and then either
 * fill the card or call removeSelf. removeSelf posts StatusUserVerify(0) and every filled card
 * posts StatusUserVerify(1), so listeners learn whether the card is shown, and later bus events
 * can re-query or remove it.
 */
package com.telnerex.module_user.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.event.HomeTipCloseEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.OldUserEvent;
import com.telnerex.module_base.event.RemoveUserVerifyCardEvent;
import com.telnerex.module_base.event.StatusUserVerify;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserVerifyFragmentPresenter;
import com.telnerex.module_user.mvp.view.UserVerifyView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this route path so ARouter can create it by path.
 */
@Route(path = "/user/fragment/verify")
public class UserVerifyFragment extends BaseMvpFragment<UserVerifyView, UserVerifyFragmentPresenter> implements UserVerifyView {

    private SharedPreferences mSharedPreferences;
    private RelativeLayout rl_certification;
    private ImageView img_certification;
    private TextView tv_certification_content;
    private TextView tv_certification;
    /**
     * Set only in showNewUser. The click handler reads it for its status checks and routing, so a
     * tap needs an earlier showNewUser call.
     */
    private UserInfoResult userInfo;

    @Override
    public UserVerifyFragmentPresenter initPresenter() {
        return new UserVerifyFragmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_verify_fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // The card appears and leaves with no transition animation.
        return new DefaultNoAnimator();
    }

    @Override
    public void initView(View view) {

        mSharedPreferences = _mActivity.getSharedPreferences("count", Activity.MODE_PRIVATE);
        rl_certification = (RelativeLayout) view.findViewById(R.id.rl_certification);
        img_certification = (ImageView) view.findViewById(R.id.img_certification);
        tv_certification_content = (TextView) view.findViewById(R.id.tv_certification_content);
        tv_certification = (TextView) view.findViewById(R.id.tv_certification);
        tv_certification.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A missing "orgUser" reads as -1, so the card removes itself unless the stored value is
        // exactly 0.
        if (mSharedPreferences.getInt("orgUser", -1) == 0) {
            //查询认证信息
            presenter.queryUserInfo();
        } else {
            removeSelf();
        }

        initEvent();

    }

    private void initEvent() {
        tv_certification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both notices are posted on every tap, before any status check or navigation.
                BusManager.getBus().post(new HomeTipCloseEvent());
                BusManager.getBus().post(new HomeDialogNeedRemoveAnnouncementEvent());
                // Status 0 opens identity collection with the whole UserInfoResult in the bundle.
                // Status 1 opens face verification for domestic users (isForeign 0), or passport
                // verification for anyone else using the stored "authId", which is "" when absent.
                // A tap does nothing for any other status.
                if (userInfo.getAuthenticationStatus() == 0) {
                    //跳转身份信息采集
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", userInfo);
                    RouteUtils.startIdentityActivity(_mActivity, bundle, "");
                } else if (userInfo.getAuthenticationStatus() == 1) {
                    if (userInfo.getIsForeign() == 0) {
                        RouteUtils.startFaceExampleActivity(_mActivity, userInfo.getUserName(), userInfo.getDriverCode(), "");
                    } else {
                        RouteUtils.startPassPortActivity(_mActivity, mSharedPreferences.getString("authId", ""), null, "");
                    }
                }

            }
        });
    }


    @Subscribe()
    public void loginStatusChange(LoginStatus loginStatus) {
        // Only status 0 removes the card; every other status is ignored.
        if (loginStatus.getStatus() == 0) {
            removeSelf();
        }
    }

    @Subscribe()
    public void userRefresh(UserVerifyEvent event) {
        // Re-queries, so the next showOldUser or showNewUser call can refill or remove the card.
        presenter.queryUserInfo();
    }

    @Subscribe()
    public void removeUserVerifyCard(RemoveUserVerifyCardEvent removeUserVerifyCardEvent) {
        removeSelf();
        return;
    }

    @Override
    public void hideSelf() {
        removeSelf();
    }

    @Override
    public void showOldUser(UserInfoResult userInfoResult) {
        //旧用户
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Marks an old user with 0, while showNewUser writes 1 to the same key. commit writes
        // synchronously, so the values are saved before the event below is posted.
        editor.putInt("oldOrNewUser", 0);
        editor.putInt("authenticationStatus", userInfoResult.getAuthenticationStatus());
        editor.putInt("reviewStatus", userInfoResult.getReviewStatus());
        editor.commit();

        // An old user never sees the card. For status 0 or 1 the card only posts an OldUserEvent
        // with flag "showRedot" before removing itself.
        if (userInfoResult.getAuthenticationStatus() == 0 || userInfoResult.getAuthenticationStatus() == 1) {
            OldUserEvent oldUserEvent = new OldUserEvent();
            oldUserEvent.flag = "showRedot";
            BusManager.getBus().post(oldUserEvent);
            removeSelf();

        } else {
            removeSelf();
        }
    }

    @Override
    public void showNewUser(UserInfoResult userInfoResult) {
        //新用户
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("oldOrNewUser", 1);
        editor.putInt("authenticationStatus", userInfoResult.getAuthenticationStatus());
        editor.putInt("reviewStatus", userInfoResult.getReviewStatus());
        editor.commit();

        // Stored before the checks below so the click handler can route with it.
        userInfo = userInfoResult;
        // A review status of 2 removes the card before any status branch runs.
        if (userInfo.getReviewStatus() == 2) {
            removeSelf();
            return;
        }

        // Domestic (0) and foreign (1) users differ only at authentication status 1, which shows
        // the face prompt for one and the passport prompt for the other. Status 0 shows the same
        // prompt to both, and any other status removes the card. An isForeign value other than 0
        // or 1 leaves the card untouched.
        if (userInfoResult.getIsForeign() == 0) {
            //国内用户
            if (userInfoResult.getAuthenticationStatus() == 0) {
                //显示去认证页面
                img_certification.setImageResource(R.drawable.user_icon_authen);
                tv_certification_content.setText(R.string.certification1);
                tv_certification.setText(R.string.certification1_text);
                rl_certification.setVisibility(View.VISIBLE);
                BusManager.getBus().post(new StatusUserVerify(1));
            } else if (userInfoResult.getAuthenticationStatus() == 1) {
                //显示人脸页面
                img_certification.setImageResource(R.drawable.user_icon_facereco);
                tv_certification_content.setText(R.string.certification2);
                tv_certification.setText(R.string.certification2_text);
                rl_certification.setVisibility(View.VISIBLE);
                BusManager.getBus().post(new StatusUserVerify(1));
            } else {
                removeSelf();
            }
        } else if (userInfoResult.getIsForeign() == 1) {
            //国外用户
            if (userInfoResult.getAuthenticationStatus() == 0) {
                //显示去认证页面
                img_certification.setImageResource(R.drawable.user_icon_authen);
                tv_certification_content.setText(R.string.certification1);
                tv_certification.setText(R.string.certification1_text);
                rl_certification.setVisibility(View.VISIBLE);
                BusManager.getBus().post(new StatusUserVerify(1));
            } else if (userInfoResult.getAuthenticationStatus() == 1) {
                //显示护照认证提示
                img_certification.setImageResource(R.drawable.user_icon_authen);
                tv_certification_content.setText(R.string.certification3);
                tv_certification.setText(R.string.certification3_text);
                rl_certification.setVisibility(View.VISIBLE);
                BusManager.getBus().post(new StatusUserVerify(1));
            } else {
                removeSelf();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Posts StatusUserVerify(0) even when no manager is attached. commitAllowingStateLoss lets the
     * removal run after the host has saved its state, where a plain commit would throw. When
     * getFragmentManager returns null, only the event goes out.
     */
    private void removeSelf() {
        BusManager.getBus().post(new StatusUserVerify(0));
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }
}
