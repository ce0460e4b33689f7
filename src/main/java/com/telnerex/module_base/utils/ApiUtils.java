/*
 * Stores and reads session and settings values in the "count" preferences file, using the empty
 * string or a fixed default for missing keys. It builds the request headers from the stored token
 * and channel plus device and app info. It also hands out the two Retrofit clients: the shared
 * one, and a copy pointed at the older server.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.telnerex.module_base.BuildConfig;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * Session and settings kept in the "count" preferences, the request headers built from them, and the Retrofit clients.
 */
public class ApiUtils {

    /**
     * Every getter and setter here uses the same "count" file, which MQTTManager also reads for
     * authId.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("count", Context.MODE_PRIVATE);
    }

    public static void setSharedPreferencesValue(Context context, String key, String value) {
        // commit writes synchronously and returns only once the value is on disk, unlike apply.
        sp(context).edit().putString(key, value).commit();
    }

    public static void setSharedPreferencesValueInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        // A missing key reads as the empty string rather than null, so callers test it with
        // isEmpty.
        return sp(context).getString(key, "");
    }

    public static int getIntValue(Context context, String key) {
        // A missing int key reads as 0.
        return sp(context).getInt(key, 0);
    }

    /** Addresses of the member clause pages (api/queryMemberClauseAddress), each stored under its field name. */
    public static String getClauseAddressByKey(Context context, String key) {
        return getValue(context, key);
    }

    public static String getHomeDelivery(Context context) {
        return getClauseAddressByKey(context, "homeDelivery");
    }

    public static String getToken(Context context) {
        return getValue(context, "token");
    }

    public static String getAuthId(Context context) {
        return getValue(context, "authId");
    }

    public static String getUserName(Context context) {
        return getValue(context, "userName");
    }

    public static String getDisplayName(Context context) {
        return getValue(context, "displayName");
    }

    public static String getLoginPhone(Context context) {
        // Falls back to userName when no mobilePhone is stored: with mobilePhone unset and
        // userName "u1", this returns "u1".
        return getValue(context, "mobilePhone").isEmpty() ? getUserName(context) : getValue(context, "mobilePhone");
    }

    public static String getAgencyId(Context context) {
        return getValue(context, "agencyId");
    }

    public static String getUserType(Context context) {
        return getValue(context, "userType");
    }

    public static String getChannelId(Context context) {
        return getValue(context, "channelId");
    }

    /** -1 while no user has logged in; a logged-in user without a stored member type is a personal user (0). */
    public static int getOrgUser(Context context) {
        // The fallback applies only while orgUser was never written; a stored value is returned as
        // it is, even when the token is empty.
        return sp(context).getInt("orgUser", getToken(context).isEmpty() ? -1 : 0);
    }

    public static int getVehicleFaultType(Context context) {
        return sp(context).getInt("vehicleFaultType", 0);
    }

    public static String getDisplayStatus(Context context) {
        // Defaults to the string "0", not to the empty string that getValue gives.
        return sp(context).getString("displayStatus", "0");
    }

    public static String getBackCar(Context context) {
        return getValue(context, "backCar");
    }

    public static String getCityOrgid(Context context) {
        return getValue(context, "cityOrgid");
    }

    public static String getShopOrgid(Context context) {
        return getValue(context, "shopOrgid");
    }

    public static String getShopEPark(Context context) {
        return getValue(context, "shopEPark");
    }

    public static String getCenterCity(Context context) {
        return getValue(context, "centerCity");
    }

    public static String getShortRentUrl(Context context) {
        return getValue(context, "shortRentUrl");
    }

    public static String getI3Show(Context context) {
        return getValue(context, "i3_tips");
    }

    public static String getReachNowShow(Context context) {
        return getValue(context, "reach");
    }

    public static String getMainYD(Context context) {
        return getValue(context, "mainyd");
    }

    public static String getMainGifAccount(Context context) {
        return getValue(context, "mainGifAccount");
    }

    public static String getSaveTip(Context context) {
        return getValue(context, "savetip");
    }

    public static String getServiceFeeRemind(Context context) {
        return getValue(context, "serviceFeeRemind");
    }

    public static String getReturnErrorMsg(Context context) {
        return getValue(context, "error");
    }

    /** "no" until the user ticks "don't remind again" in DialogRemindDialog. */
    public static String getMoreRemindValue(Context context) {
        return sp(context).getString("setMoreRemind", "no");
    }

    /** Same for the free same-store return reminder of GetCarDialog. */
    public static String getFreeReturnCarValue(Context context) {
        return sp(context).getString("setMoreRemind_returnCar", "no");
    }

    /** "-1" while no vehicle manual bubble has been shown. */
    public static String getVehicleManualValue(Context context) {
        return sp(context).getString("vehicle_manual_bubble", "-1");
    }

    public static String getImei(Context context) {
        // Returns the device's Settings.Secure ANDROID_ID, which can be null, hence the check in
        // getApiGlobalHeaders.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds a new map on each call from the current preferences, so a token saved after login is
     * used by the next request; token and channelId are always present, as the empty string when
     * nothing is stored.
     */
    public static Map<String, String> getApiGlobalHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", getToken(context));
        headers.put("platform", "android");
        headers.put("channelId", getChannelId(context));
        // Retrofit refuses null header values: unknown ones are left out.
        String version = AppInfoUtil.getAppVersionName(context);
        if (version != null) {
            headers.put("appVersion", version);
        }
        String imei = getImei(context);
        if (imei != null) {
            headers.put("imei", imei);
        }
        return headers;
    }

    public static Map<String, Object> getGlobalHeaders(Context context) {
        // The same entries copied into a Map<String, Object> for APIs typed that way.
        return new HashMap<String, Object>(getApiGlobalHeaders(context));
    }

    public static String getH5Headers(Context context) {
        // The same headers as one JSON object string; HashMap order decides the key order.
        return new Gson().toJson(getApiGlobalHeaders(context));
    }

    /** The client of the older "evcardapp?service=" interface: setting older.server.url, else server.url, else BuildConfig. */
    public static Retrofit getOlderApiRequest() {
        // Retrofit requires a base URL ending in "/", so an override through either property must
        // end with one.
        String url = System.getProperty("older.server.url", System.getProperty("server.url", BuildConfig.OLDER_SERVER_URL));
        // newBuilder keeps the shared client's settings and changes only the base URL; a new
        // Retrofit is built on every call.
        return ExHttp.RETROFIT().newBuilder().baseUrl(url).build();
    }

    public static Retrofit getnewApiRequest() {
        // The shared client itself, with its own base URL.
        return ExHttp.RETROFIT();
    }
}
