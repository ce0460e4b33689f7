/*
 * Builds WeChat requests and sends each one through an API object created from WX_APP_ID at the
 * time of the call. The requests are a web-page message shared to a chat or to the timeline, or a
 * launch of a released mini program.
 */
package com.telnerex.module_base.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat and opens a mini program.
 */
public class ShareUtils {

    /**
     * App id passed to WXAPIFactory by every method here.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** scene 1: a chat, otherwise the moments timeline. */
    public static void shareWxWeb(Context context, String title, String description, String url, int scene, int type) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time gives each request its own transaction tag, and type tells
        // different kinds of share apart.
        req.transaction = "webpage" + type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXAPIFactory.createWXAPI(context, WX_APP_ID).sendReq(req);
    }

    public static void shareWxWeb2(Context context, String title, String description, String url, int scene, int type) {
        // Sends exactly the same request as shareWxWeb, with every argument passed through
        // unchanged.
        shareWxWeb(context, title, description, url, scene, type);
    }

    public static void openMiniProgram(Context context, String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Always opens the release build of the mini program, never a test or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXAPIFactory.createWXAPI(context, WX_APP_ID).sendReq(req);
    }
}
