/*
 * Holds a single aUid string, which stays null until setAUid is called.
 */
package com.obveren.kuaichu.domain.params.me;

public class ViewAgentUserParams {

    /**
     * aUid : 5
     */

    private String aUid;

    public String getAUid() {
        return aUid;
    }

    public void setAUid(String aUid) {
        this.aUid = aUid;
    }
}
