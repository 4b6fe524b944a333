/*
 * Carries cUid with the old and new password as three strings; nothing here compares the two
 * passwords or checks that either is non-empty, so no such rule is enforced by this class.
 */
package com.obveren.kuaichu.domain.params.loginorregist;

/**
 * Body of cusUser/editPWCus.
 */
public class EditPWCusParams {

    private String cUid;
    private String oldPassword;
    private String newPassword;

    public String getCUid() {
        return cUid;
    }

    public void setCUid(String cUid) {
        this.cUid = cUid;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
