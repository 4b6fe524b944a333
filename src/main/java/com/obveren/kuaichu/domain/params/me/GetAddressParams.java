/*
 * Holds a single cUid string, which stays null until setCUid is called.
 */
package com.obveren.kuaichu.domain.params.me;

public class GetAddressParams {

    /**
     * cUid : dasda
     */

    private String cUid;

    public String getCUid() {
        return cUid;
    }

    public void setCUid(String cUid) {
        this.cUid = cUid;
    }
}
