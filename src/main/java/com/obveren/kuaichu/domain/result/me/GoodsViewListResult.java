/*
 * Holds the reply to the goods-view list request: a status flag and message, plus a list of good
 * summaries, each with an id, a picture address, a name and a price. Every accessor reads or
 * writes one field with no checks, so any field never set keeps its default.
 */
package com.obveren.kuaichu.domain.result.me;

import java.util.List;

/**
 * Answer of goodCategory/goodsViewList.
 */
public class GoodsViewListResult {

    private int flag;
    private String message;
    /**
     * Stays null until setData runs, so check it before iterating. getData returns this same list
     * object, so edits made through it change this result.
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

    public static class DataBean {

        private int gId;
        private String simplePic;
        private String goodName;
        /**
         * Kept as text, so it must be parsed before any arithmetic, for example
         * Double.parseDouble("12.50") gives 12.5.
         */
        private String price;

        public int getGId() {
            return gId;
        }

        public void setGId(int gId) {
            this.gId = gId;
        }

        public String getSimplePic() {
            return simplePic;
        }

        public void setSimplePic(String simplePic) {
            this.simplePic = simplePic;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
