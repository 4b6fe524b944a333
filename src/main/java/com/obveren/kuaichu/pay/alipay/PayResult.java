/*
 * Parses an Alipay result string into its resultStatus, result and memo values, all in the
 * constructor. The getters only read them back, and any key missing from the string stays null.
 */
package com.obveren.kuaichu.pay.alipay;

/**
 * 支付宝返回的结果, e.g. resultStatus={9000};memo={};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Splitting on "};" leaves only the last part with its closing brace:
        // "resultStatus={9000};memo={}" gives "resultStatus={9000" and "memo={}", and the latter
        // is trimmed below to an empty memo.
        for (String part : rawResult.split("\\};")) {
            int open = part.indexOf("={");
            // A part without "={" has no key, so it is skipped rather than cut at a negative
            // index.
            if (open < 0) {
                continue;
            }
            String key = part.substring(0, open);
            String value = part.substring(open + 2);
            if (value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
