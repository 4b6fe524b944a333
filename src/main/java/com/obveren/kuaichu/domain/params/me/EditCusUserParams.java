/*
 * Groups cUid, name and avatarUrl for a profile edit; cUid is an int here and reads 0 when unset,
 * while the two String fields stay null.
 */
package com.obveren.kuaichu.domain.params.me;

/**
 * Body of cusUser/editCusUser.
 */
public class EditCusUserParams {

    private int cUid;
    private String name;
    private String avatarUrl;

    public int getCUid() {
        return cUid;
    }

    public void setCUid(int cUid) {
        this.cUid = cUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
