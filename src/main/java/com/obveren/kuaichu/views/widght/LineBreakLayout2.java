/*
 * Feeds the label layout with the detail screen's spec beans. standardName becomes the label text,
 * and the bean's select flag is the selection that the base reads when drawing and writes in
 * setSelect.
 */
package com.obveren.kuaichu.views.widght;

import android.content.Context;
import android.util.AttributeSet;

import com.obveren.kuaichu.domain.result.shop.ViewGoodInfoAppResult.DataBean.GoodStandardBean;

/**
 * Spec labels on the goods detail screen.
 */
public class LineBreakLayout2 extends LineBreakLayoutBase<GoodStandardBean> {

    public LineBreakLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String name(GoodStandardBean bean) {
        return bean.getStandardName();
    }

    @Override
    boolean isSelected(GoodStandardBean bean) {
        return bean.isSelect();
    }

    @Override
    void setSelected(GoodStandardBean bean, boolean select) {
        bean.setSelect(select);
    }

    /** Replaces the bean at an existing position. */
    public void setOnlyData(GoodStandardBean bean, int position) {
        // position must already exist in the list or set throws; every label is then rebuilt to
        // show the new bean.
        list.set(position, bean);
        showLables();
    }
}
