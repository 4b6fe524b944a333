/*
 * Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout): a scrollable strip of titles
 * for a support ViewPager, with an indicator line under the current page and a number badge per
 * tab. Tapping a title moves the pager to that page and tells the listener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Colors are fixed and the AttributeSet is ignored beyond the superclass, while FlycoTabLayout
     * takes them from its layout attributes.
     */
    private static final int TEXT_SELECTED = 0xFF2DB84A;
    private static final int TEXT_UNSELECTED = 0xFF333333;
    private static final int INDICATOR = 0xFF2DB84A;
    private static final int BADGE = 0xFFF44336;

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int scrollPosition;
    private float scrollOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one tab per title for the pager's pages and follows the pager from now on. */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Nothing is checked here. FlycoTabLayout throws IllegalStateException when the pager or
        // its adapter is null, when the titles are empty, or when their count differs from the
        // adapter's page count; this stub builds whatever titles it gets.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        strip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            strip.addView(createTab(i, titles[i]),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = vp.getCurrentItem();
        scrollPosition = currentTab;
        scrollOffset = 0;
        updateTabs();
    }

    private View createTab(final int position, String text) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(12), 0, dp(12), 0);

        TextView title = new TextView(getContext());
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setSingleLine(true);
        tab.addView(title);

        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(BADGE);
        bg.setCornerRadius(dp(8));
        badge.setBackground(bg);
        badge.setTranslationY(-dp(8));
        badge.setVisibility(View.GONE);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(16));
        blp.leftMargin = dp(2);
        tab.addView(badge, blp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView title = titleAt(i);
            title.setTextColor(i == currentTab ? TEXT_SELECTED : TEXT_UNSELECTED);
            strip.getChildAt(i).setSelected(i == currentTab);
        }
        invalidate();
    }

    private TextView titleAt(int position) {
        return (TextView) ((LinearLayout) strip.getChildAt(position)).getChildAt(0);
    }

    private TextView badgeAt(int position) {
        return (TextView) ((LinearLayout) strip.getChildAt(position)).getChildAt(1);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Moves the pager to a page without telling the listener. */
    public void setCurrentTab(int position) {
        currentTab = position;
        scrollPosition = position;
        scrollOffset = 0;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateTabs();
        scrollToTab(position);
    }

    /** Shows a badge with the number next to the tab's title. */
    public void showMsg(int position, int num) {
        TextView badge = badgeAt(position);
        // Zero or a negative number is shown as that number here; FlycoTabLayout shows a plain dot
        // without text for num <= 0.
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        badge.setVisibility(View.VISIBLE);
    }

    /** Moves the tab's badge left dp to the right of the title and bottom dp above its middle. */
    public void setMsgMargin(int position, float left, float bottom) {
        TextView badge = badgeAt(position);
        badge.setTranslationX(dp(left));
        badge.setTranslationY(-dp(bottom));
    }

    public void hideMsg(int position) {
        badgeAt(position).setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabs();
        scrollToTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = currentTab;
            scrollOffset = 0;
            invalidate();
        }
    }

    private void scrollToTab(int position) {
        if (position < 0 || position >= strip.getChildCount()) {
            return;
        }
        View tab = strip.getChildAt(position);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrollPosition < 0 || scrollPosition >= strip.getChildCount()) {
            return;
        }
        View tab = strip.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (scrollOffset > 0 && scrollPosition + 1 < strip.getChildCount()) {
            View next = strip.getChildAt(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        float inset = dp(12);
        canvas.drawRect(left + inset, getHeight() - dp(2), right - inset, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
