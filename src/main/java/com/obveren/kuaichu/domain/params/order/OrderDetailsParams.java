/*
 * Carries a single order id string through a getter and setter; it stays null until set.
 */
package com.obveren.kuaichu.domain.params.order;

public class OrderDetailsParams {

    private String agentOrderId;

    public String getAgentOrderId() {
        return agentOrderId;
    }

    public void setAgentOrderId(String agentOrderId) {
        this.agentOrderId = agentOrderId;
    }
}
