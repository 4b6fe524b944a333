/*
 * Shows category names as selectable rows in a RecyclerView, each row highlighted or not according
 * to its bean's select flag. The adapter owns its list: addData appends to it, clear empties it,
 * and getList returns that same list. setSelect clears every flag and then sets one, and rebinding
 * paints the flagged row white with lvse text and the others activityBG with grey text. A tap on a
 * row's title passes the holder's adapter position to the caller's OnClickListener.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.home.ListAllGoodCategoryResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopSecondLeftAdapter extends RecyclerView.Adapter<ShopSecondLeftAdapter.ShopSecondLeftHolder> {

    private Context context;
    /**
     * Called from the holder's click handler with no null check, so it must be set before any row
     * can be tapped.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Changes made through the list that getList returns do not call notifyDataSetChanged, so the
     * caller has to refresh the adapter after them.
     */
    private List<ListAllGoodCategoryResult.DataBean> list;

    public List<ListAllGoodCategoryResult.DataBean> getList() {
        return list;
    }

    public ShopSecondLeftAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();

    }

    /**
     * Appends to what is already there, so call clear first to replace the contents; the whole
     * list is then rebound.
     */
    public void addData(List<ListAllGoodCategoryResult.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();


    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }


    /**
     * Every flag is cleared first, so after this call only the entry at position is selected; a
     * position outside 0..size-1 throws IndexOutOfBoundsException after the flags have already
     * been cleared.
     */
    public void setSelect(int position) {

        for (int i = 0; i < list.size(); i++) {
            ListAllGoodCategoryResult.DataBean bean = list.get(i);
            bean.setSelect(false);
            list.set(i, bean);
        }

        ListAllGoodCategoryResult.DataBean bean = list.get(position);
        bean.setSelect(true);
        list.set(position, bean);
        notifyDataSetChanged();
    }

    @Override
    public ShopSecondLeftAdapter.ShopSecondLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopsecondleft, parent, false);
        return new ShopSecondLeftHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopSecondLeftAdapter.ShopSecondLeftHolder holder, int position) {

        ListAllGoodCategoryResult.DataBean bean = list.get(position);

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // highlight of the row it showed before.
        if (bean.isSelect()) {
            holder.tv_title.setBackground(context.getResources().getDrawable(R.color.white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.lvse));
        } else {
            holder.tv_title.setBackground(context.getResources().getDrawable(R.color.activityBG));
            holder.tv_title.setTextColor(Color.parseColor("#535353"));

        }
        holder.tv_title.setText(bean.getName());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopSecondLeftHolder extends RecyclerView.ViewHolder {

        TextView tv_title;

        public ShopSecondLeftHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, which reflects inserts and removals made
                    // after binding.
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
