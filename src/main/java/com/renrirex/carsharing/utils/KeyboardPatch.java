/*
 * Registers a global-layout listener on the window's decor view that compares the visible display
 * frame with the root view's height. It sets contentView's bottom padding to the covered height.
 * Nothing happens until enable is called, and each call adds another listener.
 */
package com.renrirex.carsharing.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Keeps a view above the soft keyboard by padding its bottom with the keyboard's height. */
public class KeyboardPatch {
    private final View decorView;
    private final View contentView;

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = decorView.getRootView().getHeight();
                // A gap larger than a quarter of the root height counts as the keyboard, and
                // smaller gaps give 0. With a root of 1920 and r.bottom 1100, the gap is 820,
                // which exceeds 480, so padding is 820. With r.bottom 1800, the gap is 120, so
                // padding is 0.
                int keyboard = height - r.bottom > height / 4 ? height - r.bottom : 0;
                // Padding is changed only when it differs, since setPadding requests another
                // layout and so another callback.
                if (contentView.getPaddingBottom() != keyboard) {
                    contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), keyboard);
                }
            }
        });
    }
}
