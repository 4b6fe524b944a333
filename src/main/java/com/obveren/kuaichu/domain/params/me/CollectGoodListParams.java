/*
 * Pairs an int areaId, which is 0 when unset, with a String cusUserId, which stays null until set.
 */
package com.obveren.kuaichu.domain.params.me;

public class CollectGoodListParams {

    /**
     * areaId : 2
     * cusUserId : 5
     */

    private int areaId;
    private String cusUserId;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }
}
