/*
 * AlipayHandler calls payComplete on status 9000 and payError on other statuses except 8000.
 */
package com.obveren.kuaichu.pay.alipay;

/**
 * 支付宝支付的回调
 */
public interface OnPayCompleteListener {
    public void payComplete();//支付成功
    public void payError();//支付失败
}
