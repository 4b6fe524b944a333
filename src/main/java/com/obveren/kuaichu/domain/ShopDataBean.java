/*
 * Holds a list of cart-style items, each holding goodInfoId, goodStandId, goodCount, goodallcount
 * and a selection flag. Nothing in these classes computes or links the counts; each field is set
 * and read independently.
 */
package com.obveren.kuaichu.domain;

import java.util.ArrayList;
import java.util.List;

public class ShopDataBean {

    /**
     * Starts as an empty ArrayList, so getList returns an empty list rather than null unless
     * setList(null) is called.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {


        /**
         * goodInfoId : 6
         * goodStandId : 189
         * goodCount : 32
         */

        private int goodInfoId;
        private int goodStandId;
        private int goodCount;
        /**
         * Defaults to 0 and is not derived from goodCount here.
         */
        private int goodallcount;
        /**
         * The explicit false matches Java's default for a boolean field.
         */
        private boolean shopCateIsSelect = false;

        public int getGoodallcount() {
            return goodallcount;
        }

        public void setGoodallcount(int goodallcount) {
            this.goodallcount = goodallcount;
        }

        public boolean isShopCateIsSelect() {
            return shopCateIsSelect;
        }

        public void setShopCateIsSelect(boolean shopCateIsSelect) {
            this.shopCateIsSelect = shopCateIsSelect;
        }

        public int getGoodInfoId() {
            return goodInfoId;
        }

        public void setGoodInfoId(int goodInfoId) {
            this.goodInfoId = goodInfoId;
        }

        public int getGoodStandId() {
            return goodStandId;
        }

        public void setGoodStandId(int goodStandId) {
            this.goodStandId = goodStandId;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }
    }
}
