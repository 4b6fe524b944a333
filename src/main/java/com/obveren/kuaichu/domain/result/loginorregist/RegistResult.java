/*
 * Holds a flag, a message and a DataBean whose only field is the int cUid.
 */
package com.obveren.kuaichu.domain.result.loginorregist;

/**
 * Answer of cusUser/addCusUserApp.
 */
public class RegistResult {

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

        private int cUid;

        /**
         * This accessor pair is getcUid and setcUid, with a lowercase c, while
         * LoginResult.DataBean names the accessors for its cUid field getCUid and setCUid.
         */
        public int getcUid() {
            return cUid;
        }

        public void setcUid(int cUid) {
            this.cUid = cUid;
        }
    }
}
