/*
 * A share panel that slides in vertically over a transparent background. It takes its title,
 * content and url through the newInstance arguments. Only the cancel text gets a click handler,
 * and it closes the panel with a back press. onResume checks a needPop flag and closes the panel
 * once when the flag is set. Any loading dialog is dismissed when the view is destroyed.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class OrderDetailSharedFragment extends BaseFragment {

    private LinearLayout detailSharedLl;
    private TextView sharedCancle;
    private LinearLayout detailSharedWx, detailSharedFriend, detailSharedQq, detailSharedWeibo;
    private String url;
    private String title;
    private String content;
    private Dialog dialog;
    /**
     * When true, the next onResume clears it and closes the panel, so the close happens only once.
     */
    private boolean needPop = false;

    /**
     * Makes the panel enter and leave with the library's vertical animation instead of the
     * default.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /**
     * The values travel in the arguments Bundle, which Android keeps when it recreates the
     * fragment, unlike constructor parameters.
     */
    public static OrderDetailSharedFragment newInstance(String title, String content, String url) {

        Bundle args = new Bundle();
        OrderDetailSharedFragment fragment = new OrderDetailSharedFragment();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_shared;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // A transparent root lets the screen underneath stay visible around the panel.
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        detailSharedLl = (LinearLayout) view.findViewById(R.id.detail_shared_ll);
        detailSharedWx = (LinearLayout) view.findViewById(R.id.detail_shared_wx);
        detailSharedFriend = (LinearLayout) view.findViewById(R.id.detail_shared_friend);
        detailSharedQq = (LinearLayout) view.findViewById(R.id.detail_shared_qq);
        detailSharedWeibo = (LinearLayout) view.findViewById(R.id.detail_shared_weibo);
        sharedCancle = (TextView) view.findViewById(R.id.shared_cancle);
        // Without arguments, title, content and url stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            url = bundle.getString("url");
        }
        initEvent();
    }

    private void initEvent() {
        sharedCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

    }

    /**
     * The loading dialog is created lazily and reused until hideDialog clears it.
     */
    private void showDialog(){
        if (dialog == null)
            dialog = new CustomDialog().loadingDialog(_mActivity,"分享中...");
        dialog.show();
    }

    /**
     * Nulling the field makes the next showDialog build a fresh dialog, and a second call does
     * nothing.
     */
    private void hideDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needPop){
            // Cleared before the back press, so a later resume does not close the panel again.
            needPop = false;
            _mActivity.onBackPressed();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any loading dialog along with the panel's view.
        hideDialog();
    }
}
