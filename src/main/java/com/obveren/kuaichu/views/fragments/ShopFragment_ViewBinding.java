/*
 * Connects a ShopFragment to its layout: the tab strip, the pager, an image view, the popSelect
 * container and four text buttons are stored in the fragment's fields, and five views get click
 * listeners. Tapping the ll_select row calls the fragment's no-argument onViewClicked, while the
 * four buttons call onViewClicked with the tapped view, so the fragment needs both overloads.
 * Views with listeners are also kept in private fields for unbind, which nulls the fragment
 * fields, detaches each listener and then drops the target.
 */
package com.obveren.kuaichu.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obveren.kuaichu.R;

/**
 * Binds ShopFragment's views and click handlers; unbind() undoes this and may run only once.
 */
public class ShopFragment_ViewBinding<T extends ShopFragment> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  protected T target;

  /**
   * These five fields hold the clickable views so that unbind can remove their listeners; each is
   * assigned right after its lookup.
   */
  private View view2131689621;

  private View view2131689605;

  private View view2131689601;

  private View view2131689600;

  private View view2131689602;

  @UiThread
  public ShopFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", ImageView.class);
    // The view is looked up once. castView then checks that it is a LinearLayout, and the same
    // view object is both stored in the fragment and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'll_select' and method 'onViewClicked'");
    target.ll_select = Utils.castView(view, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    view2131689621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other four handlers, this one calls the overload without arguments, so the
        // tapped view is not passed on.
        target.onViewClicked();
      }
    });
    // popSelect is only stored and gets no listener, so it has no private field and unbind only
    // nulls the fragment's reference.
    target.popSelect = Utils.findRequiredViewAsType(source, R.id.pop_select, "field 'popSelect'", RelativeLayout.class);
    // The quoted text names both the field and the method because both bindings depend on this one
    // view; it appears in the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_nomle, "field 'btnNomle' and method 'onViewClicked'");
    target.btnNomle = Utils.castView(view, R.id.btn_nomle, "field 'btnNomle'", TextView.class);
    view2131689605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed so that the fragment can tell the four buttons apart, since
        // all four share this handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_g_d_price, "field 'btnGDPrice' and method 'onViewClicked'");
    target.btnGDPrice = Utils.castView(view, R.id.btn_g_d_price, "field 'btnGDPrice'", TextView.class);
    view2131689601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_d_g_price, "field 'btnDGPrice' and method 'onViewClicked'");
    target.btnDGPrice = Utils.castView(view, R.id.btn_d_g_price, "field 'btnDGPrice'", TextView.class);
    view2131689600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_g_d_xiaoliang, "field 'btnGDXiaoliang' and method 'onViewClicked'");
    target.btnGDXiaoliang = Utils.castView(view, R.id.btn_g_d_xiaoliang, "field 'btnGDXiaoliang'", TextView.class);
    view2131689602 = view;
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
    // A null target means the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every fragment field set in the constructor is cleared here, including popSelect, which has
    // no listener.
    target.tabs = null;
    target.mViewPager = null;
    target.btnSelect = null;
    target.ll_select = null;
    target.popSelect = null;
    target.btnNomle = null;
    target.btnGDPrice = null;
    target.btnDGPrice = null;
    target.btnGDXiaoliang = null;

    // Each listener holds the target, so it is detached before its view field is cleared.
    view2131689621.setOnClickListener(null);
    view2131689621 = null;
    view2131689605.setOnClickListener(null);
    view2131689605 = null;
    view2131689601.setOnClickListener(null);
    view2131689601 = null;
    view2131689600.setOnClickListener(null);
    view2131689600 = null;
    view2131689602.setOnClickListener(null);
    view2131689602 = null;

    // Cleared last so that any later call hits the check above.
    this.target = null;
  }
}
