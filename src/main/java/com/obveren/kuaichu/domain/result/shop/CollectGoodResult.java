/*
 * Returns a status flag and message with a data object holding a single int, read as
 * getData().getIsCollect() after checking that data is present.
 */
package com.obveren.kuaichu.domain.result.shop;

/**
 * Answer of goodCategory/collectGood; isCollect is 1 when the good is now a favourite.
 */
public class CollectGoodResult {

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
         * An int, not a boolean, so it reads 0 when never set. The detail result's GoodInfoBean
         * keeps isCollect as an int too, so the value can be copied across with setIsCollect.
         */
        private int isCollect;

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }
    }
}
