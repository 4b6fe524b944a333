// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask) and the Alipay app it hands the order to.
// It answers that the user left without paying (status 6001), unless test code has called
// setPaid(true), then it answers paid (status 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether later payments succeed.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Pays the signed order string. Blocks, so it is called off the main thread.
     *
     * @return resultStatus={..};memo={..};result={..}
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
