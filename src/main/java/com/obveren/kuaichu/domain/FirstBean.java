/*
 * Wraps a list of category-like entries, each holding a numeric gcId, a name and a selection flag.
 */
package com.obveren.kuaichu.domain;

import java.util.List;

public class FirstBean {


    /**
     * Null until setListBean is called, so getListBean can return null.
     */
    private List<FirstListBean> listBean;

    public List<FirstListBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<FirstListBean> listBean) {
        this.listBean = listBean;
    }

    /**
     * ischongfu starts false on each new entry and changes only through setIschongfu; gcId
     * defaults to 0.
     */
    public static class FirstListBean {
        /**
         * "gcId":26,"name":"开发测试1"
         */
        private boolean ischongfu;//选择变色
        private int gcId;
        private String name;

        public boolean ischongfu() {
            return ischongfu;
        }

        public void setIschongfu(boolean ischongfu) {
            this.ischongfu = ischongfu;
        }

        public int getGcId() {
            return gcId;
        }

        public void setGcId(int gcId) {
            this.gcId = gcId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
