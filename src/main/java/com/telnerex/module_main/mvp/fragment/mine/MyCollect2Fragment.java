/*
 * Wraps the collection list with a back header. Tapping back pops this fragment, and the list
 * itself is a MyCollectFragment loaded into fl_mcf_collect with the gray option. That fragment
 * gives it a grey background, because only white selects a white one.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_main.R;

import me.yokeyword.fragmentation.SupportFragment;

public class MyCollect2Fragment  extends BaseFragment {

    private TextView tv_mcf_back;

    public static SupportFragment newInstance() {
        return new MyCollect2Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect2;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tv_mcf_back = view.findViewById(R.id.tv_mcf_back);
        tv_mcf_back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                pop();
            }
        });
        loadRootFragment(R.id.fl_mcf_collect, MyCollectFragment.newInstance("gray"));
    }
}
