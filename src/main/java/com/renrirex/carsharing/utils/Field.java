package com.renrirex.carsharing.utils;

/** The screen scale against the 1080x1920 design, set at start. */
public class Field {
    public static float scale = 1f;

    public static void setScale(float scale) {
        Field.scale = scale;
    }
}
