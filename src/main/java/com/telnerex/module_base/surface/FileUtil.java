/*
 * saveBitmap writes a JPEG at quality 90 to the given path and records that path in static state
 * that getImgPath reads back; a failed compress or write resets the path to the empty string.
 */
package com.telnerex.module_base.surface;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/** Saves bitmaps as JPEG and remembers the last path saved. */
public class FileUtil {
    private static String imgPath = "";

    public static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // If compress returns false, the file may still exist at path, but imgPath is cleared.
            imgPath = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? path : "";
        } catch (IOException e) {
            imgPath = "";
            e.printStackTrace();
        }
    }

    public static String getImgPath() {
        return imgPath;
    }
}
