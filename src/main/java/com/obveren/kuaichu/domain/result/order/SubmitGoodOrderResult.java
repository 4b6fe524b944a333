/*
 * Carries the reply to an order submission: a status flag and message, and a data object with one
 * payment hand-off per way. The weixin part is an object of several String fields, while alipay is
 * a single String, so the caller reads whichever matches the chosen way. Gson maps the reply's
 * keys to the field names, and the one annotation marks the key that cannot be a Java identifier.
 */
package com.obveren.kuaichu.domain.result.order;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of shopOrder/submitGoodOrder: the data each payment way needs.
 */
public class SubmitGoodOrderResult {

    private int flag;
    private String message;
    /**
     * Null when never set, so check it before reading either payment part.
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
         * Null when the reply has no weixin part; read its fields only after a check.
         */
        private WeixinBean weixin;
        /**
         * Null when the reply has no alipay value, so check it before handing it on.
         */
        private String alipay;

        public WeixinBean getWeixin() {
            return weixin;
        }

        public void setWeixin(WeixinBean weixin) {
            this.weixin = weixin;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        /**
         * Every field here is a String, so values pass through as received without numeric
         * conversion.
         */
        public static class WeixinBean {

            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Kept as a String rather than a number, so its digits pass through unchanged.
             */
            private String timestamp;
            @SerializedName("package")
            private String packageX;
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
