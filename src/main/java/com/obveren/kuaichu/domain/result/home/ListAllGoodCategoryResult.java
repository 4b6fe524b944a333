/*
 * Wraps a flag, a message and a flat list of categories, each an int gcId, a name and a selection
 * flag.
 */
package com.obveren.kuaichu.domain.result.home;

import java.util.List;

/**
 * Answer of goodCategory/listAllGoodCategory.
 */
public class ListAllGoodCategoryResult {

    private int flag;
    private String message;
    /**
     * data stays null when the answer has no data array, which callers must tell apart from an
     * empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One category; select is kept by the client only.
     */
    public static class DataBean {

        private int gcId;
        private String name;
        /**
         * select starts false for every parsed item and only changes through setSelect, so a
         * screen can mark one item without touching the others.
         */
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
