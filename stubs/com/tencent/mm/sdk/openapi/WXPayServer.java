// Stand-in for WeChat Pay's server: a merchant's server places an order (unified order) and gets a
// prepay id; when WeChat pays that prepay id, the server posts the payment notice to the merchant's
// notify URL as JSON {out_trade_no, total_amount}.
package com.tencent.mm.sdk.openapi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WXPayServer {

    private static final Map<String, String[]> PREPAY = new ConcurrentHashMap<>();

    private WXPayServer() {
    }

    /** Places an order; returns its prepay id. */
    public static String unifiedOrder(String outTradeNo, String totalAmount, String notifyUrl) {
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        PREPAY.put(prepayId, new String[]{outTradeNo, totalAmount, notifyUrl});
        return prepayId;
    }

    /** Pays a prepay id once and tells the merchant; false if there is no such unpaid order. */
    static boolean pay(String prepayId) {
        String[] order = prepayId == null ? null : PREPAY.remove(prepayId);
        if (order == null) {
            return false;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(order[2]).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"out_trade_no\":\"" + order[0] + "\",\"total_amount\":\"" + order[1] + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode() == 200
                    && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"flag\":1");
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
