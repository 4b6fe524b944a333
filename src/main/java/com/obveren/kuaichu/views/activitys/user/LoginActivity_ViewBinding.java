/*
 * Wires LoginActivity to its layout: a back icon, the title, a register button, phone and password
 * inputs, and their two container rows. Three views, btn_register, Forget_password and login, each
 * get a debounced listener that calls target.onClick(View) with the tapped view. One handler
 * therefore serves all three and must branch on its argument. unbind() clears the fields and
 * listeners in the same groups and then drops target.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds LoginActivity's views and click handlers; unbind() undoes this and may run only once.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131689607;

  private View view2131689612;

  private View view2131689627;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // iv_back is bound only as a field; this binding gives it no click listener.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // btn_register is found once and used twice: cast into the target field, and kept in
    // view2131689607 for its listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", TextView.class);
    view2131689607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.llInoutPassword = Utils.findRequiredViewAsType(source, R.id.ll_inout_password, "field 'llInoutPassword'", LinearLayout.class);
    // Forget_password and login are click-only views; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.Forget_password, "method 'onClick'");
    view2131689612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view2131689627 = view;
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

    // With these fields nulled, a late callback that reads phonenumber or password after unbind()
    // gets a NullPointerException, not old input.
    target.iv_back = null;
    target.toolbar_title = null;
    target.btn_register = null;
    target.phonenumber = null;
    target.password = null;
    target.llInputPhone = null;
    target.llInoutPassword = null;

    // After these three calls, none of the views references the activity through a listener.
    view2131689607.setOnClickListener(null);
    view2131689607 = null;
    view2131689612.setOnClickListener(null);
    view2131689612 = null;
    view2131689627.setOnClickListener(null);
    view2131689627 = null;

    this.target = null;
  }
}
