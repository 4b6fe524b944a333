package com.obveren.kuaichu.domain.event;

/**
 * Asks the goods list to sort again: 0 default, 1 price high to low, 2 price low to high, 3 sales.
 */
public class ShopPaiXuMsg {

    private int type;

    public ShopPaiXuMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
