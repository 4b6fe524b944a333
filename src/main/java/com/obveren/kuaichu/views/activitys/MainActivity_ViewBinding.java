/*
 * Looks up MainActivity's tab bar and count label by id and stores them in its fields. It keeps
 * the activity in target so that unbind() can later null those same fields.
 */
package com.obveren.kuaichu.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.kuaichu.R;

/**
 * Binds MainActivity's views; unbind() undoes this and may run only once.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", CommonTabLayout.class);
    target.tv_gouwuche_num = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_num, "field 'tv_gouwuche_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also acts as the bound flag, so a repeat unbind() is reported here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.tv_gouwuche_num = null;

    this.target = null;
  }
}
