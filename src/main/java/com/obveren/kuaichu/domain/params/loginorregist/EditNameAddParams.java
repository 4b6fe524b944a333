/*
 * Groups three text values, cUid, name and cusAddress, with plain accessors; cUid is a String
 * here, while EditCusUserParams holds a field of the same name as an int.
 */
package com.obveren.kuaichu.domain.params.loginorregist;

/**
 * Body of cusUser/editNameAdd.
 */
public class EditNameAddParams {

    private String cUid;
    private String name;
    private String cusAddress;

    public String getCUid() {
        return cUid;
    }

    public void setCUid(String cUid) {
        this.cUid = cUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCusAddress() {
        return cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }
}
