/*
 * Callback that reports a click with a position and an integer type.
 */
package com.obveren.kuaichu.utils;

public interface OnHomeClickListener {
    //点击事件监听
    void onClick(int position,int type);
}
