/*
 * Static helpers grouped by concern: unit conversion and scrolling, the soft keyboard, click
 * throttling, number and text formatting, T-box reason texts, dates, device state, image files,
 * request signatures and event reporting. The only mutable state is isClickCollect and
 * lastClickTime, which isFastClick and its wrappers read and update. Payment and shop events go to
 * Sensors Analytics through reportData. Car-operation and page events are posted to a separate log
 * service through sendLog, which builds its Retrofit service on every call and drops the result.
 * Signatures are lowercase MD5 hex of the token joined to a time string.
 */
package com.telnerex.module_base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.telnerex.module_base.BuildConfig;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.net.ApiService;
import com.telnerex.module_base.pay.PayMethod;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.util.NetworkUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Screen, input, click, date, image, device and reporting helpers shared by all modules.
 */
public class Tools {

    /** Set when the collect entry of the mine page is tapped; MyCollectFragment reads it. */
    public static boolean isClickCollect;

    /**
     * Time of the last click that isFastClick accepted. It starts at 0, so the first call is
     * always accepted.
     */
    private static long lastClickTime;

    // ---- screen ----

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel before truncation: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        // Delegates to dip2px, so the rounding is identical.
        return dip2px(context, dp);
    }

    public static int dipTpx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Scrolls so that item n is at the top, whether it is above, on or below the screen. */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int n) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // Item n counts as on screen only when it is below the first visible item. Its child view
        // is at index n - first because children are laid out from the first visible position. For
        // example, first 5 and n 8 scroll by the top of child 3.
        if (n > first && n <= last && recyclerView.getChildAt(n - first) != null) {
            recyclerView.scrollBy(0, recyclerView.getChildAt(n - first).getTop());
        } else {
            // When n is the first visible item, or lies above or below the screen, the layout
            // manager jumps straight to it with zero offset.
            manager.scrollToPositionWithOffset(n, 0);
        }
    }

    // ---- soft keyboard ----

    public static void showInput(View view, Context context) {
        // The view takes focus first, because the input method attaches to the focused view.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInput(View view, Context context) {
        // Any view's window token identifies the window whose keyboard is closed.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethod(Context context, View view) {
        showInput(view, context);
    }

    public static void hideInputMethod(Context context, View view) {
        hideInput(view, context);
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so hideInput always receives a view
        // of this activity's window.
        hideInput(focus != null ? focus : activity.getWindow().getDecorView(), activity);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // ---- clicks ----

    /** True when the previous accepted click was less than a second ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Taps measure against the last accepted tap, not the last tap. Taps at 0, 600 and 1100 ms
        // are accepted, rejected and accepted.
        boolean fast = now - lastClickTime < 1000;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isFastClickView() {
        return isFastClick();
    }

    public static boolean isNotFastClick() {
        // Still records the click when it is accepted, so calling this counts as a click.
        return !isFastClick();
    }

    /** Disables the view for a second, so a second tap in that time does nothing. */
    public static void setUnDoubleClick(final View view) {
        view.setEnabled(false);
        // Re-enabling is posted through the view's own handler, so it runs on the UI thread after
        // 1000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    // ---- numbers and text ----

    public static float add(float v1, float v2) {
        // Going through Float.toString makes the sum use the printed decimal values: add(0.1f,
        // 0.2f) is 0.1 + 0.2 = 0.3 before the conversion back to float.
        return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static float sub(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static String getDecimal(double value) {
        // Always prints two decimals using DecimalFormat's default half-even rounding: 3 becomes
        // "3.00".
        return new DecimalFormat("0.00").format(value);
    }

    /** Meters as "850m" below a kilometre, else as "1.2km". */
    public static String getKilometre(double meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 gives "999m".
            return (int) meters + "m";
        }
        // 1234 m gives "1.2km".
        return new DecimalFormat("0.0").format(meters / 1000) + "km";
    }

    /** Minutes as "1天2小时3分钟", leaving out leading zero units. */
    public static String getTimeStr(int minutes) {
        // Example: 1565 minutes is 1 day, (1565 % 1440) / 60 = 2 hours and 5 minutes, giving
        // "1天2小时5分钟". A middle zero is kept when days are shown, so 1445 minutes give "1天0小时5分钟",
        // while 30 minutes give just "30分钟".
        int days = minutes / 1440;
        int hours = minutes % 1440 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes % 60).append("分钟").toString();
    }

    public static String formatMinutesTime(int minutes) {
        return getTimeStr(minutes);
    }

    /** The return condition as a bit string: the caller reads the bit eight places from the end. */
    public static String function1(int value) {
        // The string has no leading zeros, so its length depends on the value: 5 gives "101", and
        // a negative value gives all 32 bits.
        return Integer.toBinaryString(value);
    }

    /** 1..99 in Chinese numerals, e.g. "12" becomes "十二". */
    public static String NumTrans(String number) {
        String digits = "零一二三四五六七八九";
        // Throws NumberFormatException when the text is not an integer.
        int n = Integer.parseInt(number);
        if (n < 10) {
            return String.valueOf(digits.charAt(n));
        }
        // The tens from 10 to 19 drop the "一": 12 gives "十二", 20 gives "二十" and 35 gives "三十五".
        // 100 or more gives a tens digit past the table, which throws
        // StringIndexOutOfBoundsException.
        String tens = n / 10 == 1 ? "十" : digits.charAt(n / 10) + "十";
        return n % 10 == 0 ? tens : tens + digits.charAt(n % 10);
    }

    /** Half-width characters to full-width, so a TextView wraps mixed text evenly. */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                // An ASCII space becomes the ideographic space U+3000.
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII from 33 to 126 moves by 65248 into the full-width forms, so 'A'
                // (65) becomes U+FF21.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static String formatCityName(String city) {
        // Removes a single trailing "市"; null and other names come back unchanged.
        return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Keeps the first 3 and last 4 characters of an id (first and last one of a short id). */
    public static String hideId(String id) {
        // An 18-character id keeps "110…" style head 3 and tail 4 with 11 stars between them. An
        // id of 7 characters or fewer keeps one character at each end, so "abcde" becomes "a***e".
        int keepHead = id.length() > 7 ? 3 : 1;
        int keepTail = id.length() > 7 ? 4 : 1;
        StringBuilder sb = new StringBuilder(id.substring(0, keepHead));
        for (int i = keepHead; i < id.length() - keepTail; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - keepTail)).toString();
    }

    public static boolean isEmail(String email) {
        // The local part allows word characters, dots, plus signs and hyphens, and the domain
        // needs at least one dot; null is rejected.
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits starting with 1.
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    /** Text for a door open/close failure reason of the T-box. */
    public static String getErrorMsg(int reason) {
        switch (reason) {
            case 0x00: return "未应答";
            case 0x01: return "验证无效";
            case 0x02: return "启动中";
            case 0x03:
            // Reasons 0x03 and 0x04 share this text. Any code without a case, including 0x08 and
            // 0x09, falls to the default text.
            case 0x04: return "ACC on";
            case 0x05: return "主驾驶门未关";
            case 0x06: return "车辆发生碰撞";
            case 0x07: return "未断电";
            case 0x0a: return "超时";
            case 0x0b: return "忙碌";
            case 0x0c: return "CRC校验失败";
            case 0x0d: return "MD5校验失败";
            case 0x0e: return "动态码校验失败";
            case 0x0f: return "订单超时";
            case 0x6e: return "开门使能失败";
            default: return "应答异常";
        }
    }

    /** Text for a return-car failure reason of the T-box. */
    public static String getReturnErrorMsg(int reason) {
        switch (reason) {
            case 0x64: return "车辆未熄火";
            case 0x65: return "电子设备未关闭";
            case 0x66: return "钥匙未弹出";
            case 0x67: return "主驾门未关";
            case 0x68: return "副驾驶门没关";
            case 0x69: return "主后门没关";
            case 0x6a: return "副后门没关";
            case 0x6b: return "未充电";
            case 0x6c: return "锁门失败";
            case 0x6d: return "失能失败";
            case 0x6f: return "车灯未关";
            case 0x73: return "清卡失败";
            // Uses the same default text as getErrorMsg for any code not listed.
            default: return "应答异常";
        }
    }

    // ---- dates (server times are yyyyMMddHHmmss) ----

    public static String getTime() {
        // A new SimpleDateFormat per call avoids sharing a non-thread-safe formatter; the default
        // time zone applies.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static String getNextDate() {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into the next month and year at month end.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    public static String getTimemm() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Reformats a date string; one that does not parse comes back unchanged. */
    public static String getFormatDate(String date, String fromPattern, String toPattern) {
        try {
            // Any failure, including a null date or a bad pattern, is caught, so the input string
            // is returned as it came.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** {date, time} of a server time, e.g. {"2024-05-01", "08:30"}. */
    public static String[] getDateFormats(String dateTime) {
        // Both parts parse the same string, so a time that does not parse comes back twice,
        // unchanged.
        return new String[]{getFormatDate(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd"),
                getFormatDate(dateTime, "yyyyMMddHHmmss", "HH:mm")};
    }

    public static String getPlanReturnDateTime(String dateTime) {
        return getFormatDate(dateTime, "yyyyMMddHHmmss", "MM月dd日 HH:mm");
    }

    /** True when the plan return is at most two days after the pick-up. */
    public static boolean getDistanceTwoDays(String pickupDateTime, String returnDateTime) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            // Two days is 172,800,000 ms, and exactly two days still counts. Either time failing
            // to parse gives false.
            return f.parse(returnDateTime).getTime() - f.parse(pickupDateTime).getTime() <= 2 * 24 * 3600 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    /** 1, 0 or -1 as the first "yyyy-MM-dd HH:mm" time is after, equal to or before the second. */
    public static int compare_date(String date1, String date2) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A time that fails to parse gives 0, the same answer as equal times.
            return Long.signum(f.parse(date1).getTime() - f.parse(date2).getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        return isSameDate(new Date(time1), new Date(time2));
    }

    public static boolean isSameDate(Date date1, Date date2) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        // Compares calendar days in the default time zone, so two instants an hour apart across
        // local midnight differ.
        return f.format(date1).equals(f.format(date2));
    }

    // ---- device ----

    public static boolean BleIsOpen(Context context) {
        // There is no default adapter on a device without Bluetooth, which reads as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean testConnectivityManager(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationPermissionEnabled(Context context) {
        // Only fine location is checked, so a grant of coarse location alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens this app's page in the system settings. */
    public static void gotoSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // True when some installed activity handles the alipays scheme.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only the process named exactly as the package is matched, so other processes of
                // the app are ignored.
                if (p.processName.equals(context.getPackageName())) {
                    // Any importance other than FOREGROUND, such as visible, counts as background.
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or no matching process, counts as background.
        return true;
    }

    // ---- files and images ----

    /** Empties a folder (keeping it) or deletes a file. */
    public static void deleteFileFromPath(File file) {
        // listFiles gives null for a plain file, which takes the single-delete branch.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's contents are removed first, because a directory must be empty before
                // it can be deleted.
                deleteFileFromPath(child);
                child.delete();
            }
        } else {
            file.delete();
        }
    }

    public static boolean copyApkFromAssets(Context context, String assetName, String outPath) {
        // Try-with-resources closes both streams on success and on failure.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unwritable path, gives false.
            return false;
        }
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        return CameraUtil.getImageAbsolutePath(context, uri);
    }

    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so transparent pixels lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Re-encodes as JPEG, lowering the quality until it is under 100 KB. */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The limit is 102,400 bytes. Quality steps down by 10, so there are at most ten encodes,
        // and the result at quality 10 is kept even if it is still larger.
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Decoding the last encode gives a bitmap with the reduced quality's artifacts.
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    public static void compressBmpToFile1(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect. Errors are only printed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shrinks the image at srcPath to fit within maxHeight x maxWidth and saves it as JPEG at outPath. */
    public static void compressPhoto(String srcPath, float maxHeight, float maxWidth, String outPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds the first decode reads only outWidth and outHeight, allocating
        // no pixels.
        BitmapFactory.decodeFile(srcPath, options);
        // Uses the larger of the two ratios, rounded up, and at least 1. For example, a 4000-wide,
        // 3000-high image with maxHeight 1280 and maxWidth 720 gives ratios 2.34 and 5.56, so
        // inSampleSize is 6.
        options.inSampleSize = (int) Math.max(1, Math.ceil(Math.max(options.outHeight / maxHeight, options.outWidth / maxWidth)));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // When the file cannot be decoded, nothing is written.
            return;
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap compressPhoto2(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes with the largest power-of-two sample that keeps the size above the request (-1: no limit). */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles sample while the image at twice that sample still meets every positive request.
        // For example, 4000x3000 with a request of 1000x700 passes at 2 and 4 but fails at 8 (500
        // < 1000), so it decodes at 4. With both requests at 0 or below, the sample stays 1.
        while ((reqWidth > 0 || reqHeight > 0)
                && (reqWidth <= 0 || options.outWidth / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                // Orientations other than the three rotations, including mirrored ones, count as
                // 0.
                default: return 0;
            }
        } catch (Exception e) {
            // An unreadable file or missing Exif data also gives 0.
            return 0;
        }
    }

    public static Bitmap toturn(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new, filtered bitmap rotated about the origin; the input bitmap is left as it
        // is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---- request headers and signatures ----

    public static Map<String, Object> getGlobalHeaders(Context context) {
        return ApiUtils.getGlobalHeaders(context);
    }

    /** Query string that signs an upload URL with the token and the time. */
    public static String getSign1(Context context) {
        String token = ApiUtils.getToken(context);
        long timestamp = System.currentTimeMillis();
        // The signature covers exactly the token and timestamp sent beside it, so both must come
        // from the same call.
        return "?token=" + token + "&timestamp=" + timestamp + "&sign=" + md5(token + timestamp);
    }

    /** The signature handed to the H5 pages, over the token and the current day. */
    public static String getSignToH5(Context context) {
        // getTime has day precision, so this signature stays the same all day and changes at local
        // midnight.
        return md5(ApiUtils.getToken(context) + getTime());
    }

    public static String getServiceSign(Context context) {
        return getSignToH5(context);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, which gives 32 characters for an MD5 digest.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // The text is encoded as UTF-8 before hashing, and a failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    // ---- reporting ----

    /** A Sensors Analytics event. */
    public static void reportData(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).track(eventName, properties);
    }

    public static void reportDataToSC(Context context, ChargeAccountInput input, PayMethod payMethod) {
        // Sends the pay method's name along with the common payment properties.
        reportData(context, "SubmitPayment", payProperties(input, payMethod.getName()));
    }

    public static void reportDataToAnalysys(Context context, ChargeAccountInput input, PayMethod payMethod) {
        if (input == null) {
            return;
        }
        if (input.getChargeType() == ChargeAccountInput.RECHARGE_E_BI_TYPE) {
            // The e-coin amount is converted to float and then truncated to int, so 9.9 is
            // reported as 9.
            ToolsAnalysys.RechargeECoin(context, (int) ComUtility.objectToFloat(input.getAmount()).floatValue(), payMethod.getName());
        } else if (input.getChargeType() == ChargeAccountInput.RECHARGE_DEPOSIT_TYPE) {
            ToolsAnalysys.ChargeDeposit(context, "" + input.getPayItem(), payMethod.getName(), input.getAmount());
        } else {
            // Any other charge type is reported as a payment submission with its order, amount and
            // pay method.
            Map<String, Object> map = new HashMap<>();
            map.put("orderSeq", input.getOrderSeq());
            map.put("amount", input.getAmount());
            map.put("payType", payMethod.getName());
            ToolsAnalysys.SubmitPayment(context, map);
        }
    }

    public static void reportPayData(Context context, ChargeResult result, ChargeAccountInput input) {
        JSONObject p = payProperties(input, "");
        // A missing result is reported as an empty trade number and status -1.
        put(p, "tradeSeq", result == null ? "" : result.getTradeSeq());
        put(p, "status", result == null ? -1 : result.getStatus());
        reportData(context, "PayOrder", p);
    }

    /** result: 1 paid, 2 failed, 3 cancelled; code is the channel's result code. */
    public static void reportPayResult(Context context, ChargeAccountInput input, String message, int result, String code) {
        JSONObject p = payProperties(input, "");
        put(p, "result", result);
        put(p, "resultCode", code);
        put(p, "message", message);
        reportData(context, "PayResult", p);
    }

    private static JSONObject payProperties(ChargeAccountInput input, String payMethod) {
        JSONObject p = new JSONObject();
        // Platform and payMethod are always set; the order fields are added only when input
        // exists.
        put(p, "platform", "android");
        put(p, "payMethod", payMethod);
        if (input != null) {
            put(p, "chargeType", input.getChargeType());
            put(p, "orderSeq", input.getOrderSeq());
            put(p, "amount", input.getAmount());
        }
        return p;
    }

    private static void put(JSONObject p, String key, Object value) {
        try {
            p.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reports the shop filter in use (scan entry, city) to Sensors. */
    public static void getScreen(Context context, int isScan, String city) {
        JSONObject p = new JSONObject();
        put(p, "platform", "android");
        put(p, "isScan", isScan);
        put(p, "city", city);
        reportData(context, "ScreenShop", p);
    }

    /** A step of a car operation (open/close door, return) for the app-event log, chained by CommonConfig.EVENTID. */
    public static void reportAppEvents(Context context, String eventCode, String eventDesc, String errorCode, String errorMsg,
                                       OrderInfo orderInfo, String parentEventCode) {
        Map<String, String> map = new HashMap<>();
        // CommonConfig.EVENTID is read at call time, so every step reported under the same id is
        // linked together.
        map.put("eventId", "" + CommonConfig.EVENTID);
        map.put("eventCode", eventCode);
        map.put("eventDesc", eventDesc);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("parentEventCode", parentEventCode);
        // A missing order is reported as an empty order number.
        map.put("orderSeq", orderInfo == null ? "" : orderInfo.getOrderSeq());
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("platform", "android");
        map.put("time", getTimemm());
        // false routes the entry to the reportData endpoint of the log service.
        sendLog(map, false);
    }

    public static void reportMqttAppEvents(Context context, String eventCode, String eventDesc, String errorCode, String errorMsg,
                                           OrderInfo orderInfo, String parentEventCode, String result) {
        // The result is appended to the error text; a null errorMsg shows up as "null result=…".
        reportAppEvents(context, eventCode, eventDesc, errorCode, errorMsg + " result=" + result, orderInfo, parentEventCode);
    }

    /** A page view or click for the event-info log. */
    public static void reportAppEventInfo(Context context, String eventId, String pageId, String prePageId, String eventDesc,
                                         String elementId, String elementValue, String orderSeq, String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("eventId", eventId);
        map.put("pageId", pageId);
        map.put("prePageId", prePageId);
        map.put("eventDesc", eventDesc);
        map.put("elementId", elementId);
        map.put("elementValue", elementValue);
        map.put("orderSeq", orderSeq);
        map.put("remark", remark);
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("platform", "android");
        map.put("time", getTimemm());
        // true routes the entry to the deliveryData endpoint.
        sendLog(map, true);
    }

    /** Posts to the log collector (setting report.server.url); failures are dropped. */
    private static void sendLog(Map<String, String> map, boolean eventInfo) {
        // When APP_EVENT_ON is off, no request is made.
        if (!BuildConfig.APP_EVENT_ON) {
            return;
        }
        // Each call builds a Retrofit instance from ExHttp's configuration. The report.server.url
        // system property, when set, overrides the base URL from the build config.
        ApiService service = ExHttp.RETROFIT().newBuilder()
                .baseUrl(System.getProperty("report.server.url", BuildConfig.REPORT_SERVER_URL)).build().create(ApiService.class);
        Consumer<Object> ignore = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        };
        (eventInfo ? service.deliveryData(map) : service.reportData(map)).subscribeOn(Schedulers.io()).subscribe(ignore, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }
}
