package com.obveren.kuaichu.domain.event;

/**
 * The outcome of a WeChat payment: 0 paid, -2 cancelled by the user, anything else failed.
 */
public class RefreshWXPaySuccess {

    private int code;

    public RefreshWXPaySuccess(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
