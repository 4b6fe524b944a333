/*
 * Sets SysMsgFragment's pull-to-refresh list field from the view with id mEasyRecylerView when
 * constructed, and clears the field again on unbind. It is the Unbinder that ButterKnife.bind
 * returns in onCreateView.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class SysMsgFragment_ViewBinding<T extends SysMsgFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SysMsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks that id or holds a view of another type,
    // so the field is set whenever construction succeeds.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    this.target = null;
  }
}
