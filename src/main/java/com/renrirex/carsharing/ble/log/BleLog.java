/*
 * Static wrapper over android.util.Log for BLE debug output. One global switch, isPrint, gates
 * every call, and a changeable default tag is used only by the single-argument i overloads. Every
 * method returns the Log call's result when it logs and -1 when it skips, so a caller can tell a
 * suppressed line apart. The overloads differ in how the tag is obtained (the default, passed
 * explicitly, or the simple class name of a passed object) and how the text is built (one string,
 * varargs joined by getLogMessage, or a string plus a Throwable).
 */
package com.renrirex.carsharing.ble.log;

import android.util.Log;

public final class BleLog {
    /**
     * Read on every call; setting it false turns every method into a no-op that returns -1.
     */
    public static boolean isPrint = true;
    /**
     * Used only by i(Object) and i(String); every other overload takes its tag from the caller.
     */
    private static String defaultTag = "ZhiJiBle";

    /**
     * Private so the class is used only through its static methods.
     */
    private BleLog() {

    }

    /**
     * 修改log默认tag
     */
    public static void setTag(String tag) {
        // The field is static, so the new tag applies to every later default-tag call in the
        // process.
        BleLog.defaultTag = tag;
    }

    /**
     * A null message is skipped with -1 rather than logged as "null"; otherwise its toString is
     * written.
     */
    public static int i(Object message) {
        if (isPrint && message != null) {
            return Log.i(defaultTag, message.toString());
        } else {
            return -1;
        }
    }

    public static int i(String message) {
        if (isPrint && message != null) {
            return Log.i(defaultTag, message);
        } else {
            return -1;
        }
    }

    /**
     * Like the other explicit-tag single-string overloads, this skips a null message and returns
     * -1, as it does when printing is off.
     */
    public static int v(String tag, String message) {
        if (isPrint && message != null) {
            return Log.v(tag, message);
        } else {
            return -1;
        }
    }

    public static int d(String tag, String message) {
        if (isPrint && message != null) {
            return Log.d(tag, message);
        } else {
            return -1;
        }
    }

    public static int i(String tag, String message) {
        if (isPrint && message != null) {
            return Log.i(tag, message);
        } else {
            return -1;
        }
    }

    public static int w(String tag, String message) {
        if (isPrint && message != null) {
            return Log.w(tag, message);
        } else {
            return -1;
        }
    }

    public static int e(String tag, String message) {
        if (isPrint && message != null) {
            return Log.e(tag, message);
        } else {
            return -1;
        }
    }

    /**
     * The varargs overloads have no null check, so a call with no arguments or only nulls still
     * writes a line, with empty text from getLogMessage.
     */
    public static int v(String tag, Object... messages) {
        if (isPrint) {
            return Log.v(tag, BleLog.getLogMessage(messages));
        } else {
            return -1;
        }
    }

    public static int d(String tag, Object... messages) {
        if (isPrint) {
            return Log.d(tag, BleLog.getLogMessage(messages));
        } else {
            return -1;
        }
    }

    public static int i(String tag, Object... messages) {
        if (isPrint) {
            return Log.i(tag, BleLog.getLogMessage(messages));
        } else {
            return -1;
        }
    }

    public static int w(String tag, Object... messages) {
        if (isPrint) {
            return Log.w(tag, BleLog.getLogMessage(messages));
        } else {
            return -1;
        }
    }

    public static int e(String tag, Object... messages) {
        if (isPrint) {
            return Log.e(tag, BleLog.getLogMessage(messages));
        } else {
            return -1;
        }
    }

    /**
     * Joins the toString of each non-null argument with no separator and drops nulls, e.g. ("id=",
     * null, 5) gives "id=5"; a null or empty array gives "".
     */
    private static String getLogMessage(Object... messages) {
        if (messages != null && messages.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (Object message : messages) {
                if (message != null) {
                    builder.append(message.toString());
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Skipped only when message is null; the Throwable goes straight to Log, which adds its stack
     * trace to the line.
     */
    public static int v(String tag, String message, Throwable tr) {
        if (isPrint && message != null) {
            return Log.v(tag, message, tr);
        }
        return -1;
    }

    public static int d(String tag, String message, Throwable tr) {
        if (isPrint && message != null) {
            return Log.d(tag, message, tr);
        }
        return -1;
    }

    public static int i(String tag, String message, Throwable tr) {
        if (isPrint && message != null) {
            return Log.i(tag, message, tr);
        }
        return -1;
    }

    public static int w(String tag, String message, Throwable tr) {
        if (isPrint && message != null) {
            return Log.w(tag, message, tr);
        }
        return -1;
    }

    public static int e(String tag, String message, Throwable tr) {
        if (isPrint && message != null) {
            return Log.e(tag, message, tr);
        }
        return -1;
    }

    /**
     * The tag is the runtime simple class name, e.g. a ControlDoorMessage instance logs under
     * "ControlDoorMessage", so object must be non-null; message is passed on without the null
     * check the other overloads make.
     */
    public static int v(Object object, String message) {
        if (isPrint) {
            return Log.v(object.getClass().getSimpleName(), message);
        }
        return -1;
    }

    public static int d(Object object, String message) {
        if (isPrint) {
            return Log.d(object.getClass().getSimpleName(), message);
        }
        return -1;
    }

    public static int i(Object object, String message) {
        if (isPrint) {
            return Log.i(object.getClass().getSimpleName(), message);
        }
        return -1;
    }

    public static int w(Object object, String message) {
        if (isPrint) {
            return Log.w(object.getClass().getSimpleName(), message);
        }
        return -1;
    }

    public static int e(Object object, String message) {
        if (isPrint) {
            return Log.e(object.getClass().getSimpleName(), message);
        }
        return -1;
    }


}
