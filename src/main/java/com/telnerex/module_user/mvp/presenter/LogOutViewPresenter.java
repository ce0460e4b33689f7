/*
 * Loads the account-closure description list into an adapter and sends the account-closure
 * request, with both calls bound to the fragment's lifecycle. logoutAccount routes the response
 * code to one of three view reactions. For every code it receives, it records the outcome twice:
 * as a JSON event through Tools.reportData and through ToolsAnalysys. Transport errors reach
 * _onError, which only shows a message and records nothing.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_user.adapter.LogOutAdapter;
import com.telnerex.module_user.fragment.LogOutFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.LogOutView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

import org.json.JSONObject;

public class LogOutViewPresenter extends BasePresenter<LogOutView> {
    private Context context;
    private UserModel userModel;
    private LogOutAdapter adapter;
    private LogOutFragment fragment;

    public LogOutViewPresenter(Context context, LogOutFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment = fragment;
    }

    public void logoutAccountDescription() {
        // Without a network, the view is told to show its error state and no request is made.
        if (!Tools.isNetworkAvailable(context)) {
            if (view != null) {
                view.setNetError();
            }
            return;
        }
        userModel.logoutAccountDescription().compose(fragment.<List<LogOutInfo>>bindToLifecycle()).subscribe(new RxSubscribe<List<LogOutInfo>>() {

            @Override
            protected void _onNext(List<LogOutInfo> list) {
                // A null or empty list leaves the view unchanged; otherwise a new adapter replaces
                // the stored one.
                if (list != null && list.size() > 0) {
                    adapter = new LogOutAdapter(context, list);
                    if (view != null) {
                        view.setAdapter(adapter);
                    }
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

    public void logoutAccount(String authId) {
        userModel.logoutAccount(authId).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {

            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                // Code 0 closes the account and dismisses the message dialog. Code -1 only shows
                // the message and leaves the dialog up. Any other code dismisses the dialog and
                // opens a button dialog with the code and message.
                if (httpResult.getCode() == 0) {
                    reportData(true, httpResult.getMessage());
                    ToolsAnalysys.CloseAccountResult(context, true, httpResult.getMessage());
                    if (view != null) {
                        view.logoutSuccess();
                        view.dismissMessageDialog();
                    }
                } else if (httpResult.getCode() == -1) {
                    reportData(false, httpResult.getMessage());
                    ToolsAnalysys.CloseAccountResult(context, false, httpResult.getMessage());
                    if (view != null) {
                        view.showMessage(httpResult.getMessage());
                    }
                } else {
                    reportData(false, httpResult.getMessage());
                    ToolsAnalysys.CloseAccountResult(context, false, httpResult.getMessage());
                    if (view != null) {
                        view.dismissMessageDialog();
                        view.showButtonDialog(httpResult.getCode(), httpResult.getMessage());
                    }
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

    private void reportData(boolean isSucc, String message) {
        try {
            // The event carries platform, result and failureReasons; the server message is sent
            // even on success.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("result", isSucc);
            jsonObject.put("failureReasons", message);
            Tools.reportData(context, "CloseAccountResult", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
