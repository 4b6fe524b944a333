/*
 * Lists the goods of one order in a RecyclerView, showing each item's image, spec, name, price and
 * count. Tapping any row opens OrderDetailsActivity for the order id given to the constructor. The
 * list starts empty; addData appends, clear empties it, and both refresh the whole list.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.order.LookOrderResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderShopListAdapter extends RecyclerView.Adapter<OrderShopListAdapter.OrderShopListHolder> {


    private Context context;
    private List<LookOrderResult.DataBean.ListBeanX.ListBean> list;
    /**
     * One id shared by all rows, so every tap opens this same order.
     */
    private int orderid;

    public OrderShopListAdapter(Context context, int orderid) {
        this.context = context;
        this.orderid = orderid;
        list = new ArrayList<>();
    }
    /**
     * Appends to the adapter's own list instead of replacing it, so callers clear first to avoid
     * duplicates.
     */
    public void addData(List<LookOrderResult.DataBean.ListBeanX.ListBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public OrderShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_shoplist,parent,false);
        return new OrderShopListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OrderShopListHolder holder, int position) {
        LookOrderResult.DataBean.ListBeanX.ListBean listBean = list.get(position);
        // Glide loads the picture asynchronously into the recycled ImageView, replacing whatever
        // the holder showed before.
        Glide.with(context).load(listBean.getSimplePic()).into(holder.ivShopimg);
        // Concatenating with "" shows a null value as the text "null" instead of throwing.
        holder.tvShopguige.setText(""+listBean.getStandardName());
        holder.tvShopname.setText(""+listBean.getGoodName());
        // Price always shows two decimals, so 12.5 becomes "￥12.50" and 3 becomes "￥3.00".
        holder.tvShopprice.setText("￥"+new DecimalFormat("#0.00").format(listBean.getPrice()));
        holder.tvShopNum.setText("x"+listBean.getCount());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class OrderShopListHolder extends RecyclerView.ViewHolder {
        ImageView ivShopimg;
        TextView tvShopname;
        TextView tvShopguige;
        TextView tvShopprice;
        TextView tvShopNum;
        LinearLayout llItem;

        public OrderShopListHolder(View itemView) {
            super(itemView);
            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopguige = (TextView) itemView.findViewById(R.id.tv_shopguige);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            tvShopNum = (TextView) itemView.findViewById(R.id.tv_shopNum);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // The listener is set once per holder rather than on each bind. That works because
            // every row opens the same order id.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("orderid",orderid);
                    context.startActivity(intent);
                }
            });

        }
    }
}
