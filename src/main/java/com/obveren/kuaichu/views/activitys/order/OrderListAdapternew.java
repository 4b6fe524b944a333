/*
 * Shows orders grouped by store, one row each with the store name, a nested list of the order's
 * goods, the paid amount, the goods count and a status-dependent action button. addData and clear
 * change one shared ArrayList and rebind every row. The index accessors here take the plain list
 * index, while row and button taps report the adapter position minus one. Each bind builds a new
 * OrderShopListAdapter for the order's goods and passes it the order id.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.order.LookOrderResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapternew extends RecyclerView.Adapter<OrderListAdapternew.OrderListHolder> {
    private Context context;
    /**
     * Orders backing the rows. getList returns this same object.
     */
    private List<LookOrderResult.DataBean.ListBeanX>list;
    private OnClickListener onItemClickListener;
    /**
     * Receives the shifted position of a tapped action button. Set it before rows can be tapped,
     * because the holder calls it directly.
     */
    private OnClickListener onButtonClickListener;
    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnButtonClickListener(OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    public void setOrderStatus(int position,int status){
    }
    public List<LookOrderResult.DataBean.ListBeanX> getList(){
        return list;
    }
    /**
     * Takes the plain list index, so 0 is the first order. onBindViewHolder calls it with its own
     * position to hand the row's order id to the nested adapter.
     */
    public int getorderId(int position){
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        return bean.getAOiId();
    }
    /**
     * Takes the plain list index, like getorderId, and returns the status code the binding maps to
     * button text.
     */
    public int getClickStatus(int position){
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        return bean.getOrderStatus();
    }
    public OrderListAdapternew(Context context){
        this.context = context;
        this.list = new ArrayList<>();
    }
    /**
     * Appends after existing orders and rebinds every row. Use clear first to replace a page.
     */
    public void addData(List<LookOrderResult.DataBean.ListBeanX> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }
    @Override
    public OrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_orderlistnew, whose row holds the nested goods list as well as the summary
        // views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderlistnew, parent, false);
        return new OrderListHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderListHolder holder, final int position) {
        // The field is named through this because the local list declared below holds this order's
        // goods, not the orders.
        LookOrderResult.DataBean.ListBeanX bean = this.list.get(position);
        // A new nested adapter is made on every bind. It gets the id of this row's own order,
        // since getorderId takes the same plain index.
        final OrderShopListAdapter adapter = new OrderShopListAdapter(context,getorderId(position));
        // The layout manager and adapter are both replaced on each bind, so a reused holder never
        // keeps the goods of an order it showed before.
        holder.mEasyRecylerView.setLayoutManager(new LinearLayoutManager(context));
        holder.mEasyRecylerView.setAdapter(adapter);
        List<LookOrderResult.DataBean.ListBeanX.ListBean> list = bean.getList();
        adapter.addData(list);
        holder.tv_shopname.setText(""+bean.getStoreName());
        // The "#0.00" pattern gives two decimals and at least one integer digit, for example 12.5
        // becomes "12.50" and 0.3 becomes "0.30". It is prefixed with "Paid: ¥".
        holder.tvPrice.setText("实付：￥"+new DecimalFormat("#0.00").format(bean.getMoney()));
        holder.tvShopcount.setText("共"+bean.getGoodCount()+"件商品");
        // Uses the same button mapping as OrderListAdapter, but there is no separate status label.
        // Codes 0 to 2 are clickable and green-styled, codes 3 to 6 are gray and not clickable,
        // and any other code leaves the button untouched.
        if (bean.getOrderStatus()==0){

            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setText("支付");
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        }else if (bean.getOrderStatus()==1){
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setText("取消订单");
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        }else if (bean.getOrderStatus()==2){
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setText("确认收货");
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        }else if (bean.getOrderStatus()==3){
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已完成");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }else if (bean.getOrderStatus()==4){
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已取消");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }else if (bean.getOrderStatus()==5){
            // For code 5 the text depends on the pay way: pay way 3 shows "cancellation requested"
            // and any other shows "refund requested".
            if (bean.getPayWay()==3){
                holder.btnReceipt.setText("申请取消中");
            }else {
                holder.btnReceipt.setText("申请退款中");
            }

            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }else if (bean.getOrderStatus()==6){
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("支付已取消");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the row's views and attaches both click listeners once per holder.
     */
    class OrderListHolder extends RecyclerView.ViewHolder{
        TextView tv_shopname;
        TextView btnReceipt;
        TextView tvPrice;
        TextView tvShopcount;
        LinearLayout ll_item;
        EasyRecylerView mEasyRecylerView;
        public OrderListHolder(View itemView) {
            super(itemView);
            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            btnReceipt = (TextView) itemView.findViewById(R.id.btn_receipt);
            mEasyRecylerView = (EasyRecylerView) itemView.findViewById(R.id.mEasyRecylerView);
            tvShopcount = (TextView) itemView.findViewById(R.id.tv_shopcount);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position minus one, so the row at adapter position 3
                    // reports 2.
                    onItemClickListener.onClick(getAdapterPosition()-1);
                }
            });
            btnReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button tap uses the same minus-one shift as the row tap.
                    onButtonClickListener.onClick(getAdapterPosition()-1);
                }
            });
        }
    }
}
