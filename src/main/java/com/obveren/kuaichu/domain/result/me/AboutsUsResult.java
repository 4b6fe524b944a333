/*
 * Holds a flag, a message and a DataBean with two strings, content and createDate, that stay null
 * when absent.
 */
package com.obveren.kuaichu.domain.result.me;

/**
 * Answer of SysConfig/viewAboutUs; the version check reads content as the version code and createDate as the APK address.
 */
public class AboutsUsResult {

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

    public static class DataBean {

        /**
         * Both fields are strings, so a version code read from content must be parsed before any
         * numeric comparison; this class accepts any text, numeric or not.
         */
        private String content;
        /**
         * createDate is a plain string with no format check.
         */
        private String createDate;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
