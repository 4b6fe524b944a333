/*
 * Holds a single cusUserId, kept as a String though the sample shows a number.
 */
package com.obveren.kuaichu.domain.params.me;

public class CleargoodsViewParams {

    /**
     * cusUserId : 5
     */

    private String cusUserId;

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }
}
