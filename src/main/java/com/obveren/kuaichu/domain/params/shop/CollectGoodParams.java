/*
 * Holds a customer id and a good id, both as strings, with plain accessors. Both are null until
 * set and are never checked.
 */
package com.obveren.kuaichu.domain.params.shop;

public class CollectGoodParams {

    private String cusUserId;
    private String goodInfoId;

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }

    public String getGoodInfoId() {
        return goodInfoId;
    }

    public void setGoodInfoId(String goodInfoId) {
        this.goodInfoId = goodInfoId;
    }
}
