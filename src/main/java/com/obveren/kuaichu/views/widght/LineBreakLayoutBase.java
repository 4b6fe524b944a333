/*
 * Keeps a list of beans and rebuilds one TextView per bean whenever the list or the selection
 * changes. onMeasure and onLayout walk the children with the same wrapping rule, so the line
 * breaks chosen while measuring are the ones used in layout. Labels are 10dp apart in both
 * directions. Subclasses may change the list directly and must then call showLables to redraw.
 */
package com.obveren.kuaichu.views.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spec labels laid out left to right and wrapped onto new lines. Each label shows its spec's name;
 * the selected one is drawn green. A tap reports the label's index to the listener given to
 * setOnClickListener. The subclasses say how their spec bean gives its name and selection.
 */
abstract class LineBreakLayoutBase<T> extends ViewGroup {

    /**
     * Package-visible so that subclasses can replace entries. The labels are built from it, so
     * every change must be followed by showLables.
     */
    final List<T> list = new ArrayList<>();
    private com.obveren.kuaichu.utils.OnClickListener onClickListener;
    /**
     * These two fields hold the pixel gaps between labels on a line and between lines, both fixed
     * at construction from 10dp.
     */
    private final int horizontalSpace;
    private final int verticalSpace;

    LineBreakLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpace = dp(10);
        verticalSpace = dp(10);
    }

    /**
     * Shows the beans as labels. add true keeps the labels already shown and appends these.
     */
    public void setLables(List<T> lables, boolean add) {
        // With add false the old beans are dropped first. The given beans are copied into list, so
        // later changes to the caller's list do not show.
        if (!add) {
            list.clear();
        }
        list.addAll(lables);
        showLables();
    }

    public void setOnClickListener(com.obveren.kuaichu.utils.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    abstract String name(T bean);

    abstract boolean isSelected(T bean);

    abstract void setSelected(T bean, boolean select);

    /** Marks only the bean at position as selected. */
    public void setSelect(int position) {
        // Every bean is written, so a bean that was selected before is cleared. A position outside
        // the list leaves no bean selected.
        for (int i = 0; i < list.size(); i++) {
            setSelected(list.get(i), i == position);
        }
        showLables();
    }

    public List<T> getList() {
        // Returns the live list, not a copy; changes made through it show only after the next
        // showLables.
        return list;
    }

    void showLables() {
        // All labels are rebuilt from scratch, so each click listener captures a position that
        // matches the current list order.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so that the listener reports this label's index; a tap
            // does nothing while no listener is set.
            final int position = i;
            T bean = list.get(i);
            TextView label = new TextView(getContext());
            label.setText(name(bean));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (isSelected(bean)) {
                label.setBackgroundResource(R.drawable.order_receiptbg);
                label.setTextColor(getResources().getColor(R.color.lvse));
            } else {
                label.setBackgroundResource(R.drawable.background_black);
                label.setTextColor(getResources().getColor(R.color.text_black));
            }
            // The padding is 12dp across and 5dp down; at density 2.0 that is 24 and 10 pixels.
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(position);
                    }
                }
            });
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no limit, so every label stays on the first line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the parent's specs, so with an exact
            // or at-most width a label is measured no wider than the row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A line breaks only when it already holds a label and the next one would pass
            // maxWidth. For example, with maxWidth 300, a 20px gap and labels 120 and 200 wide, x
            // becomes 140, and 140 + 200 = 340 > 300, so the second label starts a new line.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + verticalSpace;
                x = 0;
                lineHeight = 0;
            }
            // Measured at the label's right edge, before the gap is added, so the trailing gap of
            // a line is never counted.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is every finished line with its gap, plus the tallest label of the last line;
        // with no visible children both sizes come from the padding alone.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final bounds rather than the measured width, then repeats the break rule from
        // onMeasure; the two agree when these widths match.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + verticalSpace;
                x = 0;
                lineHeight = 0;
            }
            // Each label gets its measured size at the padded offset, top-aligned within its line,
            // so shorter labels sit at the top.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        // Adds 0.5 before the cast so that the result rounds to the nearest pixel: 5dp at density
        // 1.5 is 7.5, plus 0.5 is 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
