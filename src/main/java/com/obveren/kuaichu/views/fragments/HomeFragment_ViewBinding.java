/*
 * Wires HomeFragment to its view: a PullToRefreshRecyclerView stored in mEasyRecylerView, a site
 * icon and label, the btn_siteselect row and a btn_msg view. Taps on btn_siteselect and btn_msg go
 * through debounced listeners to target.onViewClicked(View), which must tell them apart by the
 * view passed in. unbind() clears the four fields, removes both listeners and drops target.
 */
package com.obveren.kuaichu.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Binds HomeFragment's views and click handlers; unbind() undoes this and may run only once.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View view2131689609;

  private View view2131689604;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field is named mEasyRecylerView, but the type looked up here is
    // PullToRefreshRecyclerView, so the target field must be declared with a compatible type.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
    target.iv_site = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'iv_site'", ImageView.class);
    // btn_siteselect comes from one lookup and is used twice: as a LinearLayout field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.btn_siteselect, "field 'btn_siteselect' and method 'onViewClicked'");
    target.btn_siteselect = Utils.castView(view, R.id.btn_siteselect, "field 'btn_siteselect'", LinearLayout.class);
    view2131689609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tvSite'", TextView.class);
    // btn_msg is click-only here; the same id is also bound as a click view in the message-screen
    // binding.
    view = Utils.findRequiredView(source, R.id.btn_msg, "method 'onViewClicked'");
    view2131689604 = view;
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

    target.mEasyRecylerView = null;
    target.iv_site = null;
    target.btn_siteselect = null;
    target.tvSite = null;

    // Listeners are detached before target is dropped, so neither view keeps the fragment
    // reachable afterwards.
    view2131689609.setOnClickListener(null);
    view2131689609 = null;
    view2131689604.setOnClickListener(null);
    view2131689604 = null;

    this.target = null;
  }
}
