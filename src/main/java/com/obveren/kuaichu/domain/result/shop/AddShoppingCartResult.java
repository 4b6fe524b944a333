/*
 * Carries only a status flag and message for adding to the shopping cart, with no data part. An
 * unset flag reads 0 and an unset message reads null.
 */
package com.obveren.kuaichu.domain.result.shop;

/**
 * Answer of shopOrder/addShoppingCart.
 */
public class AddShoppingCartResult {

    private int flag;
    private String message;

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
}
