/*
 * Holds the reply to the system-message list request: a status flag and message, and a data object
 * wrapping a list of messages, each with its content, a creation date and a status number. Because
 * of the extra DataBean level, callers reach the messages through getData().getList(), with a null
 * check at each step.
 */
package com.obveren.kuaichu.domain.result.me;

import java.util.List;

/**
 * Answer of sysMessageController/listSysMessageApp.
 */
public class ListSysMessageAppResult {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String content;
            /**
             * Kept as the text received; no date parsing happens in this class.
             */
            private String createDate;
            /**
             * An int, so a message whose status was never set reads as 0.
             */
            private int status;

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
