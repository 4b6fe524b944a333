/*
 * Copies the views of a password-reset layout into fields of a FindPasswordActivity and routes
 * clicks on the send-code and reset controls to its onClick. The constructor does every lookup
 * against the given source view. unbind() undoes this by nulling the eight fields, detaching both
 * listeners and dropping the target. So the constructor must run first, and unbind() may run only
 * once.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  /**
   * Held so unbind() can clear the target's fields; null here means the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * The two views that got listeners are kept so unbind() can detach them.
   */
  private View view2131689697;

  private View view2131689690;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.inputVerificationcode = Utils.findRequiredViewAsType(source, R.id.input_Verificationcode, "field 'inputVerificationcode'", EditText.class);
    target.inputNewspassword = Utils.findRequiredViewAsType(source, R.id.input_newspassword, "field 'inputNewspassword'", EditText.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.send_Verificationcode, "field 'sendVerificationcode' and method 'onClick'");
    target.sendVerificationcode = Utils.castView(view, R.id.send_Verificationcode, "field 'sendVerificationcode'", TextView.class);
    view2131689697 = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.llInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_input_verify_code, "field 'llInputVerifyCode'", LinearLayout.class);
    target.llInoutPassword = Utils.findRequiredViewAsType(source, R.id.ll_inout_password, "field 'llInoutPassword'", LinearLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Reset_password gets a listener but no field on the target.
    view = Utils.findRequiredView(source, R.id.Reset_password, "method 'onClick'");
    view2131689690 = view;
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

    target.inputPhonenumber = null;
    target.inputVerificationcode = null;
    target.inputNewspassword = null;
    target.sendVerificationcode = null;
    target.llInputPhone = null;
    target.llInputVerifyCode = null;
    target.llInoutPassword = null;
    target.toolbar_title = null;

    view2131689697.setOnClickListener(null);
    view2131689697 = null;
    view2131689690.setOnClickListener(null);
    view2131689690 = null;

    this.target = null;
  }
}
