/*
 * Pairs a flag and message with a nested data object whose type is borrowed from
 * SubmitGoodOrderResult, so a change to that nested class changes the shape of this answer too.
 */
package com.obveren.kuaichu.domain.result;

import com.obveren.kuaichu.domain.result.order.SubmitGoodOrderResult;

/**
 * Answer of shopOrder/payGoodOrder; data carries the same payment data as a submitted order.
 */
public class ShopPayResult {

    private int flag;
    private String message;
    /**
     * data stays null when the answer has no data object.
     */
    private SubmitGoodOrderResult.DataBean data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SubmitGoodOrderResult.DataBean getData() {
        return data;
    }

    public void setData(SubmitGoodOrderResult.DataBean data) {
        this.data = data;
    }
}
