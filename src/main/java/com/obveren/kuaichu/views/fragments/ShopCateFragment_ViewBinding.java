/*
 * Binds a ShopCateFragment's views from its inflated layout, wires their click handlers and undoes
 * both on unbind. The constructor looks each view up by id, casts it to the field's type and
 * assigns it to the target. The four clickable views are also kept in this object's fields so
 * unbind can detach their listeners. unbind nulls every bound field on the target, clears those
 * listeners and may succeed only once per binding.
 */
package com.obveren.kuaichu.views.fragments;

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

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class ShopCateFragment_ViewBinding<T extends ShopCateFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null to mark the binding as cleared.
   */
  protected T target;

  /**
   * Clickable views held only so unbind can remove their listeners; btn_collection and btn_delete
   * have no field on the target and are reachable only through these.
   */
  private View view2131689897;

  private View view2131689781;

  private View view2131689988;

  private View view2131689989;

  @UiThread
  public ShopCateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if source lacks the id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    view2131689897 = view;
    // The debouncing listener drops repeated clicks until the current one has been handled. This
    // button calls the no-argument onViewClicked, while the other three pass the clicked view so
    // the target can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
    target.tvSelectnum = Utils.findRequiredViewAsType(source, R.id.tv_selectnum, "field 'tvSelectnum'", TextView.class);
    target.tvTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_Totalprice, "field 'tvTotalprice'", TextView.class);
    target.tvXiaoziallprice = Utils.findRequiredViewAsType(source, R.id.tv_xiaoziallprice, "field 'tvXiaoziallprice'", TextView.class);
    target.tvXiaoziyouhuiprice = Utils.findRequiredViewAsType(source, R.id.tv_xiaoziyouhuiprice, "field 'tvXiaoziyouhuiprice'", TextView.class);
    target.btnOrderdown = Utils.findRequiredViewAsType(source, R.id.btn_orderdown, "field 'btnOrderdown'", TextView.class);
    target.llstatusOrder = Utils.findRequiredViewAsType(source, R.id.llstatus_order, "field 'llstatusOrder'", LinearLayout.class);
    target.llstatusEdit = Utils.findRequiredViewAsType(source, R.id.llstatus_edit, "field 'llstatusEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'onViewClicked'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.load_pop = Utils.findRequiredViewAsType(source, R.id.load_pop, "field 'load_pop'", RelativeLayout.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.id_tv_loadingmsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'id_tv_loadingmsg'", TextView.class);
    // Bound for its click only; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_collection, "method 'onViewClicked'");
    view2131689988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    view2131689989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of working on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnOk = null;
    target.mEasyRecylerView = null;
    target.tvSelectnum = null;
    target.tvTotalprice = null;
    target.tvXiaoziallprice = null;
    target.tvXiaoziyouhuiprice = null;
    target.btnOrderdown = null;
    target.llstatusOrder = null;
    target.llstatusEdit = null;
    target.iv_select = null;
    target.load_pop = null;
    target.iv_loading = null;
    target.id_tv_loadingmsg = null;

    // Each listener is removed before its stored view is dropped, so the view no longer holds a
    // handler that calls into the target.
    view2131689897.setOnClickListener(null);
    view2131689897 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689988.setOnClickListener(null);
    view2131689988 = null;
    view2131689989.setOnClickListener(null);
    view2131689989 = null;

    // Clearing target is what makes any later unbind throw.
    this.target = null;
  }
}
