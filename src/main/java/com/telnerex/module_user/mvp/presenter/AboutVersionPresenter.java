/*
 * Checks the server for a newer app build and drives the version screen's dialogs. getVersion
 * first shows a progress dialog, then subscribes to the model's version query. On success it hides
 * the dialog and shows either an update dialog or an "already the latest version" message. On
 * error it hides the dialog and shows the error text.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_user.fragment.AboutVersionFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.AboutVersionView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class AboutVersionPresenter extends BasePresenter<AboutVersionView> {

    private UserModel model;
    private Context context;
    private AboutVersionFragment fragment;

    public AboutVersionPresenter(Context context, AboutVersionFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new UserModel(context);
    }

    public void getVersion() {
        if (view != null) {
            view.showProgressDialog("正在加载……");
        }
        // Binding to the fragment's lifecycle ends the subscription when the fragment is torn
        // down, so no callback reaches a destroyed screen.
        model.queryNewVersionInfo()
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<VersionResultBean>() {

                    @Override
                    protected void _onNext(VersionResultBean data) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        // An update counts as available only when the result has a non-empty app
                        // file name; a null result or an empty name falls through to the
                        // up-to-date message.
                        if (data != null && data.getAppFilename() != null && !data.getAppFilename().isEmpty()) {
                            if (view != null) {
                                view.showUploadDialog(data);
                            }
                        } else {
                            view.showMessage("已是最新版本");
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }

                    }
                });
    }

}
