/*
 * Installs a TextWatcher that, after each edit, strips every non-digit and re-inserts a space
 * before every fourth digit.
 */
package com.renrirex.carsharing.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/** Bank card number field: shows the digits in groups of four, e.g. "6222 0200 1234 5678". */
public class CardInputEditText extends AppCompatEditText {

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("\\D", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before digit indexes 4, 8, 12 and so on, so "622202001" becomes
                    // "6222 0200 1".
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // replace fires afterTextChanged again, but the second pass finds the text already
                // grouped and skips replacing, which ends the recursion.
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }
}
