/*
 * Wires UpPassWordActivity's old-password input, its two new-password inputs and its toolbar
 * title. Taps on Reset_password and back go through debounced listeners to
 * target.onViewClicked(View). The constructor needs source to contain all six ids, and the first
 * missing one stops binding with an exception. unbind() clears the four fields, detaches both
 * listeners and drops target, after which the target field is null.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds UpPassWordActivity's views and click handlers; unbind() undoes this and may run only once.
 */
public class UpPassWordActivity_ViewBinding<T extends UpPassWordActivity> implements Unbinder {
  protected T target;

  private View view2131689690;

  private View view2131689700;

  @UiThread
  public UpPassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The two new-password inputs are separate fields; this binding does not compare their
    // contents.
    target.inputOldpassword = Utils.findRequiredViewAsType(source, R.id.input_oldpassword, "field 'inputOldpassword'", EditText.class);
    target.inputNewspassword1 = Utils.findRequiredViewAsType(source, R.id.input_newspassword1, "field 'inputNewspassword1'", EditText.class);
    target.inputNewspassword2 = Utils.findRequiredViewAsType(source, R.id.input_newspassword2, "field 'inputNewspassword2'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Reset_password and back share one handler. A second tap on Reset_password that arrives
    // before the debounce resets is ignored, so one quick double tap fires the reset once.
    view = Utils.findRequiredView(source, R.id.Reset_password, "method 'onViewClicked'");
    view2131689690 = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputOldpassword = null;
    target.inputNewspassword1 = null;
    target.inputNewspassword2 = null;
    target.toolbarTitle = null;

    view2131689690.setOnClickListener(null);
    view2131689690 = null;
    view2131689700.setOnClickListener(null);
    view2131689700 = null;

    this.target = null;
  }
}
