/*
 * Looks up PaymentActivity's two text fields and sends taps on both pay rows to its single onClick
 * method. That method gets the tapped view, so it must tell the rows apart by id. Each row is also
 * kept in a private field, because unbind() needs it to remove that row's listener.
 */
package com.obveren.kuaichu.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds PaymentActivity's views and click handlers; unbind() undoes this and may run only once.
 */
public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  protected T target;

  private View view2131689625;

  private View view2131689626;

  @UiThread
  public PaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCZRQ = Utils.findRequiredViewAsType(source, R.id.tv_CZRQ, "field 'tvCZRQ'", TextView.class);
    target.tvCZHM = Utils.findRequiredViewAsType(source, R.id.tv_CZHM, "field 'tvCZHM'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wexinpay, "method 'onClick'");
    view2131689625 = view;
    // The debouncing listener drops a tap that comes before the previous tap's handling has
    // finished on the main thread, so one quick double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhifubaopay, "method 'onClick'");
    view2131689626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCZRQ = null;
    target.tvCZHM = null;

    // Listeners are removed before the references are dropped. The rows stay in the layout, and
    // each anonymous listener holds target, so leaving them set would keep the activity reachable.
    view2131689625.setOnClickListener(null);
    view2131689625 = null;
    view2131689626.setOnClickListener(null);
    view2131689626 = null;

    this.target = null;
  }
}
