/*
 * Eases from 0 to 1 with a decaying sine overshoot.
 */
package com.telnerex.module_base.anim;

import android.view.animation.Interpolator;

/** Spring overshoot; a smaller factor gives faster, smaller swings. */
public class SpringScaleInterpolator implements Interpolator {
    private final float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 this is 1 + sin(-π/2) = 0, and at 1 the 2^-10 decay keeps it within 0.001 of
        // 1.
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
