/*
 * Asks the user model for the newest app version and gives the view the installed version name
 * next to it. The request is tied to the fragment's lifecycle through bindToLifecycle. Each result
 * path checks that a view is still attached before calling it.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_user.fragment.UserSettingFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserSettingView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.AppInfoUtil;

public class UserSettingPresenter extends BasePresenter<UserSettingView> {
    private Context context;
    private UserModel model;
    private UserSettingFragment fragment;

    /**
     * The fragment supplies the lifecycle binding used by getVersion, and the context is kept for
     * reading the installed version name.
     */
    public UserSettingPresenter(Context context, UserSettingFragment mActivity) {
        this.context = context;
        this.fragment = mActivity;
        this.model = new UserModel(context);
    }

    /**
     * 查询最新版本号
     */
    public void getVersion() {
        model.queryNewVersionInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<VersionResultBean>() {

                    @Override
                    protected void _onNext(VersionResultBean bean) {
                        if (view != null) {
                            view.setVersion(AppInfoUtil.getAppVersionName(context), bean.getVersion());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            // On failure the newest version is passed as an empty string, so the
                            // view still gets the installed version name.
                            view.setVersion(AppInfoUtil.getAppVersionName(context), "");
                        }
                    }
                });
    }
}
