/*
 * Pairs a DataBean from ListGoodInfoBySiteAppResult with an int position, both set through the
 * constructor.
 */
package com.obveren.kuaichu.domain.event;

import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult;

public class Guigecountmsg {

    private ListGoodInfoBySiteAppResult.DataBean bean;
    /**
     * The 0 initializer is always replaced, since the only constructor assigns postion.
     */
    private int postion = 0;

    public Guigecountmsg(ListGoodInfoBySiteAppResult.DataBean bean, int postion) {
        this.bean = bean;
        this.postion = postion;
    }
    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public ListGoodInfoBySiteAppResult.DataBean getBean() {
        return bean;
    }

    public void setBean(ListGoodInfoBySiteAppResult.DataBean bean) {
        this.bean = bean;
    }
}
