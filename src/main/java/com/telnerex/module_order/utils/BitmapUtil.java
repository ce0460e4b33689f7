package com.telnerex.module_order.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding for the camera screen.
 */
public class BitmapUtil {

    /** Decodes picture bytes, keeping one pixel of every inSampleSize in each direction. */
    public static Bitmap byteToBitmap(byte[] data, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
