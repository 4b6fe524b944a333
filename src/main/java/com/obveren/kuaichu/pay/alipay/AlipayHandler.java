/*
 * Runs an Alipay payment in two passes through one shared Handler. A caller obtains the handler,
 * sets the listener and sends START_PAY_FLAG with the order string as obj. A new thread then calls
 * PayTask.pay and posts the result string back as SDK_PAY_FLAG, which is parsed, shown as a toast
 * and reported to the listener.
 */
package com.obveren.kuaichu.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obveren.myutils.tool.LoggerUtils;

public class AlipayHandler extends Handler {
    private static AlipayHandler handler;
    private static Activity mActivity;
    private OnPayCompleteListener mListener;

    public void setOnPayCompleteListener(OnPayCompleteListener listener) {
        mListener = listener;
    }

    private AlipayHandler() {
    }

    /**
     * Each call replaces the stored activity even when the handler already exists, so toasts and
     * PayTask use the most recent caller. The handler stays bound to the looper of the thread that
     * first called this.
     */
    public static synchronized AlipayHandler getAlipayHandler(Activity context) {//拿到调用时的activity
        mActivity = context;
        if (handler == null) {
            handler = new AlipayHandler();
        }
        return handler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AlipayFlag.SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    // mListener is called without a null check, so setOnPayCompleteListener must
                    // run before a result arrives.
                    mListener.payComplete();

                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 shows a toast but calls neither listener method.
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        mListener.payError();
                    }
                }
                break;
            }
            case AlipayFlag.START_PAY_FLAG: {
                final String orderResult = (String) msg.obj;
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(mActivity);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(orderResult, true);
                        LoggerUtils.out("支付返回的字符串："+result);
                        Message msg = new Message();
                        msg.what = AlipayFlag.SDK_PAY_FLAG;
                        msg.obj = result;
                        // Posting through the shared handler brings the result back to its looper
                        // thread, where the SDK_PAY_FLAG case runs.
                        handler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            }

            default:
                break;
        }
    }
}
