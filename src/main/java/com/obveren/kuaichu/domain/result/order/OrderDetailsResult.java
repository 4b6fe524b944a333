/*
 * Describes one order in full, as returned by the order-detail request: a status flag and message,
 * and a data object with the order's codes, amounts, people, dates and goods lines. Apart from
 * goodCount and agentUserId, every DataBean field that is not the list is a String. That includes
 * the money amounts, the payment way and the status, so they show as received but must be parsed
 * before any arithmetic or comparison. The goods lines sit in list1, each with its own numeric
 * price and count.
 */
package com.obveren.kuaichu.domain.result.order;

import java.util.List;

/**
 * Answer of shopOrder/viewGoodOrder.
 */
public class OrderDetailsResult {

    private int flag;
    private String message;
    /**
     * Null when never set, so every detail read needs a check on data first.
     */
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

        private String orderCode;
        /**
         * The amounts money, totalMoney, minusMoney and friMoney are Strings here. To compute with
         * them, parse first, for example new BigDecimal("30.00").subtract(new BigDecimal("5.00"))
         * gives 25.00.
         */
        private String money;
        /**
         * A String here, but an Integer in the order-list result.
         */
        private String payWay;
        /**
         * A String, while the order list keeps orderStatus as an int, so code shared between the
         * two views has to convert.
         */
        private String orderStatus;
        private String name;
        private String cusTelPhone;
        private String areaName;
        /**
         * An int, 0 when unset; nothing here ties it to the size of list1 or the sum of its
         * counts.
         */
        private int goodCount;
        private String createDate;
        /**
         * Goods lines of the order. The getter returns the held list itself, and it stays null if
         * never set.
         */
        private List<List1Bean> list1;
        private String totalMoney;
        private String minusMoney;
        private String friMoney;
        /**
         * Kept as text like createDate; no date parsing happens in this class, and it is null when
         * never set.
         */
        private String finishDate;
        private String agentTelPhone;
        private String remarks;
        /**
         * An int, so a missing agent id reads 0.
         */
        private int agentUserId;
        private String agentUserName;
        private String logoUrl;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCusTelPhone() {
            return cusTelPhone;
        }

        public void setCusTelPhone(String cusTelPhone) {
            this.cusTelPhone = cusTelPhone;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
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

        public List<List1Bean> getList1() {
            return list1;
        }

        public void setList1(List<List1Bean> list1) {
            this.list1 = list1;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getMinusMoney() {
            return minusMoney;
        }

        public void setMinusMoney(String minusMoney) {
            this.minusMoney = minusMoney;
        }

        public String getFriMoney() {
            return friMoney;
        }

        public void setFriMoney(String friMoney) {
            this.friMoney = friMoney;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public String getAgentTelPhone() {
            return agentTelPhone;
        }

        public void setAgentTelPhone(String agentTelPhone) {
            this.agentTelPhone = agentTelPhone;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getAgentUserId() {
            return agentUserId;
        }

        public void setAgentUserId(int agentUserId) {
            this.agentUserId = agentUserId;
        }

        public String getAgentUserName() {
            return agentUserName;
        }

        public void setAgentUserName(String agentUserName) {
            this.agentUserName = agentUserName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        /**
         * One goods line. Unlike the outer amounts, price is a double and count an int, so a line
         * total is price * count in double, for example 3.2 * 2 = 6.4.
         */
        public static class List1Bean {

            private String simplePic;
            private String goodName;
            private int count;
            private String standardName;
            private double price;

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

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getStandardName() {
                return standardName;
            }

            public void setStandardName(String standardName) {
                this.standardName = standardName;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }
}
