/*
 * Binds the view with id mEasyRecylerView to the fragment's field. unbind clears both the field
 * and the target, so a second call to unbind throws IllegalStateException.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragmentNew3_ViewBinding<T extends OrderListFragmentNew3> implements Unbinder {
    protected T target;

    @UiThread
    public OrderListFragmentNew3_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type; the message names the field.
        target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEasyRecylerView = null;

        this.target = null;
    }
}
