/*
 * Wires RegisterActivity to its layout: phone, code, password and invitation inputs, a disclaimer
 * text, the title, a select icon and four clickable views. btn_Sendyzcode, back, btn_register and
 * btn_xieyi each forward taps through a debounced listener to target.onViewClicked(View), which
 * must branch on the view it receives. btn_Sendyzcode alone is both a target field and a click
 * source. unbind() nulls all eight fields, detaches the four listeners and drops target.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds RegisterActivity's views and click handlers; unbind() undoes this and may run only once.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View view2131689608;

  private View view2131689700;

  private View view2131689607;

  private View view2131689611;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", EditText.class);
    // The description string names both uses, so a missing btn_Sendyzcode view reports the field
    // and the method in its error.
    view = Utils.findRequiredView(source, R.id.btn_Sendyzcode, "field 'btnSendyzcode' and method 'onViewClicked'");
    target.btnSendyzcode = Utils.castView(view, R.id.btn_Sendyzcode, "field 'btnSendyzcode'", TextView.class);
    view2131689608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edyzcode = Utils.findRequiredViewAsType(source, R.id.edyzcode, "field 'edyzcode'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.tvDisclaimeRstatement = Utils.findRequiredViewAsType(source, R.id.tv_disclaime_rstatement, "field 'tvDisclaimeRstatement'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.yaoqingnumber = Utils.findRequiredViewAsType(source, R.id.yaoqingnumber, "field 'yaoqingnumber'", EditText.class);
    // ivSelect is a field only. It gets no listener here, so this binding does not route taps on
    // it to onViewClicked.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view2131689607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_xieyi is click-only; the activity sees it only as the View argument of onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_xieyi, "method 'onViewClicked'");
    view2131689611 = view;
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

    // All eight target fields are nulled, including btnSendyzcode, whose view also has its
    // listener cleared below.
    target.phonenumber = null;
    target.btnSendyzcode = null;
    target.edyzcode = null;
    target.password = null;
    target.tvDisclaimeRstatement = null;
    target.toolbar_title = null;
    target.yaoqingnumber = null;
    target.ivSelect = null;

    // Four listeners come off, one per kept view, matching the four set in the constructor.
    view2131689608.setOnClickListener(null);
    view2131689608 = null;
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689607.setOnClickListener(null);
    view2131689607 = null;
    view2131689611.setOnClickListener(null);
    view2131689611 = null;

    this.target = null;
  }
}
