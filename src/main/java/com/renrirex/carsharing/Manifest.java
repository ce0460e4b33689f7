/*
 * Holds three constant permission name strings, grouped in a nested permission class so other code
 * can refer to them by field.
 */
package com.renrirex.carsharing;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.telnerex.hainan.permission.JPUSH_MESSAGE";
        public static final String C2D_MESSAGE = "com.telnerex.hainan.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.telnerex.hainan.permission.MIPUSH_RECEIVE";
    }
}
