/*
 * Models one page of a customer's orders as returned by the order-list request. The reply holds a
 * status flag, a message and a data object, which pairs a page object carrying a total with the
 * list of orders. Each order (ListBeanX) holds its own list of good lines (ListBean), so the
 * structure runs result, order, good line. The classes only store and return fields, so any
 * counting, summing or paging is left to the caller.
 */
package com.obveren.kuaichu.domain.result.order;

import java.util.List;

/**
 * Answer of shopOrder/listGoodOrderByCus: one page of orders.
 */
public class LookOrderResult {

    /**
     * Unlike most of the other results, flag is an Integer, so it stays null when never set.
     * Unboxing it then, as in flag == 1, throws NullPointerException.
     */
    private Integer flag;
    private String message;
    /**
     * Null when never set, so getData().getList() needs a check on data first.
     */
    private DataBean data;

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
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
         * Holds only total; its value is set apart from list and need not equal getList().size().
         */
        private PageBean page;
        /**
         * The orders of this page. The getter returns this list object itself, and it is null
         * until set.
         */
        private List<ListBeanX> list;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class PageBean {

            /**
             * An int, so an unset total reads 0.
             */
            private int total;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        /**
         * One order with its goods.
         */
        public static class ListBeanX {

            /**
             * An int, so an order with no aOiId set reads 0, which cannot be told apart from a
             * real 0.
             */
            private int aOiId;
            /**
             * A plain int code here, while the detail result keeps orderStatus as a String, so
             * values moved between the two need converting, for example Integer.parseInt("2").
             */
            private int orderStatus;
            /**
             * An Integer rather than an int, so it stays null when no payment way is set. Callers
             * must check it before unboxing.
             */
            private Integer payWay;
            /**
             * A double, so sums of money values can carry binary rounding, for example 0.1 + 0.2
             * gives 0.30000000000000004. Format the value before showing it.
             */
            private double money;
            private String orderCode;
            /**
             * Stored apart from list; nothing here keeps it equal to the number of lines or to the
             * sum of their counts.
             */
            private int goodCount;
            private String createDate;
            private String storeName;
            /**
             * Good lines of this order. getData().getList() yields orders, and order.getList()
             * yields these lines.
             */
            private List<ListBean> list;

            public int getAOiId() {
                return aOiId;
            }

            public void setAOiId(int aOiId) {
                this.aOiId = aOiId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public Integer getPayWay() {
                return payWay;
            }

            public void setPayWay(Integer payWay) {
                this.payWay = payWay;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One good line of an order: picture, spec name, good name, price and count.
             */
            public static class ListBean {

                private String simplePic;
                private String standardName;
                private String goodName;
                /**
                 * A double, multiplied with the int count it gives a double, for example 2.5 * 3 =
                 * 7.5.
                 */
                private double price;
                /**
                 * An int, 0 when unset.
                 */
                private int count;

                public String getSimplePic() {
                    return simplePic;
                }

                public void setSimplePic(String simplePic) {
                    this.simplePic = simplePic;
                }

                public String getStandardName() {
                    return standardName;
                }

                public void setStandardName(String standardName) {
                    this.standardName = standardName;
                }

                public String getGoodName() {
                    return goodName;
                }

                public void setGoodName(String goodName) {
                    this.goodName = goodName;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }
            }
        }
    }
}
