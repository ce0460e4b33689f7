/*
 * Number-only edit field limited to five characters. After every change it passes its whole text
 * to the registered listener, not only once five digits are in, so callers must check the length
 * themselves.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/** Numeric field for a 5-digit code reporting every change. */
public class VerificationCodeView extends AppCompatEditText {
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops any input beyond five characters, including pasted text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener, changes are ignored. Example: typing 1, 2, 3 reports "1", "12"
                // and "123", and a deletion reports the shorter text as well.
                if (listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
