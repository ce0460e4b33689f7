/*
 * Resizes the activity's root content view so that its bottom follows the visible window area.
 * assistActivity attaches one instance to the first child of android.R.id.content. Each global
 * layout pass then calls resize, which acts only when the visible bottom has moved;
 * lastVisibleHeight starts at 0, so the first pass applies. Call it after the content view is set,
 * or there is no child and nothing is registered.
 */
package com.telnerex.module_vehicle.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen activity's content above the soft keyboard (adjustResize does not resize
 * full-screen windows): the content height follows the visible part of the window.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int lastVisibleHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom;
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // A hidden strip taller than a quarter of the root height counts as the keyboard. With a
        // root of 1920 and a visible bottom of 1100, 820 is hidden and 820 > 480, so the height
        // becomes 1100. A 120 px strip leaves MATCH_PARENT.
        params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
    }
}
