/*
 * Wraps a caller's adapter so that the list gains a refresh header row, extra header and footer
 * rows and an optional empty row. dispatchTouchEvent tracks touches to grow that header while the
 * list is pulled down at its top, and the scroll callbacks detect reaching the last row. The
 * wrapper observes the inner adapter and shifts each change it reports by the number of leading
 * rows, so the caller keeps its own positions. Refresh and load-more each set a busy flag that
 * blocks repeats until setRefreshComplete or setLoadMoreComplete clears it. Neither fires without
 * a listener.
 */
package com.obveren.myutils.tool.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-down refresh and load-more at the end.
 * <p>
 * The adapter given to {@link #setAdapter} is wrapped: position 0 is always the refresh header
 * row, then come the views of {@link #addHeaderView}, then the adapter's rows, then the views of
 * {@link #addFooterView}. A holder's getAdapterPosition() is therefore its row index plus 1 plus
 * the number of header views. While the adapter is empty and an empty view is set, that view
 * takes the place of the adapter's rows.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * The fixed row types are below zero, so they stay distinct from the inner adapter's types as
     * long as those are not negative.
     */
    private static final int TYPE_REFRESH_HEADER = -1;
    private static final int TYPE_EMPTY = -2;
    /** Header view i has the type TYPE_HEADER - i, footer view i has TYPE_FOOTER - i. */
    private static final int TYPE_HEADER = -1000;
    /**
     * onCreateViewHolder checks this range before the header range, because every footer type is
     * also at most TYPE_HEADER. Footer 1 is -2001, which maps back to index TYPE_FOOTER - (-2001)
     * = 1.
     */
    private static final int TYPE_FOOTER = -2000;

    /**
     * A plain TextView used as row 0. It starts with height 0, so the row takes no space until a
     * pull gives it height.
     */
    private final TextView refreshHeader;
    /** The header's height while refreshing; a pull of twice this starts a refresh. */
    private final int refreshHeight;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Only whether it is set matters to the row counts; it is moved into the empty row's container
     * when that row is bound.
     */
    private View emptyView;
    /**
     * Null until setAdapter. Header, footer and empty-view changes made before that only update
     * the fields.
     */
    private WrapAdapter wrapAdapter;
    private PullToRefreshListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when a refresh starts and cleared only by setRefreshComplete. While it is set, pulling
     * does nothing and load-more is blocked.
     */
    private boolean refreshing;
    /**
     * Set when onLoadMore fires and kept until setLoadMoreComplete.
     */
    private boolean loadingMore;
    /**
     * The last touch y, used to turn each move into a step dy.
     */
    private float lastY;
    /**
     * Total downward travel while at the top, never below 0; the header is half this tall.
     */
    private float pullDistance;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, truncated: density 2.0 gives 96.
        refreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(Color.DKGRAY);
        // Height 0 keeps the header hidden at first; setRefreshHeaderHeight edits this same params
        // object.
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops observing its adapter, so a replaced adapter no longer pushes
        // changes into this list.
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        // adapter must not be null, because the wrapper registers an observer on it at once.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Enabled unless turned off.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshComplete() {
        refreshing = false;
        // Hides the header and lets the next pull start a refresh again.
        setRefreshHeaderHeight(0);
    }

    /**
     * Lets the next scroll to the end fire onLoadMore again.
     */
    public void setLoadMoreComplete() {
        loadingMore = false;
    }

    /**
     * Shown in place of the adapter's rows while the adapter has none.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        // Rebinding every row lets the empty row appear, disappear or take the new view.
        refreshRows();
    }

    public void addHeaderView(View view) {
        // Headers follow the refresh row in the order added, so each one shifts every data
        // position by one more.
        headerViews.add(view);
        refreshRows();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        refreshRows();
    }

    private void refreshRows() {
        if (wrapAdapter != null) {
            // A full refresh, since the number of leading or trailing rows has changed.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private void setRefreshHeaderHeight(int height) {
        // Changes the existing params' height and requests layout, so the header row grows or
        // shrinks in place.
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
    }

    /**
     * Follows every gesture, also those a row takes, to grow the refresh header while the list is
     * pulled down from its top.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from zero pull.
                lastY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves down.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A move counts only while the list is at its top, a listener is set and no
                // refresh is running; other moves leave pullDistance unchanged.
                if (pullRefreshEnabled && !refreshing && listener != null && isAtTop()) {
                    // Moving back up shrinks the pull, clamped at 0: 100px down then 150px up
                    // gives 0, not -50.
                    pullDistance = Math.max(0, pullDistance + dy);
                    // The header grows at half the finger's speed: with refreshHeight 96, the text
                    // switches once the finger has moved 192px.
                    int height = (int) (pullDistance / 2);
                    refreshHeader.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                    setRefreshHeaderHeight(height);
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a pull of at least twice refreshHeight starts a refresh and keeps
                // the header at refreshHeight; a shorter pull collapses the header.
                if (!refreshing && pullDistance > 0) {
                    if (pullDistance / 2 >= refreshHeight) {
                        refreshing = true;
                        refreshHeader.setText("刷新中...");
                        setRefreshHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                // Reset so that a later release without a pull does nothing.
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never starts a refresh; it only hides a partial pull.
                if (!refreshing && pullDistance > 0) {
                    setRefreshHeaderHeight(0);
                }
                pullDistance = 0;
                break;
        }
        // The event always goes on to the list and its rows, so scrolling and row taps keep
        // working during a pull.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when nothing is above the first row. (canScrollVertically is not used: it ignores the
     * refresh header while that has no height.)
     */
    private boolean isAtTop() {
        // An empty list has nothing above it.
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // Position 0 is the refresh header and 1 is the row after it. Either one counts as long as
        // its top has not scrolled above the padding.
        return getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checking when scrolling stops, as well as during scrolls, catches landing on the last
        // row even when the last step was not downward.
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls, toward the end, trigger a check.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        // Nothing fires while busy, without a listener or while the inner adapter is empty, so the
        // empty row never asks for more.
        if (listener == null || !loadingMoreEnabled || loadingMore || refreshing
                || wrapAdapter == null || wrapAdapter.adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses are checked. The comparison is with the
        // wrapper's last row, footers included: with 2 header views, 10 items and 1 footer the
        // count is 14, so load-more fires once position 13 is visible.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    private static View fullWidth(View view) {
        // A view without params gets full width and its own height; params that are already set
        // are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * Holder for the rows this class supplies itself; it binds nothing.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        /**
         * Shifts the inner adapter's notifications into wrapper positions by adding dataStart.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With two header views, inner row 3 becomes wrapper row 1 + 2 + 3 = 6.
                notifyItemRangeChanged(dataStart() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(dataStart() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // The empty row goes away when the first rows arrive.
                if (emptyView != null && adapter.getItemCount() == itemCount) {
                    // An inserted count equal to the new total means the list was empty, so the
                    // single empty row turns into these rows. A full refresh is used because a
                    // range insert cannot describe that swap.
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(dataStart() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // The last items are gone and the empty row takes their place, which a plain range
                // removal cannot describe.
                if (showsEmpty()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(dataStart() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends shift by the same dataStart, so the distance moved stays the same.
                notifyItemMoved(dataStart() + fromPosition, dataStart() + toPosition);
            }
        };

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            // The parameter is the raw Adapter type from setAdapter, so it is assigned to an
            // Adapter of ViewHolder without a type check.
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        void release() {
            // Must run before the wrapper is dropped; setAdapter does this for the previous
            // wrapper.
            adapter.unregisterAdapterDataObserver(observer);
        }

        /** The position of the adapter's first row. */
        private int dataStart() {
            // 1 for the refresh header plus one for each header view, so two header views give 3.
            return 1 + headerViews.size();
        }

        private boolean showsEmpty() {
            return emptyView != null && adapter.getItemCount() == 0;
        }

        private int dataRows() {
            // The empty view fills exactly one row; otherwise there is one row per inner item.
            return showsEmpty() ? 1 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // With no header views, footers or items and no empty view this is 1: just the refresh
            // header.
            return dataStart() + dataRows() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Header view i sits at position 1 + i.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < dataStart()) {
                // Position 2 is header view 1, so its type is -1001.
                return TYPE_HEADER - (position - 1);
            }
            int index = position - dataStart();
            if (index < dataRows()) {
                // Inner types pass through unchanged, so they must stay out of the negative ranges
                // used here.
                return showsEmpty() ? TYPE_EMPTY : adapter.getItemViewType(index);
            }
            // Footers are counted from the first row after the data: with 1 header view, 3 items
            // and 2 footers, position 6 is footer 1 with type -2001.
            return TYPE_FOOTER - (index - dataRows());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Returns the same refreshHeader view each time rather than creating one.
                return new FixedHolder(refreshHeader);
            }
            if (viewType == TYPE_EMPTY) {
                FrameLayout box = new FrameLayout(parent.getContext());
                // A container that receives the empty view at bind time and fills the list.
                box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return new FixedHolder(box);
            }
            if (viewType <= TYPE_FOOTER) {
                // The index comes back from the type, so type -2001 gives footer 1.
                return new FixedHolder(fullWidth(footerViews.get(TYPE_FOOTER - viewType)));
            }
            if (viewType <= TYPE_HEADER) {
                return new FixedHolder(fullWidth(headerViews.get(TYPE_HEADER - viewType)));
            }
            // Any other type belongs to the inner adapter, so the inner adapter builds its holder.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Negative for the refresh header and the header views, which need no binding.
            int index = position - dataStart();
            if (holder.getItemViewType() == TYPE_EMPTY) {
                // The empty view may change between calls, so the row's box takes the current one.
                ViewGroup box = (ViewGroup) holder.itemView;
                // The view is moved only when it sits somewhere else, so a repeat bind does not
                // detach and re-add it.
                if (emptyView.getParent() != box) {
                    if (emptyView.getParent() != null) {
                        ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    }
                    box.removeAllViews();
                    box.addView(emptyView);
                }
            } else if (index >= 0 && index < adapter.getItemCount()) {
                // Only data rows reach the inner adapter, with its own index; footers fail the
                // range check and are left as they are.
                adapter.onBindViewHolder(holder, index);
            }
        }
    }
}
