/*
 * Carries the reply to the view-user request: a status flag and message, and a data object with a
 * name, a phone number, an avatar address and a numeric id. Java serialization also walks the data
 * field, which is why DataBean implements Serializable too. Without it, writing a result whose
 * data is filled would throw NotSerializableException.
 */
package com.obveren.kuaichu.domain.result.me;

import java.io.Serializable;

/**
 * Answer of cusUser/viewCusUser; passed between screens as a Serializable extra.
 */
public class LookUserResult implements Serializable {

    private int flag;
    private String message;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes that value, and a form written before the change no longer reads
     * back.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String telPhone;
        private String avatarUrl;
        /**
         * An int, so an unset id reads 0.
         */
        private int cUid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getCUid() {
            return cUid;
        }

        public void setCUid(int cUid) {
            this.cUid = cUid;
        }
    }
}
