// Stand-in for Android-PickerView 3.x: shows the caller's custom layout over the screen and hands back the picker's date (no wheels: the set date, kept in range).
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;

public class TimePickerView {
    private final Builder builder;
    private final FrameLayout overlay;
    private Calendar date;
    private View clickView;
    private OnDismissListener onDismissListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(java.util.Date date, View v);
    }

    private TimePickerView(Builder b) {
        builder = b;
        date = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        overlay = new FrameLayout(b.context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        if (b.outSideCancelable) overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View content = LayoutInflater.from(b.context).inflate(b.layoutRes, overlay, false);
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlay.addView(content, lp);
        if (b.customListener != null) b.customListener.customLayout(content);
    }

    public void setDate(Calendar date) {
        // Only keeps a copy, as there are no wheels; the library's picker also turns its wheels to
        // the date.
        this.date = (Calendar) date.clone();
    }

    /**
     * withAnim is ignored and the overlay appears at once; the library animates the content in
     * when it is true.
     */
    public void show(View v, boolean withAnim) {
        clickView = v;
        if (overlay.getParent() != null) return;
        ViewGroup decor = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void returnData() {
        Calendar chosen = date;
        if (builder.startDate != null && chosen.before(builder.startDate)) chosen = builder.startDate;
        if (builder.endDate != null && chosen.after(builder.endDate)) chosen = builder.endDate;
        // Reports the stored date clamped to the range, where the library reads the date shown on
        // its wheels.
        builder.listener.onTimeSelect(chosen.getTime(), clickView);
    }

    public void dismiss() {
        if (overlay.getParent() == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date, startDate, endDate;
        private ViewGroup decorView;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * Like the next four setters, this ignores its argument; the library uses them for the
         * shown wheels, labels, divider colour and text size.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
