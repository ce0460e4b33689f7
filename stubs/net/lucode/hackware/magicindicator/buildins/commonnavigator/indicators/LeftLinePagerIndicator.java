// Stand-in for MagicIndicator: a line under the start of the selected title's text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

public class LeftLinePagerIndicator extends LinePagerIndicator {
    public LeftLinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected float lineLeft(View title) {
        return title.getLeft() + title.getPaddingLeft();
    }
}
