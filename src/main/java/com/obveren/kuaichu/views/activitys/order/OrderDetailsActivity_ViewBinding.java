/*
 * Binds OrderDetailsActivity to its layout: a loading overlay, the order status and action
 * buttons, receiver details, payment and price lines, a remark view, two order sections and a
 * goods list. Seven clickable views all forward to the single target.onViewClicked(View), which
 * must branch on the view it is passed: order_status, btn_receipt, back, look_youhui, look_yunfei,
 * play_chat and play_phone. Of these, only order_status and btn_receipt are also stored as target
 * fields. The rest are held only in this binding. unbind() nulls every field, detaches all seven
 * listeners and then drops target.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;

/**
 * Binds OrderDetailsActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only to detach the order_status listener in unbind(). The same view is also assigned to
   * target.order_status.
   */
  private View view2131689630;

  private View view2131689606;

  private View view2131689700;

  private View view2131689628;

  private View view2131689629;

  private View view2131689631;

  private View view2131689632;

  /**
   * Must run on the UI thread, with source being a root whose subtree contains every id looked up
   * below.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view missing from any of these lookups stops binding with an exception that names the
    // field, so the layout must contain all of them.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.id_tv_loadingmsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'id_tv_loadingmsg'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.load_pop = Utils.findRequiredViewAsType(source, R.id.load_pop, "field 'load_pop'", RelativeLayout.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", RelativeLayout.class);
    target.tvOrderstatus = Utils.findRequiredViewAsType(source, R.id.tv_orderstatus, "field 'tvOrderstatus'", TextView.class);
    // One lookup serves both the field and the click binding: the view found here is cast into
    // target.order_status and also kept in view2131689630 for the listener.
    view = Utils.findRequiredView(source, R.id.order_status, "field 'order_status' and method 'onViewClicked'");
    // castView turns a wrong widget type into an IllegalStateException naming the field, rather
    // than a bare ClassCastException.
    target.order_status = Utils.castView(view, R.id.order_status, "field 'order_status'", TextView.class);
    view2131689630 = view;
    // Each listener is its own anonymous DebouncingOnClickListener that captures target, so the
    // activity stays reachable from these views until unbind() removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_receipt follows the same pattern as order_status: one lookup, used both as a field and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.btn_receipt, "field 'btnReceipt' and method 'onViewClicked'");
    target.btnReceipt = Utils.castView(view, R.id.btn_receipt, "field 'btnReceipt'", TextView.class);
    view2131689606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tv_payway = Utils.findRequiredViewAsType(source, R.id.tv_payway, "field 'tv_payway'", TextView.class);
    target.tvOrdernumber = Utils.findRequiredViewAsType(source, R.id.tv_ordernumber, "field 'tvOrdernumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.tvShopprice = Utils.findRequiredViewAsType(source, R.id.tv_shopprice, "field 'tvShopprice'", TextView.class);
    target.tvYouhuiprice = Utils.findRequiredViewAsType(source, R.id.tv_youhuiprice, "field 'tvYouhuiprice'", TextView.class);
    target.tvYunshuprice = Utils.findRequiredViewAsType(source, R.id.tv_yunshuprice, "field 'tvYunshuprice'", TextView.class);
    target.tvAllrice = Utils.findRequiredViewAsType(source, R.id.tv_allrice, "field 'tvAllrice'", TextView.class);
    target.tvPayprice = Utils.findRequiredViewAsType(source, R.id.tv_payprice, "field 'tvPayprice'", TextView.class);
    target.edBeizhu = Utils.findRequiredViewAsType(source, R.id.ed_beizhu, "field 'edBeizhu'", TextView.class);
    target.ll_xiaorder = Utils.findRequiredViewAsType(source, R.id.ll_xiaorder, "field 'll_xiaorder'", LinearLayout.class);
    target.ll_orderDe = Utils.findRequiredViewAsType(source, R.id.ll_orderDe, "field 'll_orderDe'", LinearLayout.class);
    target.tvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tvOrderid'", TextView.class);
    target.tvOrderTimeStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_time_status, "field 'tvOrderTimeStatus'", TextView.class);
    // back, look_youhui, look_yunfei, play_chat and play_phone are click-only. The activity has no
    // field for them and sees them only as the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_youhui, "method 'onViewClicked'");
    view2131689628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_yunfei, "method 'onViewClicked'");
    view2131689629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_chat, "method 'onViewClicked'");
    view2131689631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_phone, "method 'onViewClicked'");
    view2131689632 = view;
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

    // Fields are cleared first, so any use of them by the activity after unbind() becomes a
    // NullPointerException rather than a touch on a torn-down layout.
    target.toolbarTitle = null;
    target.id_tv_loadingmsg = null;
    target.iv_loading = null;
    target.load_pop = null;
    target.llLayout = null;
    target.tvOrderstatus = null;
    target.order_status = null;
    target.btnReceipt = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tv_payway = null;
    target.tvOrdernumber = null;
    target.tvTime = null;
    target.mEasyRecylerView = null;
    target.tvShopprice = null;
    target.tvYouhuiprice = null;
    target.tvYunshuprice = null;
    target.tvAllrice = null;
    target.tvPayprice = null;
    target.edBeizhu = null;
    target.ll_xiaorder = null;
    target.ll_orderDe = null;
    target.tvOrderid = null;
    target.tvOrderTimeStatus = null;

    // Each kept click view has its listener removed before its field is nulled. In the other
    // order, the reference needed to detach the listener would already be gone.
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689606.setOnClickListener(null);
    view2131689606 = null;
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689628.setOnClickListener(null);
    view2131689628 = null;
    view2131689629.setOnClickListener(null);
    view2131689629 = null;
    view2131689631.setOnClickListener(null);
    view2131689631 = null;
    view2131689632.setOnClickListener(null);
    view2131689632 = null;

    // Dropping target last makes the null check at the top reject any further unbind().
    this.target = null;
  }
}
