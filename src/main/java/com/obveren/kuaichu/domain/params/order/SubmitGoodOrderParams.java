/*
 * Holds two int ids and two strings for an order submission; unset ints read as 0 and unset
 * strings as null.
 */
package com.obveren.kuaichu.domain.params.order;

/**
 * Body of shopOrder/submitGoodOrder.
 */
public class SubmitGoodOrderParams {

    private int cusUserId;
    private int oId;
    private String payWay;
    private String remarks;

    public int getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(int cusUserId) {
        this.cusUserId = cusUserId;
    }

    /**
     * The accessors for oId are getoId and setoId, with a lowercase o after get and set.
     */
    public int getoId() {
        return oId;
    }

    public void setoId(int oId) {
        this.oId = oId;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
