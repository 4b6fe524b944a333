/*
 * Binds the fragment's mEasyRecylerView field to the view with that id in the inflated layout, and
 * clears it again on unbind. findRequiredViewAsType fails if the view is missing or has another
 * type. unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragmentNew5_ViewBinding<T extends OrderListFragmentNew5> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragmentNew5_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    this.target = null;
  }
}
