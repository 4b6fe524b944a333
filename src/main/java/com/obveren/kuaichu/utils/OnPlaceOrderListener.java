/*
 * Callback with a single onClick method that takes no arguments.
 */
package com.obveren.kuaichu.utils;

public interface OnPlaceOrderListener {
    void onClick();
}
