/*
 * Stand-in for com.hellosliu.easyrecyclerview.EasyRecylerView (sic; EasyRecyclerView library): a
 * support RecyclerView that can show one header view as a leading row. With a header, the adapter is
 * wrapped so the header takes position 0 and the adapter's item i shows at position i + 1 (its
 * holders' getAdapterPosition() is shifted by one); without one the adapter is used as it is.
 */
package com.hellosliu.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class EasyRecylerView extends RecyclerView {

    private View headerView;
    private Adapter innerAdapter;
    private HeaderAdapter headerAdapter;

    public EasyRecylerView(Context context) {
        super(context);
    }

    public EasyRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the view as the first row, above the adapter's items. */
    public void addHeaderView(View view) {
        headerView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (innerAdapter != null) {
            setAdapter(innerAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (headerAdapter != null) {
            headerAdapter.release();
            headerAdapter = null;
        }
        innerAdapter = adapter;
        if (headerView != null && adapter != null) {
            headerAdapter = new HeaderAdapter(adapter);
            super.setAdapter(headerAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE + 7;
        private final Adapter<ViewHolder> inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                return new ViewHolder(headerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }
    }
}
