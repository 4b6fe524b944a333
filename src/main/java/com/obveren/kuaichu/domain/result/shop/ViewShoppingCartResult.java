/*
 * Holds the shopping-cart response as plain mutable beans: a top-level flag and message plus a
 * list of DataBean groups. Each DataBean carries a FreePostBean, a store name, a list of
 * GoodInfoBean items and a list of MarketInfoBean entries. Each GoodInfoBean nests its own
 * FreePostBeanX and a list of MarketListBean. Besides the response fields, DataBean and
 * GoodInfoBean each keep a selection flag, and DataBean also keeps an edit flag, all starting
 * false. No method computes anything: every getter returns the stored reference and every setter
 * stores what it is given without copying.
 */
package com.obveren.kuaichu.domain.result.shop;

import java.util.ArrayList;
import java.util.List;

public class ViewShoppingCartResult {

    /**
     * Defaults to 0 until set; the class attaches no meaning to any particular value.
     */
    private int flag;
    private String message;
    /**
     * Null until setData is called. Unlike marketInfo inside DataBean it has no empty-list
     * default, so callers must check for null before iterating.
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

    /**
     * Returns the live list, so adding or removing items through it changes this result object
     * directly.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group of cart entries. The isSelect and isEdit flags are declared first and the
     * remaining fields after their accessors; field order here has no effect on behaviour.
     */
    public static class DataBean {
        /**
         * The accessors for this field are isSelect/setSelect, so the bean property name is select
         * while the field keeps the is prefix. The same holds for isEdit and edit below.
         */
        private boolean isSelect=false;
        private boolean isEdit=false;
        private int goodid;

        public int getGoodid() {
            return goodid;
        }

        public void setGoodid(int goodid) {
            this.goodid = goodid;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * A per-group free-post record. GoodInfoBean has its own FreePostBeanX with the same five
         * fields, and nothing here keeps the two in step.
         */
        private FreePostBean freePost;
        private String storeName;
        /**
         * Null until set, so getGoodInfo can return null where getMarketInfo cannot.
         */
        private List<GoodInfoBean> goodInfo;
        /**
         * Starts as an empty ArrayList, so a group built without market data still iterates as
         * empty. Passing null to setMarketInfo removes that guarantee.
         */
        private List<MarketInfoBean> marketInfo=new ArrayList<>();



        public FreePostBean getFreePost() {
            return freePost;
        }

        public void setFreePost(FreePostBean freePost) {
            this.freePost = freePost;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public List<GoodInfoBean> getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(List<GoodInfoBean> goodInfo) {
            this.goodInfo = goodInfo;
        }

        public List<MarketInfoBean> getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(List<MarketInfoBean> marketInfo) {
            this.marketInfo = marketInfo;
        }

        /**
         * fPId is reached through getFPId/setFPId, so the accessor spells the name with a capital
         * F where the field has a lower-case f. Renaming one means renaming the other to keep the
         * pair matched.
         */
        public static class FreePostBean {

            private int fPId;
            /**
             * Kept as a String rather than a number, so any arithmetic needs parsing first, and a
             * non-numeric value fails only at that point.
             */
            private String money;
            /**
             * Typed as Object, so any value can be stored and callers must check its runtime type
             * before use.
             */
            private Object content;
            private int agentUserId;
            /**
             * An int, so an absent value reads as 0.
             */
            private int isOpen;

            public int getFPId() {
                return fPId;
            }

            public void setFPId(int fPId) {
                this.fPId = fPId;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }
        }

        /**
         * One cart line. Its isSelect flag is separate from the enclosing DataBean's isSelect, so
         * selecting a group does not by itself mark its lines.
         */
        public static class GoodInfoBean {
            private boolean isSelect=false;
            private String simplePic;
            private int sCfId;
            private int goodInfoId;
            private int goodStandId;
            private int agentUserId;
            /**
             * No check ties goodCount to goodStock here; a count of 5 against a stock of 3 is
             * stored as given.
             */
            private int goodCount;
            private FreePostBeanX freePost;
            private int goodStock;
            private String storeName;
            private String goodName;
            private String standardName;
            /**
             * The String amounts in the free-post and market beans are text, but this price is a
             * double, so totals built from it carry binary floating-point rounding; for example,
             * 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double price;
            private int isDelete;
            private int cusUserId;
            private List<MarketListBean> marketList;
            /**
             * auditStatus and inviladateStatus are Integer rather than int, so they can be null
             * when unset, and unboxing them into an int without a check throws
             * NullPointerException.
             */
            private Integer auditStatus;
            private Integer inviladateStatus;

            public Integer getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(Integer auditStatus) {
                this.auditStatus = auditStatus;
            }

            public Integer getInviladateStatus() {
                return inviladateStatus;
            }

            public void setInviladateStatus(Integer inviladateStatus) {
                this.inviladateStatus = inviladateStatus;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getSimplePic() {
                return simplePic;
            }

            public void setSimplePic(String simplePic) {
                this.simplePic = simplePic;
            }

            public int getSCfId() {
                return sCfId;
            }

            public void setSCfId(int sCfId) {
                this.sCfId = sCfId;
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

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }

            public FreePostBeanX getFreePost() {
                return freePost;
            }

            public void setFreePost(FreePostBeanX freePost) {
                this.freePost = freePost;
            }

            public int getGoodStock() {
                return goodStock;
            }

            public void setGoodStock(int goodStock) {
                this.goodStock = goodStock;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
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

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getCusUserId() {
                return cusUserId;
            }

            public void setCusUserId(int cusUserId) {
                this.cusUserId = cusUserId;
            }

            public List<MarketListBean> getMarketList() {
                return marketList;
            }

            public void setMarketList(List<MarketListBean> marketList) {
                this.marketList = marketList;
            }

            /**
             * Has the same fields and accessors as the outer FreePostBean but is a distinct type,
             * so an instance of one cannot be assigned where the other is expected.
             */
            public static class FreePostBeanX {

                private int fPId;
                private String money;
                private Object content;
                private int agentUserId;
                private int isOpen;

                public int getFPId() {
                    return fPId;
                }

                public void setFPId(int fPId) {
                    this.fPId = fPId;
                }

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public Object getContent() {
                    return content;
                }

                public void setContent(Object content) {
                    this.content = content;
                }

                public int getAgentUserId() {
                    return agentUserId;
                }

                public void setAgentUserId(int agentUserId) {
                    this.agentUserId = agentUserId;
                }

                public int getIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(int isOpen) {
                    this.isOpen = isOpen;
                }
            }

            /**
             * Matches MarketInfoBean field for field, with mIid exposed as getMIid/setMIid; the
             * two types are still not interchangeable.
             */
            public static class MarketListBean {

                private int mIid;
                /**
                 * totalAmount and minusAmount are Strings, so comparing them as numbers needs
                 * parsing. Compared as strings, "100" sorts before "20".
                 */
                private String totalAmount;
                private String minusAmount;
                private int agentUserId;
                private int isDelete;
                private Object content;
                /**
                 * Object-typed like content, so its concrete type is whatever was stored.
                 */
                private Object createDate;

                public int getMIid() {
                    return mIid;
                }

                public void setMIid(int mIid) {
                    this.mIid = mIid;
                }

                public Object getContent() {
                    return content;
                }

                public void setContent(Object content) {
                    this.content = content;
                }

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

                public Object getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(Object createDate) {
                    this.createDate = createDate;
                }

                public int getAgentUserId() {
                    return agentUserId;
                }

                public void setAgentUserId(int agentUserId) {
                    this.agentUserId = agentUserId;
                }

                public int getIsDelete() {
                    return isDelete;
                }

                public void setIsDelete(int isDelete) {
                    this.isDelete = isDelete;
                }
            }
        }

        /**
         * Entry type of DataBean.marketInfo. It mirrors MarketListBean but belongs to the group
         * rather than to a single line.
         */
        public static class MarketInfoBean {

            private int mIid;
            private String totalAmount;
            private String minusAmount;
            private int agentUserId;
            private int isDelete;
            private Object content;
            private Object createDate;

            public int getMIid() {
                return mIid;
            }

            public void setMIid(int mIid) {
                this.mIid = mIid;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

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

            public Object getCreateDate() {
                return createDate;
            }

            public void setCreateDate(Object createDate) {
                this.createDate = createDate;
            }

            public int getAgentUserId() {
                return agentUserId;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }
        }
    }
}
