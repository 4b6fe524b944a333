/*
 * Connects AuthenticationActivity's annotated fields to views found under a source view and sends
 * btn_submit clicks to its onClick; unbind undoes both. The constructor looks up each view by id
 * and throws if a required view is missing or has the wrong type. unbind nulls the fields,
 * detaches the click listener and clears target, so each instance can be unbound only once.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

public class AuthenticationActivity_ViewBinding<T extends AuthenticationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it set on the submit view.
   */
  private View view2131689677;

  @UiThread
  public AuthenticationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edIdNumber = Utils.findRequiredViewAsType(source, R.id.ed_id_number, "field 'edIdNumber'", EditText.class);
    target.edContactMode = Utils.findRequiredViewAsType(source, R.id.ed_contact_mode, "field 'edContactMode'", EditText.class);
    target.edCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ed_company_address, "field 'edCompanyAddress'", EditText.class);
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'edCompanyName'", EditText.class);
    target.edQuarters = Utils.findRequiredViewAsType(source, R.id.ed_quarters, "field 'edQuarters'", EditText.class);
    target.edPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ed_personal_info, "field 'edPersonalInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131689677 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edName = null;
    target.edIdNumber = null;
    target.edContactMode = null;
    target.edCompanyAddress = null;
    target.edCompanyName = null;
    target.edQuarters = null;
    target.edPersonalInfo = null;

    // Removing the listener drops the view's reference, through the anonymous class, to the
    // activity.
    view2131689677.setOnClickListener(null);
    view2131689677 = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
