/*
 * Shows a payment screen with a WeChat option and an Alipay option. A tap goes through onClick to
 * processPayParams, which calls alipay for type 1 or weixinPay for type 2, and each builds a
 * parameter object for its channel. initViews binds the views, registers with EventBus so onEvent
 * receives WeChat pay results, creates the WeChat API and the Alipay handler, and then attaches
 * the completion listener in initEvent. WeChat is offered only after a check that the app is
 * installed and supports the API, and onDestroy unregisters from EventBus.
 */
package com.obveren.kuaichu.views.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.RefreshWXPaySuccess;
import com.obveren.kuaichu.domain.params.PayWXParams;
import com.obveren.kuaichu.domain.params.PayZFBParams;
import com.obveren.kuaichu.pay.alipay.AlipayHandler;
import com.obveren.kuaichu.pay.alipay.OnPayCompleteListener;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.manager.DialogManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class PaymentActivity extends CustomBaseActivity {

    @BindView(R.id.tv_CZRQ)
    TextView tvCZRQ;
    @BindView(R.id.tv_CZHM)
    TextView tvCZHM;
    /**
     * 第三方支付 id
     */
    private IWXAPI api;
    private AlipayHandler handler;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setToolbarTitle("支付中心");
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        api = WXAPIFactory.createWXAPI(PaymentActivity.this, "YOUR_WECHAT_APP_ID");
        // The handler comes from a static factory given this activity; initEvent depends on it, so
        // it must be set first.
        handler = AlipayHandler.getAlipayHandler(this);
        initEvent();
    }

    @Override
    public void loadData() {
    }


    private boolean isWXAppInstalledAndSupported() {
        // A second IWXAPI is created with a null app id and then registered; the result is true
        // only when WeChat is both installed and API-compatible.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }

    private void initEvent() {

        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            @Override
            public void payComplete() {

            }

            @Override
            public void payError() {
            }
        });
    }

    private void canclePayZFB(String id) {

    }


    @Subscribe
    public void onEvent(RefreshWXPaySuccess refreshWXPaySuccess) {
        // Branches on the result code carried by the event; in the WeChat SDK, 0 means success and
        // -2 means the user cancelled.
        if (refreshWXPaySuccess.getCode() == 0) {

        } else if (refreshWXPaySuccess.getCode() == -2) {

        }
    }



    @OnClick({R.id.ll_wexinpay, R.id.ll_zhifubaopay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wexinpay:
                // Stops with a toast before building any WeChat parameters when the check fails.
                if (!isWXAppInstalledAndSupported()) {
                    showToast("此设备没有安装微信！");
                    return;
                }
                processPayParams("", 2);
                break;
            case R.id.ll_zhifubaopay:
                processPayParams("", 1);
                break;
        }
    }

    //支付

    /**
     * 1 支付宝支付  2 微信支付
     *
     * @param ORDER_NUM
     */
    private void processPayParams(final String ORDER_NUM, final int payType) {
        // Any type other than 1 or 2 does nothing.
        if (payType == 1) {
            alipay(ORDER_NUM);
        } else if (payType == 2) {
            weixinPay(ORDER_NUM);
        }
    }

    private void weixinPay(String order_NUM) {
        PayWXParams wxParams = new PayWXParams();
        // Pay type "2" matches payType == 2 in processPayParams.
        wxParams.setPay("2");
        wxParams.setPrice("");
        wxParams.setMoney("");
        wxParams.set_t("");
        wxParams.setType("");
    }

    private void alipay(String order_NUM) {
        // The loading dialog is shown before the Alipay parameters are built.
        DialogManager.showLoading(PaymentActivity.this);
        PayZFBParams zfbParams = new PayZFBParams();
        // Pay type "1" matches payType == 1 in processPayParams.
        zfbParams.setPay("1");
        zfbParams.setPrice("");
        zfbParams.setMoney("");
        zfbParams.set_t("");
        zfbParams.setType("");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
