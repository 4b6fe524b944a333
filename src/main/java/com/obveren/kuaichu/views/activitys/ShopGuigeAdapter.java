/*
 * RecyclerView adapter that lists a product's standard options as tappable text items, with the
 * selected ones highlighted. The adapter owns its list: callers append with addData, empty it with
 * clear, move the selection with setSelect, or replace one item with setOnlyData, and each of
 * these ends with a full notifyDataSetChanged. A tap passes the item's adapter position to the
 * caller's OnClickListener, which decides what to select.
 */
package com.obveren.kuaichu.views.activitys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.shop.ViewGoodInfoAppResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopGuigeAdapter extends RecyclerView.Adapter<ShopGuigeAdapter.ShopGuigeHolder> {

    /**
     * Owned by the adapter and starts empty; getList returns this same list, so changes made
     * through it show at the next notify.
     */
    private List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> list;

    private Context context;

    private OnClickListener onClickListener;

    public List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> getList() {
        return list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ShopGuigeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends to the current items and does not replace them.
     */
    public void addData(List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every item, then sets it at position, leaving exactly one item selected;
     * for example selecting 2 in a 4-item list leaves 0, 1 and 3 false and 2 true. An out-of-range
     * position throws after the flags are already cleared.
     */
    public void setSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = list.get(i);
            bean.setSelect(false);
            list.set(i, bean);
        }
        ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = list.get(position);
        bean.setSelect(true);
        list.set(position, bean);
        notifyDataSetChanged();
    }

    public void setOnlyData(ViewGoodInfoAppResult.DataBean.GoodStandardBean bean, int position) {
        list.set(position, bean);
        notifyDataSetChanged();
    }

    @Override
    public ShopGuigeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopguige, null);
        return new ShopGuigeHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopGuigeHolder holder, int position) {
        ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = list.get(position);
        // Each branch sets both the background and the text colour, so a recycled holder never
        // keeps the look of the item it showed before.
        if (bean.isSelect()) {
            holder.tvContent.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.lvse));
        } else {
            holder.tvContent.setBackground(context.getResources().getDrawable(R.drawable.background_black));
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        holder.tvContent.setText(bean.getStandardName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopGuigeHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public ShopGuigeHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap or this throws NullPointerException;
                    // during layout changes the position passed may be RecyclerView.NO_POSITION
                    // (-1).
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
