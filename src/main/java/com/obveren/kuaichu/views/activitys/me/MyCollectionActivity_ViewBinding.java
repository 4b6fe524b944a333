/*
 * Binds MyCollectionActivity's pull-to-refresh list, title, tv_right label and ll_layout
 * container, and makes the back button call onViewClicked. Only back is given a listener; the
 * other views are just stored for the activity to use. unbind() nulls the four fields in the order
 * they were bound, then removes the back listener and drops target.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Binds MyCollectionActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  protected T target;

  private View view2131689700;

  @UiThread
  public MyCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup checks for PullToRefreshRecyclerView, despite the field's name, so another list
    // widget under this id fails here with the field name in the message.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler is called without the tapped view, since back is the only click source.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag, so a second unbind() fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.toolbarTitle = null;
    target.tv_right = null;
    target.ll_layout = null;

    // The listener holds target, so it is cleared before the view reference is dropped.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;

    this.target = null;
  }
}
