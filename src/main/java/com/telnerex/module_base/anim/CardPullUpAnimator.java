package com.telnerex.module_base.anim;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Card sliding up from the bottom, back down when popped. */
public class CardPullUpAnimator extends FragmentAnimator {

    public CardPullUpAnimator() {
        super(R.anim.shopinfo_bottom_in, R.anim.shopinfo_alpha, R.anim.shopinfo_alpha, R.anim.shopinfo_bottom_out);
    }
}
