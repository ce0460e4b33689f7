// Stand-in for SmartRefreshLayout 1.1.x: a blank header that shows nothing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FalsifyHeader extends View {
    public FalsifyHeader(Context context) {
        super(context);
    }

    public FalsifyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
