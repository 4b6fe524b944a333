/*
 * Connects AccountNumberActivity to its layout: the avatar, name, phone and title views go into
 * the activity's fields. Six clickable views (the avatar, name, phone, password and logout rows
 * plus back) all send taps to onViewClicked with the tapped view. Each clickable view is kept in
 * its own field so unbind() clears exactly the listeners the constructor set. The constructor
 * needs the inflated layout, since every lookup is required and fails when its id is absent.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.widght.StrokeCircularImageView;

/**
 * Binds AccountNumberActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class AccountNumberActivity_ViewBinding<T extends AccountNumberActivity> implements Unbinder {
  protected T target;

  private View view2131689614;

  private View view2131689624;

  private View view2131689618;

  private View view2131689623;

  private View view2131689622;

  private View view2131689700;

  @UiThread
  public AccountNumberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ivAvatar must be a StrokeCircularImageView; the type check in this call fails with "field
    // 'ivAvatar'" in its message when the id belongs to another widget class.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", StrokeCircularImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The listener goes on the row container ll_avatar, so onViewClicked receives the container
    // and must switch on that id, not on the image's.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onViewClicked'");
    view2131689614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_username, "method 'onViewClicked'");
    view2131689624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phonenumber, "method 'onViewClicked'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_updatapassword, "method 'onViewClicked'");
    view2131689623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unlogin, "method 'onViewClicked'");
    view2131689622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back shares the handler with the five rows, so onViewClicked also has to handle the back id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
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
    // target is set in the constructor and nulled at the end of unbind(), so a second call throws
    // here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tv_username = null;
    target.tv_phone = null;
    target.toolbarTitle = null;

    // Each listener is cleared before its field is dropped; the anonymous listeners hold target,
    // so leaving them on live views would keep the activity reachable.
    view2131689614.setOnClickListener(null);
    view2131689614 = null;
    view2131689624.setOnClickListener(null);
    view2131689624 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    view2131689623.setOnClickListener(null);
    view2131689623 = null;
    view2131689622.setOnClickListener(null);
    view2131689622 = null;
    view2131689700.setOnClickListener(null);
    view2131689700 = null;

    this.target = null;
  }
}
