/*
 * Turns a JSON payment order from the server into a WeChat PayReq and sends it through the given
 * IWXAPI. payType travels with the request as text.
 */
package com.telnerex.module_base.weixin;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat pay request from the server's JSON; payType comes back as extData. */
public class WeixinPay {

    public void pay(String payInfo, int payType, IWXAPI api) {
        try {
            // If payInfo is malformed, the JSONException is only logged, so no request is sent.
            // Missing keys do not fail: optString turns them into empty strings.
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            // The payType becomes a string, for example 2 becomes "2".
            req.extData = String.valueOf(payType);
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
