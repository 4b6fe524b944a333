// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Hands the request to WeChat; its answer comes back by starting the app's
     * PACKAGE.wxapi.WXPayEntryActivity.
     */
    boolean sendReq(BaseReq req);

    /**
     * Passes WeChat's answer carried by the intent to the handler.
     *
     * @return false when the intent carries no answer
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
