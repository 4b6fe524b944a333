/*
 * Binds the fragment's list field to the view with id mEasyRecylerView when ButterKnife binds, and
 * sets that field to null again on unbind.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragmentNew2_ViewBinding<T extends OrderListFragmentNew2> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragmentNew2_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null; the fragment calls unbind
    // once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    this.target = null;
  }
}
