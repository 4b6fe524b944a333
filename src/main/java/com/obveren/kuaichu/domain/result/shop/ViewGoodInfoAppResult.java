/*
 * Describes one good in full for its detail view. The data object gathers a top picture list, a
 * detail picture list, a GoodInfoBean with store, agent and count fields, a list of amount tiers,
 * a free-post amount and the spec list. Each part is set and read on its own, and every list or
 * nested object stays null until set. A read such as getData().getGoodInfo().getGoodName()
 * therefore needs checks on both data and goodInfo. Spec objects also hold selection state, so
 * changes made through them alter this result in place.
 */
package com.obveren.kuaichu.domain.result.shop;

import java.util.List;

/**
 * Answer of goodCategory/viewGoodInfoApp: one good with pictures, specs and store offers.
 */
public class ViewGoodInfoAppResult {

    private int flag;
    private String message;
    /**
     * Null when never set, so check it before reaching any part of the good.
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

        /**
         * Pictures for the top of the view. GoodBigPicBean and GoodDetailPicBean share the same
         * single picUrl field but are separate types, so one list cannot be assigned to the other.
         */
        private List<GoodBigPicBean> goodBigPic;
        private GoodInfoBean goodInfo;
        /**
         * Detail pictures, held in their own list and type apart from goodBigPic.
         */
        private List<GoodDetailPicBean> goodDetailPic;
        /**
         * Each entry pairs a totalAmount with a minusAmount, both Strings, so any tier comparison
         * must parse them first.
         */
        private List<MarketInfoBean> marketInfo;
        /**
         * Typed as fBean, whose only field, money, is a String. getFreePost().getMoney() needs a
         * null check on freePost first.
         */
        private fBean freePost;
        /**
         * Specs of the good. Each spec also carries goodInfoId, which the site goods list's spec
         * type lacks, beside the selection fields.
         */
        private List<GoodStandardBean> goodStandard;

        public List<GoodBigPicBean> getGoodBigPic() {
            return goodBigPic;
        }

        public void setGoodBigPic(List<GoodBigPicBean> goodBigPic) {
            this.goodBigPic = goodBigPic;
        }

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(GoodInfoBean goodInfo) {
            this.goodInfo = goodInfo;
        }

        public List<GoodDetailPicBean> getGoodDetailPic() {
            return goodDetailPic;
        }

        public void setGoodDetailPic(List<GoodDetailPicBean> goodDetailPic) {
            this.goodDetailPic = goodDetailPic;
        }

        public List<MarketInfoBean> getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(List<MarketInfoBean> marketInfo) {
            this.marketInfo = marketInfo;
        }

        public fBean getFreePost() {
            return freePost;
        }

        public void setFreePost(fBean freePost) {
            this.freePost = freePost;
        }

        public List<GoodStandardBean> getGoodStandard() {
            return goodStandard;
        }

        public void setGoodStandard(List<GoodStandardBean> goodStandard) {
            this.goodStandard = goodStandard;
        }

        public static class GoodBigPicBean {

            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        public static class GoodDetailPicBean {

            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        public static class GoodInfoBean {

            private String danwei;
            private String goodName;
            private String agentUserPic;
            private String agentUserName;
            private String storeAddress;
            private String telPhone;
            /**
             * An int, so after a collect call the value from CollectGoodResult can be stored here
             * directly with setIsCollect.
             */
            private int isCollect;
            /**
             * initMoney, salesCount and collectCount are Strings, so they show as received and
             * need parsing for arithmetic. collectCount is not updated here when isCollect
             * changes.
             */
            private String initMoney;
            private String salesCount;
            private String collectCount;
            private String goodBrand;
            private String produceAddress;
            /**
             * isStore and isFormat are ints, each 0 when unset. Nothing in this class ties
             * isFormat to whether goodStandard is empty.
             */
            private int isStore;
            private int isFormat;
            /**
             * The agent's id as an int, beside agentUserName, agentUserPic and telPhone, which are
             * Strings.
             */
            private int agentUserId;

            public String getDanwei() {
                return danwei;
            }

            public void setDanwei(String danwei) {
                this.danwei = danwei;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public String getAgentUserPic() {
                return agentUserPic;
            }

            public void setAgentUserPic(String agentUserPic) {
                this.agentUserPic = agentUserPic;
            }

            public String getAgentUserName() {
                return agentUserName;
            }

            public void setAgentUserName(String agentUserName) {
                this.agentUserName = agentUserName;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public String getInitMoney() {
                return initMoney;
            }

            public void setInitMoney(String initMoney) {
                this.initMoney = initMoney;
            }

            public String getSalesCount() {
                return salesCount;
            }

            public void setSalesCount(String salesCount) {
                this.salesCount = salesCount;
            }

            public String getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(String collectCount) {
                this.collectCount = collectCount;
            }

            public String getGoodBrand() {
                return goodBrand;
            }

            public void setGoodBrand(String goodBrand) {
                this.goodBrand = goodBrand;
            }

            public String getProduceAddress() {
                return produceAddress;
            }

            public void setProduceAddress(String produceAddress) {
                this.produceAddress = produceAddress;
            }

            public int getIsStore() {
                return isStore;
            }

            public void setIsStore(int isStore) {
                this.isStore = isStore;
            }

            public int getIsFormat() {
                return isFormat;
            }

            public void setIsFormat(int isFormat) {
                this.isFormat = isFormat;
            }

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }
        }

        /**
         * Free delivery from this amount on.
         */
        public static class fBean {

            /**
             * Text, not a number, so comparing a sum with it means parsing first, for example
             * Double.parseDouble("49.9") gives 49.9.
             */
            private String money;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        public static class MarketInfoBean {

            /**
             * Both amounts are Strings; nothing here checks minusAmount against totalAmount.
             */
            private String totalAmount;
            private String minusAmount;

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getMinusAmount() {
                return minusAmount;
            }

            public void setMinusAmount(String minusAmount) {
                this.minusAmount = minusAmount;
            }
        }

        /**
         * One spec of the good; selecount and select are kept by the client only.
         */
        public static class GoodStandardBean {

            /**
             * The spec id as an int, 0 when unset.
             */
            private int gSid;
            /**
             * A String, while the good's own price in the site goods list is a double, so parse
             * before summing, for example "8.80" becomes 8.8.
             */
            private String price;
            /**
             * Stock per spec. Nothing here caps selecount at this value, so code that raises
             * selecount must compare it with goodStock itself; for example, stock 3 with selecount
             * 3 allows no more.
             */
            private int goodStock;
            /**
             * Present only in this spec type, not in the site list's spec type. Code converting
             * between the two must supply it, or it stays 0.
             */
            private int goodInfoId;
            private String standardName;
            /**
             * Starts at 0 and changes only through setSelecount.
             */
            private int selecount;
            /**
             * Defaults to false. Several specs may be true at once unless the caller clears the
             * others.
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

            public int getGoodInfoId() {
                return goodInfoId;
            }

            public void setGoodInfoId(int goodInfoId) {
                this.goodInfoId = goodInfoId;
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
