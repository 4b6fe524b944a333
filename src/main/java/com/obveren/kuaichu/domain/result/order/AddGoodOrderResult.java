/*
 * Serializable nested holder for an order response: an int flag, a message and a list of order
 * entries. Each entry carries ids, an order code, a status int, several money amounts as doubles,
 * date and address fields, a list of goods, a list of market entries and a free-post part. Each
 * good in turn holds a list of standard entries with their own count, price and name. All nested
 * classes implement Serializable, so the whole tree can pass through Java object streams. Access
 * at every level is by plain getters and setters with no checks or copies.
 */
package com.obveren.kuaichu.domain.result.order;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a member changes that id, and data serialized before
 * the change can no longer be read back.
 */
public class AddGoodOrderResult implements Serializable {

    private int flag;
    private String message;
    /**
     * A list of order entries rather than a single object; it is null until set.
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

    public static class DataBean implements Serializable {

        /**
         * Exposed as getAOiId/setAOiId, with the a upper-cased in the accessor names only.
         */
        private int aOiId;
        private int goodCount;
        /**
         * This field and the three dates payDate, sendDate and finishDate are typed Object, so
         * they accept any value. When the tree is serialized, whatever they hold at runtime must
         * itself be Serializable, or writing fails with NotSerializableException.
         */
        private Object address;
        private int agentUserId;
        /**
         * These money amounts and fulMoney below are doubles, and this class computes nothing from
         * them, so any relation between them is up to the caller. Doubles round binary fractions:
         * for example, 0.1 + 0.2 yields 0.30000000000000004. Sums of these values may need
         * rounding before display or comparison.
         */
        private double totalMoney;
        private double minusMoney;
        private double friMoney;
        private double money;
        private FreePostMapBean freePostMap;
        private int goodOrderId;
        private String orderCode;
        /**
         * A bare int status. The meaning of its codes is not defined in this class.
         */
        private int orderStatus;
        /**
         * Unlike payDate, sendDate and finishDate, which are typed Object, createDate is a String.
         * Code reading the dates must handle both kinds.
         */
        private String createDate;
        private Object payDate;
        private Object sendDate;
        private Object finishDate;
        private int cusUserId;
        private String agentName;
        private double fulMoney;

        public int getAOiId() {
            return aOiId;
        }

        public void setAOiId(int aOiId) {
            this.aOiId = aOiId;
        }

        public int getAgentUserId() {
            return agentUserId;
        }

        public void setAgentUserId(int agentUserId) {
            this.agentUserId = agentUserId;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public double getMinusMoney() {
            return minusMoney;
        }

        public void setMinusMoney(double minusMoney) {
            this.minusMoney = minusMoney;
        }

        public double getFriMoney() {
            return friMoney;
        }

        public void setFriMoney(double friMoney) {
            this.friMoney = friMoney;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public FreePostMapBean getFreePostMap() {
            return freePostMap;
        }

        public void setFreePostMap(FreePostMapBean freePostMap) {
            this.freePostMap = freePostMap;
        }

        public int getGoodOrderId() {
            return goodOrderId;
        }

        public void setGoodOrderId(int goodOrderId) {
            this.goodOrderId = goodOrderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public Object getPayDate() {
            return payDate;
        }

        public void setPayDate(Object payDate) {
            this.payDate = payDate;
        }

        public Object getSendDate() {
            return sendDate;
        }

        public void setSendDate(Object sendDate) {
            this.sendDate = sendDate;
        }

        public Object getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(Object finishDate) {
            this.finishDate = finishDate;
        }

        public int getCusUserId() {
            return cusUserId;
        }

        public void setCusUserId(int cusUserId) {
            this.cusUserId = cusUserId;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public double getFulMoney() {
            return fulMoney;
        }

        public void setFulMoney(double fulMoney) {
            this.fulMoney = fulMoney;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        /**
         * These accessors appear before their fields, which are declared near the end of the
         * class; in Java, declaration order does not affect access.
         */
        public List<GoodMapBean> getGoodMap() {
            return goodMap;
        }

        public void setGoodMap(List<GoodMapBean> goodMap) {
            this.goodMap = goodMap;
        }

        public List<MarketMapBean> getMarketMap() {
            return marketMap;
        }

        public void setMarketMap(List<MarketMapBean> marketMap) {
            this.marketMap = marketMap;
        }

        private List<GoodMapBean> goodMap;
        private List<MarketMapBean> marketMap;


        /**
         * Both amounts are typed Object, so a caller must check the runtime type before any
         * arithmetic. Each value must also be Serializable for the tree to be written out.
         */
        public static class MarketMapBean implements Serializable {

            private Object totalAmount;
            private Object minusAmount;

            public Object getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(Object totalAmount) {
                this.totalAmount = totalAmount;
            }

            public Object getMinusAmount() {
                return minusAmount;
            }

            public void setMinusAmount(Object minusAmount) {
                this.minusAmount = minusAmount;
            }
        }

        /**
         * isOpen is typed Object, not boolean, so a caller must check its runtime type before
         * treating it as a flag.
         */
        public static class FreePostMapBean implements Serializable {
            private Object isOpen;

            public Object getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(Object isOpen) {
                this.isOpen = isOpen;
            }
        }

        /**
         * One good within an order entry. price, firstMoney and otherMoney are strings while count
         * is an int, so a total needs the string parsed first. For example, a price of "2.50" with
         * a count of 4 gives 10.0 only after Double.parseDouble.
         */
        public static class GoodMapBean implements Serializable {

            private String goodName;
            private String price;
            private String simplePic;
            private int count;
            private String firstMoney;
            private String otherMoney;
            private String standardName;
            /**
             * Per-standard breakdown of this good, with each entry holding its own count, price
             * and standardName. The list is null until it has been set.
             */
            private List<standMapBean> standMap;

            public List<standMapBean> getStandMap() {
                return standMap;
            }

            public void setStandMap(List<standMapBean> standMap) {
                this.standMap = standMap;
            }

            public String getStandardName() {
                return standardName;
            }

            public void setStandardName(String standardName) {
                this.standardName = standardName;
            }

            public String getOtherMoney() {
                return otherMoney;
            }

            public void setOtherMoney(String otherMoney) {
                this.otherMoney = otherMoney;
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

            public String getSimplePic() {
                return simplePic;
            }

            public void setSimplePic(String simplePic) {
                this.simplePic = simplePic;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getFirstMoney() {
                return firstMoney;
            }

            public void setFirstMoney(String firstMoney) {
                this.firstMoney = firstMoney;
            }

            /**
             * The class name starts with a lower-case letter, unlike the other nested classes.
             * References must use that exact spelling, as standMapBean.
             */
            public static class standMapBean implements Serializable {

                private int count;
                private String price;
                private String standardName;

                public String getStandardName() {
                    return standardName;
                }

                public void setStandardName(String standardName) {
                    this.standardName = standardName;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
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
