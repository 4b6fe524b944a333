/*
 * Binds FeedbacFeedbackActivity's title, list, submit button, input and counter. Taps on the
 * submit button and the back button go to onViewClicked with the tapped view. btn_submit is both a
 * field and a click source, so the constructor finds it once and uses that one view for both.
 * unbind() clears the five fields and then the two listeners before dropping target.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.myutils.widght.ContainsEmojiEditText;

/**
 * Binds FeedbacFeedbackActivity's views and click handlers;
 * unbind() undoes this and may run only once.
 */
public class FeedbacFeedbackActivity_ViewBinding<T extends FeedbacFeedbackActivity> implements Unbinder {
  protected T target;

  private View view2131689677;

  private View view2131689700;

  @UiThread
  public FeedbacFeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", EasyRecylerView.class);
    // castView checks that the found view is a TextView before it goes into btn_submit, while the
    // uncast view is kept for the listener and for unbind().
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    view2131689677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups come after the submit wiring, and the order has no effect, since every lookup
    // reads the same inflated source.
    target.edInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'edInput'", ContainsEmojiEditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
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

    target.toolbarTitle = null;
    target.mEasyRecylerView = null;
    target.btn_submit = null;
    target.edInput = null;
    target.tvCount = null;

    // view2131689677 is the same object as target.btn_submit; nulling that field above leaves its
    // listener in place, hence this separate step.
    view2131689677.setOnClickListener(null);
    view2131689677 = null;
    view2131689700.setOnClickListener(null);
    view2131689700 = null;

    this.target = null;
  }
}
