/*
 * Shows an order's items in a RecyclerView, one item_shoplist row each, with picture, name,
 * standard name, count and a price in two decimals. Callers fill the list with addData and clear,
 * and each call redraws the whole list. setType decides which text fields the rows show.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.order.OrderDetailsResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopListHolder>{
    private Context context;
    private List<OrderDetailsResult.DataBean.List1Bean> list;
    /**
     * With type 0, every field is shown. Any other value hides the count, and type 2 also makes
     * the standard text invisible while keeping its space. type is read only when a row is bound,
     * so a change shows only on rows bound afterwards.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnClickListener onItemClickListener;

    public ShopListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * addData appends rather than replaces, so call clear first to show a different order. Passing
     * a null list throws from addAll.
     */
    public void addData(List<OrderDetailsResult.DataBean.List1Bean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoplist,parent,false);
        return new ShopListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopListHolder holder, int position) {
        // GONE removes the count from the layout. INVISIBLE for type 2 hides the standard text but
        // leaves the room it takes.
        if(type!=0){
            holder.tvShopNum.setVisibility(View.GONE);
            if(type==2){
                holder.tvShopguige.setVisibility(View.INVISIBLE);
            }
        }
        OrderDetailsResult.DataBean.List1Bean bean = list.get(position);
        // The load is asynchronous, so the bitmap arrives after binding. Loading into the row's
        // view clears its picture and cancels the load the recycled row started before.
        Glide.with(context)
                .load(bean.getSimplePic())
                .asBitmap()
                .into(holder.ivShopimg);
        holder.tvShopname.setText(bean.getGoodName());
        // The count is shown after an x, so a count of 3 reads x3.
        holder.tvShopNum.setText("x"+bean.getCount());
        holder.tvShopguige.setText(bean.getStandardName());
        // The pattern #0.00 always gives two decimals and at least one whole-number digit, so a
        // price of 5 reads ￥5.00 and 0.5 reads ￥0.50.
        holder.tvShopprice.setText("￥"+new DecimalFormat("#0.00").format(bean.getPrice()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder looks up the row's views once, when the row is created, so each later bind at a
     * recycled position reuses them without searching again.
     */
    class ShopListHolder extends RecyclerView.ViewHolder {
        ImageView ivShopimg;
        TextView tvShopname;
        TextView tvShopguige;
        TextView tvShopprice;
        TextView tvShopNum;
        LinearLayout llItem;
        public ShopListHolder(View itemView) {
            super(itemView);
            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopguige = (TextView) itemView.findViewById(R.id.tv_shopguige);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvShopNum = (TextView) itemView.findViewById(R.id.tv_shopNum);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
