package com.obveren.kuaichu.domain.event;

/**
 * Tells the main screen which tab to show after an order step: 1 the cart, otherwise the orders.
 */
public class PlaceOrderMsg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
