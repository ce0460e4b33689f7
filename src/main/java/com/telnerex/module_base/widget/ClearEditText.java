/*
 * Edit field that shows a clear icon in its end drawable slot only while it has focus and holds
 * text, and empties itself when the icon is tapped. The text watcher and the focus callback both
 * call updateClear. The touch handler reads the same slot to decide whether a tap clears the text.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** EditText with a clear icon at its end while focused and not empty. */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable end = getCompoundDrawables()[2];
        clear = end != null ? end : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws drawables with the bounds they already have, so the icon
        // needs its intrinsic bounds set here or it would not be drawn.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        updateClear();
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        // The other three slots are kept as they are. Example: focused and holding "ab" shows the
        // icon; unfocused or empty hides it.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap clears the text only when the icon is showing and the finger lifts within the
        // icon's width of the right padding edge. Example: width 500, right padding 20 and icon 48
        // give x of 432 or more. The event still goes to super.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
