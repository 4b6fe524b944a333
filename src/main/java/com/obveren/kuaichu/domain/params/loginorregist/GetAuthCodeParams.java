/*
 * Holds a single telPhone string, which stays null until setTelPhone is called.
 */
package com.obveren.kuaichu.domain.params.loginorregist;

public class GetAuthCodeParams {

    private String telPhone;

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
