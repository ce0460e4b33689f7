/*
 * Reads the liveness settings from the private "liveness" preferences file; init must run before
 * either getter, because both use the static handle it sets.
 */
package com.telnerex.module_main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Liveness check settings (difficulty, motion sequence) kept in preferences. */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("liveness", Context.MODE_PRIVATE);
    }

    public static int getDifficulty() {
        return preferences.getInt("difficulty", 2);
    }

    public static int[] getSequence() {
        // The sequence is stored as comma-separated integers, and spaces around each item are
        // trimmed; the default "0,1,2,3" gives {0,1,2,3}, while a non-numeric item throws
        // NumberFormatException.
        String[] items = preferences.getString("sequence", "0,1,2,3").split(",");
        int[] sequence = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            sequence[i] = Integer.parseInt(items[i].trim());
        }
        return sequence;
    }
}
