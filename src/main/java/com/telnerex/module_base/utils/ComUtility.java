/*
 * Static helpers for lenient object-to-string and object-to-number conversion, current-date
 * formatting, decimal-exact double addition and subtraction, and a shared click throttle.
 */
package com.telnerex.module_base.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComUtility {
    /**
     * Time of the last click that isFastClick let through, shared by all callers.
     */
    private static long lastClickTime = 0;
    public static final boolean isMonitor = false;
    public static final int TIME_OUT = 10000;

    /**
     * 将对象转化为字符串
     *
     * @param obj
     * @return
     */
    public static String objectToString(Object obj) {
        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    /**
     * 将对象转化为整数
     *
     * @param obj
     * @return
     */
    public static Integer objectToInteger(Object obj) {
        Integer result = 0;
        if (obj == null) {
            return result;
        }
        // Compares references, so only the same "" object returns here. Other empty strings reach
        // parseInt, fail, and still yield 0.
        if (obj == "") {
            return result;
        }
        try {
            result = Integer.parseInt(obj.toString());
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 将对象转化为浮点值
     *
     * @param obj
     * @return
     */
    public static Float objectToFloat(Object obj) {
        Float result = 0.0f;
        if (obj == null) {
            return result;
        }
        if (obj.equals("")) {
            return result;
        }
        try {
            result = Float.parseFloat(obj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unlike null or "", text that does not parse, such as "abc", yields null rather than
            // 0, so callers must null-check before unboxing.
            result = null;
        }
        return result;
    }

    public static Double objectToDouble(Object obj) {
        Double result = 0.0;
        if (obj == null) {
            return result;
        }
        if (obj.equals("")) {
            return result;
        }
        try {
            result = Double.parseDouble(obj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            // As in objectToFloat, unparsable text gives null.
            result = null;
        }
        return result;
    }

    /**
     * 获得系统日期
     *
     * @param format
     * @return
     */
    public static String getSystemDate(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date());
    }

    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the shortest decimal form, so add(0.1, 0.2) returns
        // 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static synchronized boolean isFastClick(int time) {
        long time_now = System.currentTimeMillis();
        // A click within time ms of the last accepted one returns true without moving the mark.
        // With time 500, taps at 0, 300 and 600 ms give false, true, false.
        if (time_now - lastClickTime < time) {
            return true;
        }
        lastClickTime = time_now;
        return false;
    }

}
