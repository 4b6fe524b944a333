/*
 * Wires ConversationActivity's toolbar title text view and its back view from a source view. The
 * constructor fills target.toolbarTitle and attaches a debounced listener to the back view that
 * calls target.onClick() with no argument. unbind() clears the field, detaches that listener and
 * drops target, so a second unbind() throws.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;

/**
 * Binds ConversationActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class ConversationActivity_ViewBinding<T extends ConversationActivity> implements Unbinder {
  protected T target;

  private View view2131689700;

  @UiThread
  public ConversationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689700 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;

    // The listener captures target, so removing it stops the back view from keeping the activity
    // reachable.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;

    this.target = null;
  }
}
