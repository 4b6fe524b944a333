/*
 * Binds ShopInfoActivity's fields to views in its layout and routes the clicks of eight buttons to
 * the activity's onViewClicked. The constructor finds every required view through Utils, which
 * throws when an id is missing or the view has another type, and keeps each clickable view in its
 * own field so unbind can detach its listener. All clicks pass through DebouncingOnClickListener
 * rather than plain listeners. unbind nulls every bound field and listener and then the target, so
 * calling it a second time throws IllegalStateException.
 */
package com.obveren.kuaichu.views.activitys.shop;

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

import com.youth.banner.Banner;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.widght.LineBreakLayout2;

public class ShopInfoActivity_ViewBinding<T extends ShopInfoActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null at the end of unbind, which is what the guard in unbind
   * tests.
   */
  protected T target;

  /**
   * Each of these view fields holds one clickable view only so that unbind can remove its listener
   * and drop it.
   */
  private View view2131689808;

  private View view2131689763;

  private View view2131689765;

  private View view2131689700;

  private View view2131689806;

  private View view2131689807;

  private View view2131689809;

  private View view2131689810;

  @UiThread
  public ShopInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup in turn before being saved in its own field.
    View view;
    // Each typed lookup throws if the id is absent from the layout or the view is not of the given
    // class, so the layout must contain every one of these views.
    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.mRollPagerView, "field 'mRollPagerView'", Banner.class);
    target.tvVpCount = Utils.findRequiredViewAsType(source, R.id.tv_vp_count, "field 'tvVpCount'", TextView.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvShopyouhui = Utils.findRequiredViewAsType(source, R.id.tv_shopyouhui, "field 'tvShopyouhui'", TextView.class);
    target.tvShopprice = Utils.findRequiredViewAsType(source, R.id.tv_shopprice, "field 'tvShopprice'", TextView.class);
    target.tvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'tvYunfei'", TextView.class);
    target.tvXiaoliang = Utils.findRequiredViewAsType(source, R.id.tv_xiaoliang, "field 'tvXiaoliang'", TextView.class);
    target.tvShoucang = Utils.findRequiredViewAsType(source, R.id.tv_shoucang, "field 'tvShoucang'", TextView.class);
    target.tvShoppinpai = Utils.findRequiredViewAsType(source, R.id.tv_shoppinpai, "field 'tvShoppinpai'", TextView.class);
    target.tvShopaddress = Utils.findRequiredViewAsType(source, R.id.tv_shopaddress, "field 'tvShopaddress'", TextView.class);
    target.labes = Utils.findRequiredViewAsType(source, R.id.labes, "field 'labes'", LineBreakLayout2.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvShopkucunNum = Utils.findRequiredViewAsType(source, R.id.tv_shopkucun_num, "field 'tvShopkucunNum'", TextView.class);
    target.llGuige = Utils.findRequiredViewAsType(source, R.id.ll_guige, "field 'llGuige'", LinearLayout.class);
    target.ivShopimg = Utils.findRequiredViewAsType(source, R.id.iv_shopimg, "field 'ivShopimg'", ImageView.class);
    target.tvDianpuName = Utils.findRequiredViewAsType(source, R.id.tv_dianpu_Name, "field 'tvDianpuName'", TextView.class);
    target.tvDianpuaddress = Utils.findRequiredViewAsType(source, R.id.tv_dianpuaddress, "field 'tvDianpuaddress'", TextView.class);
    target.tvPianpuTel = Utils.findRequiredViewAsType(source, R.id.tv_pianpu_Tel, "field 'tvPianpuTel'", TextView.class);
    target.tvGouwucheNum = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_num, "field 'tvGouwucheNum'", TextView.class);
    // btn_shoucang is both a field on the activity and a click source, so it is fetched as a plain
    // view first and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.btn_shoucang, "field 'btnShoucang' and method 'onViewClicked'");
    target.btnShoucang = Utils.castView(view, R.id.btn_shoucang, "field 'btnShoucang'", ImageView.class);
    view2131689808 = view;
    // Every click handler forwards the clicked view to the same onViewClicked, so that method has
    // to tell the buttons apart from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_istore = Utils.findRequiredViewAsType(source, R.id.tv_istore, "field 'tv_istore'", TextView.class);
    target.add_shopimg = Utils.findRequiredViewAsType(source, R.id.add_shopimg, "field 'add_shopimg'", LinearLayout.class);
    target.isVguige = Utils.findRequiredViewAsType(source, R.id.is_vguige, "field 'isVguige'", LinearLayout.class);
    target.isstore = Utils.findRequiredViewAsType(source, R.id.isstore, "field 'isstore'", TextView.class);
    target.select_ll = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'select_ll'", LinearLayout.class);
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    // The remaining seven clickable views are only wired for clicks and are not assigned to
    // activity fields.
    view = Utils.findRequiredView(source, R.id.btn_jian, "method 'onViewClicked'");
    view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jia, "method 'onViewClicked'");
    view2131689765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lianxikefu, "method 'onViewClicked'");
    view2131689806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gouwuche, "method 'onViewClicked'");
    view2131689807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addshopcate, "method 'onViewClicked'");
    view2131689809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    view2131689810 = view;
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
    // target is cleared at the end of unbind, so this guard stops a second unbind from nulling
    // fields on nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's references lets the views be collected once the activity lets go of
    // its layout.
    target.mRollPagerView = null;
    target.tvVpCount = null;
    target.tvShopname = null;
    target.tvShopyouhui = null;
    target.tvShopprice = null;
    target.tvYunfei = null;
    target.tvXiaoliang = null;
    target.tvShoucang = null;
    target.tvShoppinpai = null;
    target.tvShopaddress = null;
    target.labes = null;
    target.tvCount = null;
    target.tvShopkucunNum = null;
    target.llGuige = null;
    target.ivShopimg = null;
    target.tvDianpuName = null;
    target.tvDianpuaddress = null;
    target.tvPianpuTel = null;
    target.tvGouwucheNum = null;
    target.btnShoucang = null;
    target.tv_istore = null;
    target.add_shopimg = null;
    target.isVguige = null;
    target.isstore = null;
    target.select_ll = null;
    target.tv_danwei = null;
    target.rl_banner = null;

    // Listeners are removed before the fields are dropped, so the views no longer hold callbacks
    // into the activity.
    view2131689808.setOnClickListener(null);
    view2131689808 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;
    view2131689765.setOnClickListener(null);
    view2131689765 = null;
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;
    view2131689807.setOnClickListener(null);
    view2131689807 = null;
    view2131689809.setOnClickListener(null);
    view2131689809 = null;
    view2131689810.setOnClickListener(null);
    view2131689810 = null;

    // Cleared last so any later unbind call hits the guard above.
    this.target = null;
  }
}
