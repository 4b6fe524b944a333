package com.obveren.kuaichu.domain.event;

/**
 * Asks a tab to reload: 1 the goods list, 2 the cart.
 */
public class RefreshShopMsg {

    private int type;

    public RefreshShopMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
