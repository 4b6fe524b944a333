/*
 * Callback that reports a click by the clicked item's position.
 */
package com.obveren.kuaichu.utils;

public interface OnClickListener {
    void onClick(int position);
}
