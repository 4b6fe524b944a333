/*
 * Holds the site goods-list reply: a status flag and message, and a flat list of goods, each with
 * its specs. The good and spec types also hold selection counts and a selected flag beside the
 * parsed values, so one object serves both as parsed reply and as selection state. Because the
 * getters return the held lists and objects, changing a spec's select or selecount through them
 * changes this result in place.
 */
package com.obveren.kuaichu.domain.result.shop;

import java.util.List;

/**
 * Answer of goodCategory/listGoodInfoBySiteApp: the goods of one category at a site.
 */
public class ListGoodInfoBySiteAppResult {

    private int flag;
    private String message;
    /**
     * A List held directly, without the DataBean wrapper some other replies use, so goods are
     * reached as getData().get(i).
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
     * One good; selecount is kept by the client only.
     */
    public static class DataBean {

        private int gId;
        /**
         * An int stock count, 0 when unset.
         */
        private int goodStock;
        /**
         * An int; nothing in this class ties it to whether goodStandardList is empty.
         */
        private int isFormat;
        /**
         * A double here, while each spec's price is a String. Comparing the two needs
         * Double.parseDouble on the spec side, for example "12.50" becomes 12.5.
         */
        private double price;
        private String simplePic;
        private String goodName;
        /**
         * Kept as a String, so sorting by it compares text, and "9" sorts after "10".
         */
        private String salesCount;
        /**
         * Null when the good has no specs or none were set; iterate only after a null check.
         */
        private List<GoodStandardListBean> goodStandardList;
        /**
         * Starts at 0 and changes only through setSelecount. Nothing here keeps it within
         * goodStock or equal to the sum of the specs' selecount.
         */
        private int selecount;

        public int getGId() {
            return gId;
        }

        public void setGId(int gId) {
            this.gId = gId;
        }

        public int getGoodStock() {
            return goodStock;
        }

        public void setGoodStock(int goodStock) {
            this.goodStock = goodStock;
        }

        public int getIsFormat() {
            return isFormat;
        }

        public void setIsFormat(int isFormat) {
            this.isFormat = isFormat;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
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

        public String getSalesCount() {
            return salesCount;
        }

        public void setSalesCount(String salesCount) {
            this.salesCount = salesCount;
        }

        public List<GoodStandardListBean> getGoodStandardList() {
            return goodStandardList;
        }

        public void setGoodStandardList(List<GoodStandardListBean> goodStandardList) {
            this.goodStandardList = goodStandardList;
        }

        public int getSelecount() {
            return selecount;
        }

        public void setSelecount(int selecount) {
            this.selecount = selecount;
        }

        /**
         * One spec of a good; selecount and select are kept by the client only.
         */
        public static class GoodStandardListBean {

            /**
             * The spec id as an int, 0 when unset.
             */
            private int gSid;
            /**
             * A String, unlike the good-level double price.
             */
            private String price;
            /**
             * Stock of this spec alone, separate from the good-level goodStock.
             */
            private int goodStock;
            private String standardName;
            /**
             * Like the good-level count, it starts at 0 and has no bound against goodStock.
             */
            private int selecount;
            /**
             * A boolean defaulting to false, so a new spec list starts with no spec selected until
             * setSelect(true) is called. Nothing here stops several specs being true at once.
             */
            private boolean select;

            public int getGSid() {
                return gSid;
            }

            public void setGSid(int gSid) {
                this.gSid = gSid;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getGoodStock() {
                return goodStock;
            }

            public void setGoodStock(int goodStock) {
                this.goodStock = goodStock;
            }

            public String getStandardName() {
                return standardName;
            }

            public void setStandardName(String standardName) {
                this.standardName = standardName;
            }

            public int getSelecount() {
                return selecount;
            }

            public void setSelecount(int selecount) {
                this.selecount = selecount;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
