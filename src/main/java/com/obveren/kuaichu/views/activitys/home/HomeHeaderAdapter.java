/*
 * Backs a RecyclerView of goods categories, binding each GoodCategoryBean's picture (through Glide
 * into a circular image view) and its name. Rows are appended by addData and removed by clear. A
 * tap on a row passes its adapter position to the listener, and the host can turn that position
 * into a category id with getListId.
 */
package com.obveren.kuaichu.views.activitys.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.home.IndexDataResult;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.widght.StrokeCircularImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderAdapter extends RecyclerView.Adapter<HomeHeaderAdapter.HomeHeaderHolder> {
    private Context context;
    private List<IndexDataResult.DataBean.GoodCategoryBean> list;
    /**
     * Called without a null check on every row tap, so it must be set before rows can be clicked.
     */
    private OnClickListener onItemClickListener;

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Returns getGcId of the row at position. The click reports the unshifted adapter position, so
     * it can be passed here directly. An out-of-range position throws IndexOutOfBoundsException.
     */
    public int getListId(int position){
        IndexDataResult.DataBean.GoodCategoryBean dataBean = list.get(position);
        return dataBean.getGcId();
    }
    public HomeHeaderAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends to the existing rows rather than replacing them, so call clear first for a fresh
     * load.
     */
    public void addData(List<IndexDataResult.DataBean.GoodCategoryBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeHeaderAdapter.HomeHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homeheader, parent, false);
        return new HomeHeaderAdapter.HomeHeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeHeaderAdapter.HomeHeaderHolder holder, int position) {
        IndexDataResult.DataBean.GoodCategoryBean dataBean = list.get(position);
        Glide.with(context).load(dataBean.getPic()).into(holder.iv_shopimg);
        holder.tv_shopname.setText(dataBean.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HomeHeaderHolder extends RecyclerView.ViewHolder {
        StrokeCircularImageView iv_shopimg;
        TextView tv_shopname;
        LinearLayout ll_item;

        public HomeHeaderHolder(View itemView) {
            super(itemView);
            iv_shopimg = (StrokeCircularImageView) itemView.findViewById(R.id.iv_shopimg);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            ll_item=(LinearLayout) itemView.findViewById(R.id.ll_item);
            // The whole row container takes the tap. getAdapterPosition is read at click time, so
            // a recycled holder reports its current row.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
