package com.telnerex.module_base.anim;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Card sliding up quickly from the bottom, back down when popped. */
public class ScanQuickPullUpAnimator extends FragmentAnimator {

    public ScanQuickPullUpAnimator() {
        super(R.anim.shopinfo_bottom_quick_in, R.anim.shopinfo_alpha, R.anim.shopinfo_alpha, R.anim.shopinfo_bottom_quick_out);
    }
}
