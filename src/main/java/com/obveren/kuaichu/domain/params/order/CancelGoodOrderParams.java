/*
 * Holds an order id and a customer id as strings, the same shape as ApplyRefundParams. Both are
 * null until set, and neither is checked.
 */
package com.obveren.kuaichu.domain.params.order;

public class CancelGoodOrderParams {

    private String agentOrderId;
    private String cusUserId;

    public String getAgentOrderId() {
        return agentOrderId;
    }

    public void setAgentOrderId(String agentOrderId) {
        this.agentOrderId = agentOrderId;
    }

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }
}
