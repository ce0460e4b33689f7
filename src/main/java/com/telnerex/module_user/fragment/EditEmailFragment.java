/*
 * Shows a screen for editing the account email, prefilled from the fragment argument, with the
 * input focused and the soft keyboard toggled one second after the view is built. The commit
 * button checks the trimmed input in two steps, not empty and then Tools.isEmail. Only input that
 * passes both is sent to the presenter's modifyEmail. The back area and finish() both close the
 * hosting activity. The message and progress callbacks are empty, so the presenter's feedback is
 * not shown by this fragment.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.EditEmailPresenter;
import com.telnerex.module_user.mvp.view.EditEmailView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditEmailFragment extends BaseMvpFragment<EditEmailView, EditEmailPresenter> implements EditEmailView {
    private TextView email_next;
    private LinearLayout email_back;
    private ClearEditText emailinput;
    private String email;

    /**
     * The email is stored under the key "email", which initView reads back. A null email leaves
     * the input empty, because TextUtils.isEmpty(null) is true.
     */
    public static EditEmailFragment newInstance(String emails){
        EditEmailFragment fragment = new EditEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", emails);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public EditEmailPresenter initPresenter() {
        return new EditEmailPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_editemail;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    /**
     * Empty body, so any message the presenter sends through this view is dropped.
     */
    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void initView(View view) {

        Bundle bundle = getArguments();
        if(bundle != null){
            email= bundle.getString("email");
        }
        email_next= (TextView) view.findViewById(R.id.commit_tv);
        emailinput= (ClearEditText) view.findViewById(R.id.emailinput);
        email_back = (LinearLayout) view.findViewById(R.id.back_ll);
        email_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                getActivity().finish();
            }
        });
        // The field is made focusable and given focus before the keyboard is toggled, so the
        // keyboard types into this input.
        emailinput.setFocusable(true);
        emailinput.setFocusableInTouchMode(true);
        emailinput.requestFocus();
        // toggleSoftInput flips the keyboard's current state rather than forcing it open. After
        // the one-second delay it opens the keyboard only if the keyboard is hidden at that
        // moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) _mActivity.getSystemService(_mActivity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1000);

        if(!TextUtils.isEmpty(email)){
            emailinput.setText(email);
            // Moves the cursor to the end of the prefilled address, so typing appends instead of
            // inserting at the start.
            Editable etext = emailinput.getText();
            Selection.setSelection(etext, etext.length());
        }

        email_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Returns early when ComUtility.isFastClick(3000) reports a repeated tap, which
                // limits repeated modifyEmail requests.
                if(ComUtility.isFastClick(3000)){
                    return;
                }
                if(TextUtils.isEmpty(emailinput.getText().toString().trim())){
                    ToastNoicon.getToastView(_mActivity,"请输入邮箱地址");
                    return;
                }
                if(!Tools.isEmail(emailinput.getText().toString().trim())){
                    ToastNoicon.getToastView(_mActivity,"请输入正确的邮箱");
                    return;
                }else {
                   presenter.modifyEmail(emailinput.getText().toString().trim());
                }

            }
        });
    }

@Override
public void finish() {
	getActivity().finish();
}

    @Override
    protected String getToolbarTitle() {
        return "编辑邮箱";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
