/*
 * Wires ManyShopActivity's toolbar title, a right-side text view and its EasyRecylerView list. It
 * also gives the back view a debounced listener whose tap goes to target.onViewClicked(View).
 * unbind() nulls the three fields, removes the back listener and drops target, after which another
 * unbind() throws.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;

/**
 * Binds ManyShopActivity's views and click handlers; unbind() undoes this and may run only once.
 */
public class ManyShopActivity_ViewBinding<T extends ManyShopActivity> implements Unbinder {
  protected T target;

  private View view2131689700;

  @UiThread
  public ManyShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // tvRight gets no listener here; back is the only view made clickable by this binding.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    // Each lookup fails with an exception if its id is absent from source, before any later field
    // is assigned.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.tvRight = null;
    target.mEasyRecylerView = null;

    // The listener holds target, so detaching it breaks the link from the back view to the
    // activity.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;

    this.target = null;
  }
}
