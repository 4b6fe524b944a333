/*
 * Carries an int customer id and a String good id, each with a getter and setter. The two accessor
 * pairs use different casing: getcUid and getGId.
 */
package com.obveren.kuaichu.domain.params.shop;

public class ViewGoodInfoAppParams {

    /**
     * cUid 顾客id
     * gId  商品id
     */

    private int  cUid;
    private  String  gId;

    public int getcUid() {
        return cUid;
    }

    public void setcUid(int cUid) {
        this.cUid = cUid;
    }

    public String getGId() {
        return gId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }
}
