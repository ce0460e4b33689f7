/*
 * Shows a fixed page where the back image and the confirm text both simply call the activity's
 * back press. onCreateFragmentAnimator gives the page a card pull-up animation in place of the
 * default fragment transition.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_order.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class NotInShopNetFragment extends BaseFragment {
    private ImageView notin_back_img;
    private TextView confirm;

    /**
     * Takes no arguments, since the page shows only layout content.
     */
    public static NotInShopNetFragment newInstance() {
        return new NotInShopNetFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frgment_order_notintshopnet;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        confirm = (TextView) view.findViewById(R.id.confirm);
        notin_back_img = (ImageView) view.findViewById(R.id.notin_back_img);
        // Both clicks go through the activity's back press, so they close the page the same way
        // the system back key does.
        notin_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
    }

    /**
     * A new animator object is returned for this fragment only.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }
}
