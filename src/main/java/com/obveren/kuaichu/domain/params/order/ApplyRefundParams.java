/*
 * Holds an order id and a customer id, both as strings, through plain accessors. Neither value is
 * validated, and both stay null until set.
 */
package com.obveren.kuaichu.domain.params.order;

public class ApplyRefundParams {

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
