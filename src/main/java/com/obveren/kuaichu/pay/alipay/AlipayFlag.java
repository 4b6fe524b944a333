/*
 * Message codes for AlipayHandler: one starts a payment, the other delivers its result.
 */
package com.obveren.kuaichu.pay.alipay;

public class AlipayFlag {
    public static final int SDK_PAY_FLAG = 1;
    public static final int START_PAY_FLAG = 2;
}
