/*
 * Saves a new invoice email on the server and then locally. modifyEmail sends the address through
 * UserModel. On code 0 it stores the address in the "count" preferences under invoinceEmail, shows
 * a toast and posts the "modifyEmail" string on EventBus so subscribers can react. It then
 * finishes the view.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_user.fragment.EditEmailFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.EditEmailView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class EditEmailPresenter extends BasePresenter<EditEmailView> {

    private Context context;
    private EditEmailFragment fragment;
    private UserModel userModel;


    public EditEmailPresenter(Context context,SupportFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        // The fragment is kept only when it is an EditEmailFragment. modifyEmail dereferences it,
        // so modifyEmail may be called only after an EditEmailFragment was passed here.
        if(fragment instanceof EditEmailFragment){
            this.fragment = (EditEmailFragment) fragment;
        }
    }


    public void modifyEmail(final String email) {
        userModel.modifyEmail(email).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> data) {
                if (data.getCode() == 0) {
                    SharedPreferences sp = context.getSharedPreferences("count", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("invoinceEmail", email);
                    // commit writes synchronously, so any subscriber reading the preference after
                    // the event below already sees the new address.
                    editor.commit();
                    ToastUtil.showToast("提交成功");
                    EventBus.getDefault().post("modifyEmail");
                    view.finish();
                } else {
                    ToastUtil.showToast("" + data.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // Every transport error shows the same retry toast; the server's message is not
                // shown.
                ToastUtil.showToast("提交失败，请重试");

            }
        });
    }


}
