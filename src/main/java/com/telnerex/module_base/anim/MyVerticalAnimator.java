package com.telnerex.module_base.anim;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Page pushed up from the bottom, back down when popped. */
public class MyVerticalAnimator extends FragmentAnimator {

    public MyVerticalAnimator() {
        super(R.anim.base_push_bottom_in, R.anim.shopinfo_alpha, R.anim.shopinfo_alpha, R.anim.base_push_bottom_out);
    }
}
