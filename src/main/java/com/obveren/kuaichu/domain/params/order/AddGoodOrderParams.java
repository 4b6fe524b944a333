/*
 * Mutable holder for an order request: a customer id, a site id and a list of line items, each
 * naming a good, one of its standards and a count. Fields are read and written only through plain
 * getters and setters, with no checks.
 */
package com.obveren.kuaichu.domain.params.order;

import java.util.ArrayList;
import java.util.List;

public class AddGoodOrderParams {
    private int cusUserId;
    private int siteId;
    /**
     * Starts as an empty list, so getDetailList returns null only after setDetailList(null). The
     * setter stores the given list itself rather than a copy.
     */
    private List<DetailListBean> detailList = new ArrayList<>();

    public int getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(int cusUserId) {
        this.cusUserId = cusUserId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One line item of the request; count is not checked, so zero or negative values pass through
     * unchanged.
     */
    public static class DetailListBean {
        private int goodInfoId;
        private int goodStandardId;
        private int count;

        public int getGoodInfoId() {
            return goodInfoId;
        }

        public void setGoodInfoId(int goodInfoId) {
            this.goodInfoId = goodInfoId;
        }

        public int getGoodStandardId() {
            return goodStandardId;
        }

        public void setGoodStandardId(int goodStandardId) {
            this.goodStandardId = goodStandardId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
