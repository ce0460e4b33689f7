/*
 * Scales, fades and shifts each ViewPager page by its distance from the centre, clamped to one
 * page width.
 */
package com.telnerex.module_vehicle.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Car card pager: side cards are shrunk and faded and pulled towards the centre card.
 */
public class CustPagerTransformer implements ViewPager.PageTransformer {
    private final float density;

    public CustPagerTransformer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(View page, float position) {
        // Position 0.5 gives scale 0.95, alpha 0.85 and a shift of -10 dp, which density converts
        // to pixels. Pages at ±1 or farther stay at 0.9, 0.7 and 20 dp toward the centre.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.1f * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.3f * offset);
        page.setTranslationX(-Math.signum(position) * offset * 20 * density);
    }
}
