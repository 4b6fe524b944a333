/*
 * Binds EditUserNameActivity's ContainsEmojiEditText input and title. Taps on the back button and
 * on tv_sure go to one onClick method that receives the tapped view. Both clickable views are kept
 * in fields so unbind() can remove their listeners after clearing the two view fields.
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
import com.obveren.myutils.widght.ContainsEmojiEditText;

/**
 * Binds EditUserNameActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class EditUserNameActivity_ViewBinding<T extends EditUserNameActivity> implements Unbinder {
  protected T target;

  private View view2131689700;

  private View view2131689633;

  @UiThread
  public EditUserNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_new_phone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'et_new_phone'", ContainsEmojiEditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_sure is looked up only as a View; any view can take a click listener, so no button type
    // is checked here.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view2131689633 = view;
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
    // The first unbind() nulls target, so a second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_new_phone = null;
    target.toolbarTitle = null;

    // Clearing the listeners matters because each one holds target; dropping only the field
    // reference would leave the view still calling into the activity.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;

    this.target = null;
  }
}
