/*
 * Callback contract for payment outcomes: Alipay results arrive as a string map, WeChat results as
 * a BaseResp, plus forwarded activity results.
 */
package com.telnerex.module_base.pay;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Map;

public interface PayCallback {
    /**
     * 支付宝支付回调
     */
    void onALIPayResult(Map<String, String> map);

    /**
     * 微信支付回调
     */
    void onResp(BaseResp baseResp);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
