package com.telnerex.module_base.anim;

import com.telnerex.module_base.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Quick slide up from the bottom, back down when popped. */
public class CarMainFragmentAnimator extends FragmentAnimator {

    public CarMainFragmentAnimator() {
        super(R.anim.vehicle_bottom_quick_in, R.anim.vehicle_no, R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
    }
}
