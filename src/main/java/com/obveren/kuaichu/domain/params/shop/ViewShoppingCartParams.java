/*
 * Holds a site id as an int and a customer id as a string.
 */
package com.obveren.kuaichu.domain.params.shop;

public class ViewShoppingCartParams {
    /**
     * cUid+站点Id
     */
    private int  siteId;
    private String cUid;

    /**
     * The accessor pair is spelled getSiteid/setSiteid with a lower-case i, while the field is
     * siteId. Callers must use the accessor spelling.
     */
    public int getSiteid() {
        return siteId;
    }

    public void setSiteid(int siteid) {
        this.siteId = siteid;
    }

    public String getCUid() {
        return cUid;
    }

    public void setCUid(String cUid) {
        this.cUid = cUid;
    }
}
