/*
 * Shows a flat list of orders, one row each with the order code, goods count, amount, creation
 * time and an action button that depends on the order's status. All members share one ArrayList
 * that addData fills. Every mutator calls notifyDataSetChanged, so the whole list is rebound. Taps
 * on the row and on the button are passed on as the holder's adapter position to listeners set
 * from outside. setOrderStatus, remove, getClickStatus and getorderId expect a position one higher
 * than the list index.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.order.LookOrderResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListHolder> {
    private Context context;
    /**
     * Backing list for every row. It is created once in the constructor, and getList hands out
     * this same object, so outside changes show only after the next notify call.
     */
    private List<LookOrderResult.DataBean.ListBeanX>list;
    private OnClickListener onItemClickListener;
    /**
     * Receives the adapter position of a tapped action button. Set it before rows can be tapped,
     * because the holder calls it directly.
     */
    private OnClickListener onButtonClickListener;
    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnButtonClickListener(OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    /**
     * The position is one above the list index, so setOrderStatus(1, 3) changes element 0. The
     * bean is changed, written back at the same index, and then every row is rebound so the new
     * status label and button appear.
     */
    public void setOrderStatus(int position,int status){
        LookOrderResult.DataBean.ListBeanX bean = list.get(position - 1);
        bean.setOrderStatus(status);
        list.set(position-1,bean);
        notifyDataSetChanged();
    }

    /**
     * Uses the same offset: remove(1) drops the first order. Every row is rebound rather than one
     * removal being animated.
     */
    public void remove(int position){
        list.remove(position - 1);
        notifyDataSetChanged();
    }
    /**
     * Returns the status code of the order at position - 1. onBindViewHolder maps codes 0 to 6 to
     * labels.
     */
    public int getClickStatus(int position){
        LookOrderResult.DataBean.ListBeanX bean = list.get(position - 1);
        return bean.getOrderStatus();
    }
    /**
     * Returns the AOiId of the order at position - 1, using the same one-higher position as the
     * other accessors.
     */
    public int getorderId(int position){
        LookOrderResult.DataBean.ListBeanX bean = list.get(position - 1);
        return bean.getAOiId();
    }
    public List<LookOrderResult.DataBean.ListBeanX> getList(){
        return list;
    }
    public OrderListAdapter(Context context){
        this.context = context;
        this.list = new ArrayList<>();
    }
    /**
     * Appends after the orders already held. Call clear first to replace the contents. addAll
     * copies the elements in, so the argument list itself is not kept.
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
        // attachToRoot is false because the RecyclerView adds the row itself, and parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderlist, parent, false);
        return new OrderListHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderListHolder holder, final int position) {
        // Here position is the plain list index, with no offset.
        LookOrderResult.DataBean.ListBeanX bean = list.get(position);
        holder.tvOrderid.setText(""+bean.getOrderCode());
        holder.tvOrdernumber.setText("共"+bean.getGoodCount()+"件");
        holder.tvPrice.setText(bean.getMoney()+"元");
        holder.tvTime.setText(bean.getCreateDate());
        // Codes 0, 1 and 2 (awaiting payment, awaiting shipment, awaiting delivery) show Pay,
        // Cancel order or Confirm receipt on a clickable green-styled button. Codes 3 to 6
        // (completed, cancelled, refund requested, payment cancelled) repeat the status on a gray
        // button that is not clickable. Any other code leaves the label and button untouched.
        if (bean.getOrderStatus()==0){
            holder.tvOrderstatus.setText("待支付");
            // Clickable is set back to true because an earlier bind of this reused holder may have
            // turned it off for codes 3 to 6.
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setText("支付");
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        }else if (bean.getOrderStatus()==1){
            holder.tvOrderstatus.setText("待发货");
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setText("取消订单");
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        }else if (bean.getOrderStatus()==2){
            holder.tvOrderstatus.setText("待收货");
            holder.btnReceipt.setClickable(true);
            holder.btnReceipt.setText("确认收货");
            holder.btnReceipt.setTextColor(context.getResources().getColor(R.color.lvse));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
        }else if (bean.getOrderStatus()==3){
            holder.tvOrderstatus.setText("已完成");
            // While not clickable, taps on the button no longer reach its click listener.
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已完成");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }else if (bean.getOrderStatus()==4){
            holder.tvOrderstatus.setText("已取消");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("已取消");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }else if (bean.getOrderStatus()==5){
            holder.tvOrderstatus.setText("申请退款中");
            holder.btnReceipt.setClickable(false);
            holder.btnReceipt.setText("申请退款中");
            holder.btnReceipt.setTextColor(Color.parseColor("#999999"));
            holder.btnReceipt.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbgfalse));
        }else if (bean.getOrderStatus()==6){
            holder.tvOrderstatus.setText("支付已取消");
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
     * Looks up the row's views once when the holder is created. The click listeners are attached
     * here too, not on each bind.
     */
    class OrderListHolder extends RecyclerView.ViewHolder{
        TextView tvOrderid;

        TextView btnReceipt;
        TextView tvPrice;
        TextView tvOrderstatus;
        TextView tvOrdernumber;
        TextView tvTime;
        LinearLayout llItem;
        public OrderListHolder(View itemView) {
            super(itemView);
            tvOrderid = (TextView) itemView.findViewById(R.id.tv_orderid);
            btnReceipt = (TextView) itemView.findViewById(R.id.btn_receipt);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOrderstatus = (TextView) itemView.findViewById(R.id.tv_orderstatus);
            tvOrdernumber = (TextView) itemView.findViewById(R.id.tv_ordernumber);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            btnReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it matches the row's current
                    // place after items shift. It is RecyclerView.NO_POSITION (-1) while the
                    // holder has no position.
                    onButtonClickListener.onClick(getAdapterPosition());
                }
            });
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
