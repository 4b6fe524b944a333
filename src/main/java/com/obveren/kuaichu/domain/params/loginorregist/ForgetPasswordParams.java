/*
 * Holds telPhone, authCode and password as three strings with plain accessors; the class runs no
 * format or length checks, so any value set, including null or empty, is kept as given.
 */
package com.obveren.kuaichu.domain.params.loginorregist;

/**
 * Body of cusUser/forgetPasswordApp.
 */
public class ForgetPasswordParams {

    private String telPhone;
    private String authCode;
    private String password;

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
