/*
 * Binds the one view field of OrderListFragmentNew6. The constructor finds R.id.mEasyRecylerView
 * in source and assigns it, throwing if the view is missing or is not a PullToRefreshRecyclerView.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragmentNew6_ViewBinding<T extends OrderListFragmentNew6> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragmentNew6_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws. The first unbind clears the field and
    // then drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    this.target = null;
  }
}
