/*
 * Binds six views of ShopSecondFragment's layout to the fragment's fields: two list views, a title
 * and a loading overlay with its image and message. No click listeners are set, so unbind only
 * nulls those fields and then the target, and a repeated unbind throws IllegalStateException.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class ShopSecondFragment_ViewBinding<T extends ShopSecondFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopSecondFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class, so the layout must
    // contain all six views.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEasyRecylerViewRight = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerViewRight, "field 'mEasyRecylerViewRight'", PullToRefreshRecyclerView.class);
    target.loadPop = Utils.findRequiredViewAsType(source, R.id.load_pop, "field 'loadPop'", RelativeLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.idTvLoadingmsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'idTvLoadingmsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.tvTitle = null;
    target.mEasyRecylerViewRight = null;
    target.loadPop = null;
    target.ivLoading = null;
    target.idTvLoadingmsg = null;

    // Clearing target makes the next unbind call fail at the already-cleared check.
    this.target = null;
  }
}
