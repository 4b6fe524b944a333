/*
 * Looks up three display views of a MeFragment in its inflated root and stores them in the
 * fragment's fields. It then wires seven clickable views so that each tap reaches the fragment's
 * onViewClicked with the tapped view. The taps go through ButterKnife's DebouncingOnClickListener,
 * which swallows taps that arrive in quick succession. Each clickable view is also kept in a
 * private field, so that unbind can later remove its listener, clear the fragment's fields and
 * drop the target.
 */
package com.obveren.kuaichu.views.fragments;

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
 * Binds MeFragment's views and click handlers; unbind() undoes this and may run only once.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each of these seven view fields holds one clickable view found in the constructor, and is kept
   * only so that unbind can clear that view's click listener.
   */
  private View view2131689603;

  private View view2131689615;

  private View view2131689619;

  private View view2131689620;

  private View view2131689613;

  private View view2131689616;

  private View view2131689617;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found once, stored in its field, then given a
    // listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", StrokeCircularImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // All seven listeners call the same onViewClicked with the tapped view, so the fragment must
    // tell the taps apart by the view itself.
    view = Utils.findRequiredView(source, R.id.btn_me, "method 'onViewClicked'");
    view2131689603 = view;
    // The target parameter is final so that the anonymous listener can call back into it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Collection, "method 'onViewClicked'");
    view2131689615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Receiving_address, "method 'onViewClicked'");
    view2131689619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Recently_browse, "method 'onViewClicked'");
    view2131689620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    view2131689613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Feedback_feedback, "method 'onViewClicked'");
    view2131689616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help_center, "method 'onViewClicked'");
    view2131689617 = view;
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
    // this.target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields leaves the fragment holding no references to the bound views.
    target.ivPortrait = null;
    target.tvUsername = null;
    target.tvPhone = null;

    // Each listener holds the target, so it is detached before its field is cleared; otherwise the
    // view would keep the fragment reachable.
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
    view2131689615.setOnClickListener(null);
    view2131689615 = null;
    view2131689619.setOnClickListener(null);
    view2131689619 = null;
    view2131689620.setOnClickListener(null);
    view2131689620 = null;
    view2131689613.setOnClickListener(null);
    view2131689613 = null;
    view2131689616.setOnClickListener(null);
    view2131689616 = null;
    view2131689617.setOnClickListener(null);
    view2131689617 = null;

    // Set last, after every view is released, so that a repeated call fails at the check above.
    this.target = null;
  }
}
