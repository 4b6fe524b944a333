/*
 * Collects four strings for paying an existing order: cusUserId, money, payWay and goodOrderId.
 */
package com.obveren.kuaichu.domain.params.order;

/**
 * Body of shopOrder/payGoodOrder.
 */
public class ShopPayParams {

    private String cusUserId;
    /**
     * money is text, so the amount keeps the caller's exact formatting and is neither rounded nor
     * checked for sign here.
     */
    private String money;
    private String payWay;
    private String goodOrderId;

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getGoodOrderId() {
        return goodOrderId;
    }

    public void setGoodOrderId(String goodOrderId) {
        this.goodOrderId = goodOrderId;
    }
}
