/*
 * Backs the "mine" page with three MainModel requests, user info, logout and service guide, each
 * reporting back through the nullable view. The user-info and guide requests are bound to the
 * fragment's lifecycle.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.mvp.fragment.mine.MineFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.MineView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class MinePresenter extends BasePresenter<MineView> {
    private MainModel model;
    private MineFragment mineFragment;

    public MinePresenter(Context context, MineFragment mFragment) {
        model = new MainModel(context);
        mineFragment = mFragment;
    }

    public void getUserInfo() {
        // The token and user type are read through the fragment's context, so this must run while
        // the fragment is attached.
        String token = ApiUtils.getToken(mineFragment.getContext());
        String userType =  ApiUtils.getUserType(mineFragment.getContext());
        // 已登录且用户类型为1时，不拉取用户信息接口
        if (token == null || token.equals("") || !"1".equals(userType)) {
            model.getUserInfo().compose(mineFragment.<HttpResult<UserInfoBean2>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<UserInfoBean2>>() {
                        @Override
                        protected void _onNext(HttpResult<UserInfoBean2> result) {
                            if (view != null) {
                                view.getUserInfoSuccess(result);
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            view.showMessage(message);
                            // After the message, null is passed to getUserInfoSuccess, so the view
                            // handles a failed load through the same callback.
                            view.getUserInfoSuccess(null);
                        }
                    });
        } else {
            // Posts a tab-status event with code 1002 so the logged-in profile view refreshes
            // without a request.
            BusManager.getBus().post(new ChangeTabStatusEvent(1002, "刷新个人登录信息"));
        }
    }

    public void loginOut() {
        // Not bound to the fragment lifecycle, so the request outlives the page. The view is told
        // only when a result arrives; errors are shown to the user as a message.
        model.loginOut().subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> result) {
                if (view != null) {
                    view.loginOut();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * 客服指南
     */
    public void serviceGuidelines() {
        model.serviceGuidelines().compose(mineFragment.<HttpResult<String>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        if (view != null) {
                            // The whole result is passed on, including non-zero codes; network
                            // errors are ignored.
                            view.serviceGuidelines(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }
}
