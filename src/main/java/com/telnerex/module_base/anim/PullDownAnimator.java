package com.telnerex.module_base.anim;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Card fading in, pulled down out of view when popped. */
public class PullDownAnimator extends FragmentAnimator {

    public PullDownAnimator() {
        super(R.anim.shopinfo_alpha, R.anim.shopinfo_alpha, R.anim.shopinfo_alpha, R.anim.base_pull_down_out);
    }
}
