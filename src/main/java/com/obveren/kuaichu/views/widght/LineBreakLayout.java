/*
 * Adapts the label layout to the spec beans of the goods list result. A label's text is the bean's
 * standardName, and its selection lives in the bean's select flag, which the base reads when
 * drawing and writes in setSelect.
 */
package com.obveren.kuaichu.views.widght;

import android.content.Context;
import android.util.AttributeSet;

import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean;

/**
 * Spec labels of a good in the spec dialog.
 */
public class LineBreakLayout extends LineBreakLayoutBase<GoodStandardListBean> {

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String name(GoodStandardListBean bean) {
        return bean.getStandardName();
    }

    @Override
    boolean isSelected(GoodStandardListBean bean) {
        return bean.isSelect();
    }

    @Override
    void setSelected(GoodStandardListBean bean, boolean select) {
        bean.setSelect(select);
    }

    /** Replaces the bean at an existing position. */
    public void setnewData(int position, GoodStandardListBean bean) {
        // list.set throws unless position already lies within the list; afterwards every label is
        // rebuilt.
        list.set(position, bean);
        showLables();
    }
}
