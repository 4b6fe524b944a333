/*
 * Finds the pager and the tab strip of an OrderFragment in its inflated root and assigns them to
 * the fragment's fields. unbind sets both fields back to null and forgets the target. No click
 * handlers are wired, so there is nothing to detach.
 */
package com.obveren.kuaichu.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obveren.kuaichu.R;

/**
 * Binds OrderFragment's views; unbind() undoes this and may run only once.
 */
public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from source or its view has another type, so the layout must
    // contain both ids.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.tabs = null;

    this.target = null;
  }
}
