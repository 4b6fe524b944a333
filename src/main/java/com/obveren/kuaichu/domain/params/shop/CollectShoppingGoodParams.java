/*
 * Holds a customer id and a list of entries, each carrying only a good id. Unlike the cart and
 * order params, the list field has no initial value. As a result, getList returns null until
 * setList is called.
 */
package com.obveren.kuaichu.domain.params.shop;

import java.util.List;

public class CollectShoppingGoodParams {

    private int cusUserId;
    private List<ListBean> list;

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

    public static class ListBean {

        /**
         * The only constructor, so every entry must be created with its good id.
         */
        public ListBean(int goodInfoId) {
            this.goodInfoId = goodInfoId;
        }

        private int goodInfoId;

        public int getGoodInfoId() {
            return goodInfoId;
        }

        public void setGoodInfoId(int goodInfoId) {
            this.goodInfoId = goodInfoId;
        }
    }
}
