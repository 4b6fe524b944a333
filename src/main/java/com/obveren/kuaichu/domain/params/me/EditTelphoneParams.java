/*
 * Holds authCode, telPhone and cusUserId, all as strings, with plain accessors and no checks;
 * cusUserId is text here although AddOpinionInfoParams keeps the same name as an int.
 */
package com.obveren.kuaichu.domain.params.me;

/**
 * Body of cusUser/editTelphone.
 */
public class EditTelphoneParams {

    private String authCode;
    private String telPhone;
    private String cusUserId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }
}
