package com.obveren.myutils.tool.pulltorefresh;

public interface PullToRefreshListener {
    /**
     * The list was pulled down from its top.
     */
    void onRefresh();

    /**
     * The list was scrolled to its end.
     */
    void onLoadMore();
}
