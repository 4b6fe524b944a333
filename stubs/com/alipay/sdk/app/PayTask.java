// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask) and the Alipay app it hands the order to.
// It answers that the user left without paying (status 6001), unless test code has called
// setPaid(true): then Alipay's server posts the payment notice {out_trade_no, total_amount} as JSON
// to the order's notify_url, and it answers paid (status 9000), or failed (4000) if the notice fails.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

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
            if (!notifyPaid(orderInfo)) {
                return "resultStatus={4000};memo={订单支付失败};result={}";
            }
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    private static boolean notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"out_trade_no\":\"" + order.get("out_trade_no") + "\",\"total_amount\":\""
                        + order.get("total_amount") + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode() == 200
                    && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"flag\":1");
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
