/*
 * Carries the help-centre reply: a status flag and message, and a data object holding a list of
 * entries, each a title with its content, beside a single phone entry. Questions are read as
 * getData().getList(). The phone is read as getData().getTel().getContent(), and every step in
 * that chain can be null when the field was never set.
 */
package com.obveren.kuaichu.domain.result.me;

import java.util.List;

/**
 * Answer of SysConfig/listHelpCenterApp: questions and the service phone.
 */
public class HelpCenterResult {

    private int flag;
    private String message;
    /**
     * Both the question list and the phone entry hang off this object, so a null data leaves
     * neither reachable.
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
         * The getter returns this list object itself, not a copy.
         */
        private List<ListBean> list;
        private TelBean tel;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public TelBean getTel() {
            return tel;
        }

        public void setTel(TelBean tel) {
            this.tel = tel;
        }

        public static class ListBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class TelBean {

            /**
             * Held as a String, so leading zeros or separators in the number stay as received.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
