/*
 * Date helpers built on Calendar and SimpleDateFormat. They shift dates by months or days and
 * convert between Date and the yyyyMMddHHmmss or yyyy-MM-dd HH:mm:ss text forms. They also measure
 * gaps in seconds and format durations and date strings for display. Each call creates its own
 * SimpleDateFormat, so no formatter state is shared between threads.
 */
package com.telnerex.module_base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Compact pattern used by getDate and getFormatDateStr, and through them by getTimeDelta and
     * getOneMonthTime.
     */
    private static String defaultDatePattern = "yyyyMMddHHmmss";

    public static Date addMonth(Date date, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day to the target month's length, so the 31st plus one month lands
        // on the 30th when that month has 30 days.
        calendar.add(Calendar.MONTH, month);
        return calendar.getTime();
    }

    public static String getLastDayOfMonth(String year, String month) {
        Calendar cal = Calendar.getInstance();
        //年
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        //月
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        // Moving to the 1st before adding a month avoids that clamping; stepping back one day then
        // gives the last day. For example, month "2" of a leap year goes to the first of March and
        // back to 29.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        //获取本月最后一天
        int lastDay = cal.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(lastDay);
    }

    public static Date getSysDate() {
        return new Date(System.currentTimeMillis());
    }

    public static Date getDate(String dateStr) throws ParseException {
        // Throws ParseException for text that does not match the pattern. Because SimpleDateFormat
        // is lenient by default, out-of-range fields such as month 13 roll over into the next
        // year.
        return new SimpleDateFormat(defaultDatePattern).parse(dateStr);
    }

    public static Date getDateStr(String dateStr) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
    }

    /**
     * 按照yyyyMMddHHmmss的格式，日期转字符串
     */
    public static String getFormatDateStr(Date date) {
        return new SimpleDateFormat(defaultDatePattern).format(date);
    }

    public static String getSystemDateStr() {
        Date date = getSysDate();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 获取当前时间两天后
     *
     * @return
     */
    public static String afterNDay() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();//取时间
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        date = calendar.getTime();
        return df.format(date);//当前时间后的第二天
    }

    /**
     * 获取指定天数后
     *
     * @return
     */
    public static String afterDay(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        date = calendar.getTime();
        String time = df.format(date);
        return time;
    }

    /**
     * 当前时间前一月
     *
     * @return
     */
    public static String getOneMonthTime() {
        String month = getFormatDateStr(addMonth(getSysDate(), -1));
        return month;
    }

    /**
     * 获取当前时间年月日
     *
     * @return
     */
    public static String getTimeStr() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 判断距给定时间是否已过500毫秒
     *
     * @param date
     * @return
     */
    public static boolean getSecond(Date date) {
        // A null date counts as elapsed; a future date gives a negative diff and returns false.
        if (date == null) return true;
        Date now = new Date();
        long diff = now.getTime() - date.getTime();
        return (diff >= 500);
    }

    //计算时间差(相差多少秒)
    public static int calLastedTime(Date startDate, Date endDate) {
        long endMillis = endDate.getTime();
        long startMillis = startDate.getTime();
        // Integer division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1.
        return (int) ((endMillis - startMillis) / 1000);
    }

    //计算时间差(相差多少秒)
    public static int getTimeDelta(String startDate, String endDate) {
        int result;

        try {
            Date d1 = getDate(startDate);
            Date d2 = getDate(endDate);
            result = calLastedTime(d1, d2);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }

    /**
     * Formats a duration given in minutes. For example, 1530 is 25 hours and 30 minutes, split
     * into 1 day, 1 hour and 30 minutes as "1天1时30分"; zero or negative input gives "0分钟".
     */
    public static String getUseDate(long time) {
        String str = "0分钟";
        if (time > 0) {
            String useDate = "";
            long hour = time / 60;
            long day = 0;
            //得到天和小时，分
            if (hour >= 24) {
                day = hour / 24;
                hour = hour % 24;
            }
            long minute = time % 60;
            //判断
            if (day > 0) {
                useDate = day + "天" + hour + "时" + minute + "分";
            } else if (hour > 0) {
                useDate = hour + "时" + minute + "分";
            } else if (minute > 0) {
                useDate = minute + "分钟";
            } else {
                useDate += "0分钟";
            }
            str = useDate;
        }
        return str;
    }

    public static String getStrDateTime(String dateTime) {

        // Needs at least 12 characters in yyyyMMddHHmm order. Seconds and anything after are
        // dropped, and shorter or empty input returns "".
        if (!TextUtils.isEmpty(dateTime) && dateTime.length() >= 12) {
            String year = dateTime.substring(0, 4);
            String month = dateTime.substring(4, 6);
            String day = dateTime.substring(6, 8);
            String hour = dateTime.substring(8, 10);
            String minute = dateTime.substring(10, 12);
            String result = year + "/" + month + "/" + day + " " + hour + ":" + minute;
            return result;
        } else {
            return "";
        }
    }

    /**
     * 去掉日期字符串中的年月日、冒号和空格
     *
     * @param time
     * @return
     */
    public static String getPlanData(String time) {
        String result = "";
        if (TextUtils.isEmpty(time)) return "";
        result = time.replace("年", "").replace("月", "").replace("日", "").replace(":", "").replaceAll(" ", "");
        return result;
    }

    /**
     * Reads year, month and day at offsets 0-4, 5-7 and 8-10, as in yyyy-MM-dd. parseInt drops
     * leading zeros, so month "03" prints as 3. Input under 10 characters gives "", while a null
     * string or non-digit fields throw.
     */
    public static String getDateAppraise(String time) {
        String result = "";
        if (time.length() >= 10) {
            String year = time.substring(0, 4);
            String month = time.substring(5, 7);
            String day = time.substring(8, 10);
            result = Integer.parseInt(year) + "年" + Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日";
        }
        return result;
    }
}
