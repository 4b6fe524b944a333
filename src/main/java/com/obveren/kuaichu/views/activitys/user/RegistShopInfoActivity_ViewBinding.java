/*
 * Wires RegistShopInfoActivity's shop-name and shop-address inputs and its toolbar title. Taps on
 * back and btn_register go through debounced listeners to target.onViewClicked(View). Both clicks
 * share that one method, which tells them apart by the view passed in. unbind() nulls the three
 * fields, detaches both listeners and clears target, so a second call fails at the null check.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds RegistShopInfoActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class RegistShopInfoActivity_ViewBinding<T extends RegistShopInfoActivity> implements Unbinder {
  protected T target;

  private View view2131689700;

  private View view2131689607;

  @UiThread
  public RegistShopInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edShopname = Utils.findRequiredViewAsType(source, R.id.ed_shopname, "field 'edShopname'", EditText.class);
    target.edShopaddress = Utils.findRequiredViewAsType(source, R.id.ed_shopaddress, "field 'edShopaddress'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_register is click-only here, unlike in the login binding, where the same id is also
    // stored as a field.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view2131689607 = view;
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

    // Only the three bound fields are cleared; the two click views were never stored on the
    // target.
    target.edShopname = null;
    target.edShopaddress = null;
    target.toolbarTitle = null;

    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689607.setOnClickListener(null);
    view2131689607 = null;

    this.target = null;
  }
}
