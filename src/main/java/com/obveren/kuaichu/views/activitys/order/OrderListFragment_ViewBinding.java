/*
 * Binds mEasyRecylerView on an OrderListFragment, looking it up by R.id.mEasyRecylerView in
 * source. A missing view or one of another type throws.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice. A successful call clears the fragment's list field and then
    // this binding's target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    this.target = null;
  }
}
