/*
 * Receives WeChat SDK callbacks. onCreate passes the launching Intent to the API, which calls back
 * onResp with the response. Only pay responses are forwarded on the default EventBus, and the
 * screen closes whether or not the response was a payment.
 */
package com.obveren.kuaichu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obveren.kuaichu.domain.event.RefreshWXPaySuccess;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果. WeChat starts this screen with the result; it is posted as RefreshWXPaySuccess
 * (0 paid, -2 cancelled) and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false when it cannot dispatch the Intent, and the screen then
        // closes at once instead of waiting for a callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode is passed on unchanged, so subscribers receive the SDK's own result code.
            EventBus.getDefault().post(new RefreshWXPaySuccess(resp.errCode));
        }
        finish();
    }
}
