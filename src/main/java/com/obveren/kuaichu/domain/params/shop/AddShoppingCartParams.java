/*
 * Mutable holder for adding goods to a cart: a site id, a customer id and a list of entries. Each
 * entry pairs a good id, a standard id and a count. An entry can only be created through its
 * three-argument constructor.
 */
package com.obveren.kuaichu.domain.params.shop;

import java.util.ArrayList;
import java.util.List;

public class AddShoppingCartParams {

    private int siteId;
    private int cusUserId;
    /**
     * Begins as an empty list rather than null, so callers can add entries at once. setList stores
     * the given list as is, without copying it.
     */
    private List<ListBean> list = new ArrayList<>();

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(int cusUserId) {
        this.cusUserId = cusUserId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean has no no-argument constructor, so all three values must be passed when one is
     * built. Its field is goodStandId, whereas the order line item uses goodStandardId.
     */
    public static class ListBean {
        public ListBean(int goodInfoId, int goodStandId, int goodCount) {
            this.goodInfoId = goodInfoId;
            this.goodStandId = goodStandId;
            this.goodCount = goodCount;
        }

        private int goodInfoId;
        private int goodStandId;
        private int goodCount;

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
