/*
 * Draws the letters from setBarData in rows of equal height and maps the vertical position of each
 * touch to a row. A touch on a new row stores that row's index in choose, notifies the listener
 * and shows the letter in the optional TextView. Lifting or cancelling the touch clears choose and
 * hides that view. Both paths redraw, so the chosen row is painted in the highlight colour.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index beside a sorted list: touching a letter reports it and shows it in the given TextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] letters = new String[0];
    /**
     * Index of the highlighted row, or -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarData(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        // Text fills 80% of a row, capped at 12dp. For example, 26 letters in 520 px give 20 px
        // rows and 16 px text, unless 12dp is smaller than that.
        paint.setTextSize(Math.min(cell * 0.8f, getResources().getDisplayMetrics().density * 12));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#0169FF") : Color.parseColor("#666666"));
            // Each letter is centred horizontally, and its baseline sits 80% of the way down its
            // row.
            canvas.drawText(letters[i], (getWidth() - paint.measureText(letters[i])) / 2, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return true;
        }
        // Finds the row under the finger: y 130 in a 520 px bar of 26 letters gives 6.5, which
        // truncates to row 6. A position below the bar gives an index that fails the range check
        // below.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textView != null) {
                textView.setText(letters[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event, even with no letters set, keeps the whole gesture with this view
        // through ACTION_UP.
        return true;
    }
}
