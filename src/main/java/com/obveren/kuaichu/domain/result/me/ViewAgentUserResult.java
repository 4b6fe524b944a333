/*
 * Nested mutable holder for a response made of an int flag, a message and a data part. The data
 * part groups one agent user record, a list of category entries and a sysInfo list whose element
 * type is left open. Each category entry is an int id and a name. Every level is reached only
 * through getters and setters, none of which checks or copies values. Any nested object or list
 * may therefore be null until something sets it.
 */
package com.obveren.kuaichu.domain.result.me;

import java.util.List;

public class ViewAgentUserResult {

    /**
     * The flag is a bare int. Its codes are not defined in this class, so callers compare the
     * values themselves.
     */
    private int flag;
    /**
     * Null until setData is called. Callers must check it before reading agentUser or the lists
     * beneath it.
     */
    private DataBean data;
    private String message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private AgentUserBean agentUser;
        /**
         * Typed as List<?>, so elements can be read only as Object, and only null can be added
         * through this reference. A caller that needs typed elements must cast each one.
         */
        private List<?> sysInfo;
        /**
         * Each entry pairs an int gcId with a name. The list itself is null unless it has been
         * set.
         */
        private List<GoodCategoryBean> goodCategory;

        public AgentUserBean getAgentUser() {
            return agentUser;
        }

        public void setAgentUser(AgentUserBean agentUser) {
            this.agentUser = agentUser;
        }

        public List<?> getSysInfo() {
            return sysInfo;
        }

        public void setSysInfo(List<?> sysInfo) {
            this.sysInfo = sysInfo;
        }

        public List<GoodCategoryBean> getGoodCategory() {
            return goodCategory;
        }

        public void setGoodCategory(List<GoodCategoryBean> goodCategory) {
            this.goodCategory = goodCategory;
        }

        /**
         * One category entry, with no logic beyond storing its id and name.
         */
        public static class GoodCategoryBean {

            private int gcId;
            private String name;

            public int getGcId() {
                return gcId;
            }

            public void setGcId(int gcId) {
                this.gcId = gcId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One agent user's account and store fields. The id, isDelete and accountBalance are ints;
         * the other values, including the date, phone, bank and deposit fields, are strings.
         */
        public static class AgentUserBean {

            /**
             * Kept as a raw string; no date parsing happens in this class, so any formatting or
             * comparison is left to the caller.
             */
            private String createDate;
            /**
             * Accessed as getAUid/setAUid, with the a upper-cased in the accessor names, while the
             * field keeps it lower-case.
             */
            private int aUid;
            /**
             * An int rather than a boolean. This class does not define which values mark a record
             * as deleted.
             */
            private int isDelete;
            private String logoUrl;
            private String rongyunToken;
            private String telPhone;
            private String password;
            private String bankCardOwner;
            private String storeAddress;
            private String bankCardNum;
            /**
             * A String, while accountBalance is an int, so any arithmetic between the two needs
             * the string parsed first.
             */
            private String deposit;
            private String storeName;
            /**
             * As an int it holds whole numbers only. A fractional balance such as 12.5 cannot be
             * stored here without losing the .5.
             */
            private int accountBalance;

            public String getBankCardOwner() {
                return bankCardOwner;
            }

            public void setBankCardOwner(String bankCardOwner) {
                this.bankCardOwner = bankCardOwner;
            }

            public int getAUid() {
                return aUid;
            }

            public void setAUid(int aUid) {
                this.aUid = aUid;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getRongyunToken() {
                return rongyunToken;
            }

            public void setRongyunToken(String rongyunToken) {
                this.rongyunToken = rongyunToken;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public String getBankCardNum() {
                return bankCardNum;
            }

            public void setBankCardNum(String bankCardNum) {
                this.bankCardNum = bankCardNum;
            }

            public String getDeposit() {
                return deposit;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public int getAccountBalance() {
                return accountBalance;
            }

            public void setAccountBalance(int accountBalance) {
                this.accountBalance = accountBalance;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }
}
