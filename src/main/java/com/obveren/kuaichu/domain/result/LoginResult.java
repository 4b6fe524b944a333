/*
 * Mirrors a login answer as three parts: a status flag, a message and one nested DataBean with the
 * account fields, so reading any account field goes through getData first.
 */
package com.obveren.kuaichu.domain.result;

/**
 * Answer of cusUser/loginCusUserApp; DataBean is also kept as JSON under Remember "userinfo".
 */
public class LoginResult {

    private int flag;
    private String message;
    /**
     * data stays null when the answer holds no data object, so a chained call such as
     * getData().getName() would throw a NullPointerException in that case.
     */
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

    public static class DataBean {

        /**
         * cUid is the only int in DataBean; the other four fields are strings, including telPhone,
         * so a phone number keeps any leading zero.
         */
        private int cUid;
        private String rongyunToken;
        private String name;
        private String telPhone;
        private String avatarUrl;

        public int getCUid() {
            return cUid;
        }

        public void setCUid(int cUid) {
            this.cUid = cUid;
        }

        public String getRongyunToken() {
            return rongyunToken;
        }

        public void setRongyunToken(String rongyunToken) {
            this.rongyunToken = rongyunToken;
        }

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
    }
}
