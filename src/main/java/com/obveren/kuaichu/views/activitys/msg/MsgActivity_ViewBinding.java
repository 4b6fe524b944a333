/*
 * Wires MsgActivity to its layout: two tab labels with their underline views, a ViewPager, the
 * toolbar title and three clickable views. Each clickable view (back, btn_msg and btn_sysmsg) gets
 * its own debounced listener. Every listener passes the tapped view to the single
 * target.onViewClicked(View), so that method must tell the views apart by its argument. The
 * listener views are kept in fields only so unbind() can detach them. unbind() nulls the target's
 * fields first, then detaches the listeners, then drops target.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds MsgActivity's views and click handlers; unbind() undoes this and may run only once.
 */
public class MsgActivity_ViewBinding<T extends MsgActivity> implements Unbinder {
  protected T target;

  private View view2131689700;

  private View view2131689604;

  private View view2131689610;

  @UiThread
  public MsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.lineMsg = Utils.findRequiredViewAsType(source, R.id.line_msg, "field 'lineMsg'", View.class);
    target.tvSysmsg = Utils.findRequiredViewAsType(source, R.id.tv_sysmsg, "field 'tvSysmsg'", TextView.class);
    target.lineSysmsg = Utils.findRequiredViewAsType(source, R.id.line_sysmsg, "field 'lineSysmsg'", View.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    // The debouncing base class ignores a click that lands while an earlier debounced click is
    // still pending, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_msg, "method 'onViewClicked'");
    view2131689604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sysmsg, "method 'onViewClicked'");
    view2131689610 = view;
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

    target.tvMsg = null;
    target.lineMsg = null;
    target.tvSysmsg = null;
    target.lineSysmsg = null;
    target.vp = null;
    target.toolbarTitle = null;

    // Listeners are cleared on the kept views rather than looked up again, because the fields
    // already hold them.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689604.setOnClickListener(null);
    view2131689604 = null;
    view2131689610.setOnClickListener(null);
    view2131689610 = null;

    this.target = null;
  }
}
