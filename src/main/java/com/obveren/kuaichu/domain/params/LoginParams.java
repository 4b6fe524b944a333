/*
 * Carries the two login credentials as plain strings; nothing is checked or trimmed here, so an
 * empty or null value is held just as it was given.
 */
package com.obveren.kuaichu.domain.params;

/**
 * Body of cusUser/loginCusUserApp.
 */
public class LoginParams {

    private String telPhone;
    private String password;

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
}
