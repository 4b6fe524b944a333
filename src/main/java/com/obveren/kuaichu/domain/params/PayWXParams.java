/*
 * Groups five payment request values, all as text, with a plain getter and setter per field and no
 * validation.
 */
package com.obveren.kuaichu.domain.params;

/**
 * WeChat payment request fields.
 */
public class PayWXParams {

    private String pay;
    /**
     * price and money are both strings, so amounts keep whatever text the caller sets; any sum or
     * comparison needs parsing first.
     */
    private String price;
    private String money;
    private String _t;
    private String type;

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
