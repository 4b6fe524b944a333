/*
 * Groups cusUserId, orderStatus and page as three strings for one order list request; status and
 * page are text, so no range is enforced and null stays null.
 */
package com.obveren.kuaichu.domain.params.order;

/**
 * Body of shopOrder/listGoodOrderByCus.
 */
public class LookOrderParams {

    private String cusUserId;
    private String orderStatus;
    private String page;

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
