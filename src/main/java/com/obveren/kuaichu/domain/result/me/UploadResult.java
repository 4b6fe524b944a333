/*
 * Holds the reply to an upload: a status flag and message, and a data object whose only field is
 * url. Callers read it as getData().getUrl() after checking that data is not null.
 */
package com.obveren.kuaichu.domain.result.me;

/**
 * Answer of upload/uploadApp: the address of the stored file.
 */
public class UploadResult {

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

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
