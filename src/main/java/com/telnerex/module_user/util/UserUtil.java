/*
 * Moves the app between logged-in and logged-out states and draws the user's avatar. Login data
 * goes into the private "count" SharedPreferences and the static OrderConstants.isLogin flag.
 * Logout clears that same file but first snapshots a fixed set of keys and writes them back so
 * they survive, then resets related caches and broadcasts events so screens refresh. The avatar
 * helper loads a remote photo with Glide and falls back to bundled male or female drawables.
 */
package com.telnerex.module_user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.telnerex.module_base.db.DbHelp.ChargeMessage;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.SearchHelper;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.EventBus;

public class UserUtil {

    /**
     * Sets headImg from authPhoto. authId is consulted only when the load fails, to choose a
     * fallback drawable. A null or empty authPhoto shows the male drawable at once without calling
     * Glide.
     */
    public static void setHeadImg(Context ctx, ImageView headImg, String authPhoto, final String authId) {
        if (headImg == null) return;

        if (authPhoto != null && !authPhoto.isEmpty()) {
            try {
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk,
                // so later calls for the same URL can skip the network.
                Glide.with(ctx).load(authPhoto).diskCacheStrategy(DiskCacheStrategy.ALL).into(new GlideDrawableImageViewTarget(headImg) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // 18-digit ID: the 17th digit is even for female
                        if (authId != null && authId.length() == 18) {
                            // Example: an 18-character authId whose character at index 16 is '3'
                            // gives 3, which is odd, so the male drawable is shown; a '4' there is
                            // even and shows the female one.
                            int sex = ComUtility.objectToInteger(authId.substring(16, 17));
                            if (sex % 2 == 0) {
                                headImg.setImageResource(R.drawable.user_female);
                            } else {
                                headImg.setImageResource(R.drawable.user_new_male);
                            }
                        } else {
                            // Any other length, including a null authId, falls back to the male
                            // drawable.
                            headImg.setImageResource(R.drawable.user_new_male);
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        headImg.setImageDrawable(resource);
                    }

                    // This empty override keeps whatever image is already in the view while
                    // loading, instead of the placeholder the base target would set.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }
                });
            } catch (Exception e) {
                // Exceptions raised while starting the load are only printed, and the view keeps
                // its previous image.
                e.printStackTrace();
            }
        } else {
            headImg.setImageResource(R.drawable.user_new_male);
        }

    }


    /**
     * loginResponse is dereferenced immediately, so it must be non-null. Everything written here
     * goes to the same "count" file that loginOut later clears.
     */
    public static void saveLoginData(Context context , LoginResponse loginResponse) {
        int orgUser = loginResponse.getOrgUser();
        OrderConstants.isLogin = true;
        SharedPreferences countPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = countPreferences.edit();
        // Appending "" stores the value as text, so a null reference is saved as the string
        // "null".
        editor.putString("displayName", loginResponse.getDisplayName() + "");
        editor.putString("authId", loginResponse.getAuthId() + "");
        editor.putString("token", loginResponse.getToken());
        editor.putString("userName", loginResponse.getAccount());
        editor.putString("cardStatus", loginResponse.getStatus() + "");

        editor.putString("agencyId", loginResponse.getAgencyId());
        // An orgUser of 3 is stored as 1. Every other value, for example 0 or 2, is stored
        // unchanged.
        if (orgUser == 3) {
            editor.putInt("orgUser", 1);
        } else {
            editor.putInt("orgUser", orgUser);
        }
        editor.putString("orgName", loginResponse.getOrgName());
        // commit writes synchronously, so the token is on disk before the analytics login below
        // runs.
        editor.commit();
        SensorsDataAPI.sharedInstance(context).login(loginResponse.getAuthId());//登录--》神策信息上传
    }


    /**
     * Order matters here. The preserved keys are read first, the clear is committed, and then they
     * are rewritten; reading after the clear would return only the defaults.
     */
    public static void loginOut(Context context) {
        ScreenHelper.getInstance(context).uodateHaveOrder("0");
        BusManager.getBus().post(new ChangeScreenEvent());
        OrderConstants.isLogin = false;
        // 清除下单缓存
        ChargeMessage.getInstance(context).deleteTable();
        SharedPreferences sharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each read supplies a default, so a key absent before logout is written back with that
        // default. For example, isServiceTip becomes true and vas becomes "0".
        int w_screen = sharedPreferences.getInt("w_screen", 0);
        int h_screen = sharedPreferences.getInt("h_screen", 0);
        float scale = sharedPreferences.getFloat("scale", 0f);
        String userName = sharedPreferences.getString("userName", "");
        int adCount = sharedPreferences.getInt("adCount", 0);
        int startCount = sharedPreferences.getInt("startCount", 0);
        int scanCount = sharedPreferences.getInt("scanCount", 0);
        int backCount = sharedPreferences.getInt("backCount", 0);
        int bmwflag = sharedPreferences.getInt("bmwflag", 0);
        int arrow_count = sharedPreferences.getInt("arrow_count", 0);
        String channelId = sharedPreferences.getString("channelId", "");
        String vas = sharedPreferences.getString("vas", "0");
        int activity_seq = sharedPreferences.getInt("activity_seq", 0);
        String clearTime = sharedPreferences.getString("clearTime", "");
        int reachnow_count = sharedPreferences.getInt("reachnow_count", 0);
        int reachnow_tip = sharedPreferences.getInt("reachnow_tip", 0);
        String currentTime = sharedPreferences.getString("currentTime", "");
        int user_mengban = sharedPreferences.getInt("user_mengban", 0);
        int carparking = sharedPreferences.getInt("carparking", 0);
        String marvelTime = sharedPreferences.getString("marvelTime", "");
        String reachnowTime = sharedPreferences.getString("reachnowTime", "");
        boolean isServiceTip = sharedPreferences.getBoolean("isServiceTip", true);
        // authId is captured now, defaulting to "00", because the clear below removes it and it is
        // still needed afterwards to delete the search cache keyed by it.
        String authId = sharedPreferences.getString("authId", "00");

        // Uses a separate editor from the one filled below. Any key not rewritten afterwards, such
        // as displayName, authId, agencyId, orgUser, orgName and cardStatus from login, is gone
        // after this commit.
        sharedPreferences.edit().clear().commit();   //清空缓存
        editor.putInt("w_screen", w_screen);
        editor.putInt("h_screen", h_screen);
        editor.putFloat("scale", scale);
        editor.putString("userName", userName);
        editor.putInt("adCount", adCount);
        editor.putInt("startCount", startCount);
        editor.putInt("arrow_count", arrow_count);
        editor.putInt("bmwflag", bmwflag);
        editor.putInt("scanCount", scanCount);
        editor.putInt("backCount", backCount);
        editor.putString("channelId", channelId);
        editor.putString("vas", vas);
        editor.putInt("activity_seq", activity_seq);
        editor.putString("clearTime", clearTime);
        // These keys get fixed values rather than restored ones: count and TitleColor become 0,
        // and orderSeq and token become empty.
        editor.putInt("count", 0);
        editor.putString("orderSeq", "");
        editor.putInt("reachnow_count", reachnow_count);
        editor.putInt("TitleColor", 0);
        editor.putInt("reachnow_tip", reachnow_tip);
        editor.putInt("user_mengban", user_mengban);
        editor.putString("currentTime", currentTime);
        editor.putInt("carparking", carparking);
        editor.putString("marvelTime", marvelTime);
        editor.putString("reachnowTime", reachnowTime);
        editor.putString("token", "");
        editor.putBoolean("isServiceTip", isServiceTip);
        editor.commit();

        BLUtils.setIntValue(context, "remind_shop_id", 0);
        PayUtils.cacheSelectPayMethod(context, 1);
        ApiUtils.setSharedPreferencesValue(context, "getCarShop", "0");
        //退出登录删除搜索缓存
        SearchHelper.getInstance(context).delByKey(authId);

        // The events are posted only after the preferences are committed, so any subscriber that
        // reads them sees the logged-out state. The first event is a bare String.
        EventBus.getDefault().post("refreshEbi");
        EventBus.getDefault().post(new LoginStatus(0));
        EventBus.getDefault().post(new RefreshCertificationView(1));
        EventBus.getDefault().post(new RefreshUserFragmentData());
    }
}
