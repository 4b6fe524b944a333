/*
 * Holds the same three strings as ForgetPasswordParams, telPhone, password and authCode, in a
 * different field order; there is no validation, so empty or null values stay exactly as set.
 */
package com.obveren.kuaichu.domain.params.loginorregist;

/**
 * Body of cusUser/addCusUserApp.
 */
public class RegistParams {

    private String telPhone;
    private String password;
    private String authCode;

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
