/*
 * Binds the fragment's only injected view: the constructor finds the required
 * R.id.mEasyRecylerView view in the layout and stores it on the fragment, and unbind sets that
 * field to null and drops the target.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragmentNew1_ViewBinding<T extends OrderListFragmentNew1> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragmentNew1_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null after the first unbind, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    this.target = null;
  }
}
