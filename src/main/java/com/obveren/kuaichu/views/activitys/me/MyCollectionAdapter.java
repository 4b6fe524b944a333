/*
 * Adapter for the collected goods list. It keeps its own list of beans, binds each one to the
 * shared goods row, opens the goods detail on tap, and forwards long presses to a listener set by
 * the screen. MyCollectionActivity appends fetched data with addData, looks up ids with getGid,
 * and drops a row with remove after the server confirms. Each of these mutators redraws all rows
 * with notifyDataSetChanged.
 */
package com.obveren.kuaichu.views.activitys.me;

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
import com.obveren.kuaichu.domain.result.me.CollectGoodListResult;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.ShopListHolder> {
    private Context context;
    private List<CollectGoodListResult.DataBean>list;
    private int type;
    private OnClickListener onItemClickListener;
    /**
     * This listener receives the list index of a long-pressed row. It must be set before any long
     * press, because the holder calls it without a null check.
     */
    private OnClickListener onLongClickListener;

    public void setOnLongClickListener(OnClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * This indexes the list directly, so position must be a list index from 0 to size-1, not a raw
     * adapter position. An out-of-range value throws IndexOutOfBoundsException.
     */
    public int getGid(int position) {
        CollectGoodListResult.DataBean bean = list.get(position);
        return bean.getGId();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyCollectionAdapter(Context context) {
        this.context = context;
        list=new ArrayList<>();
    }

    public void addData(List<CollectGoodListResult.DataBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    public void remove(int position){
        // remove(int) removes by index, not by object. notifyDataSetChanged then redraws every row
        // instead of animating the single removal.
        list.remove(position);

        notifyDataSetChanged();
    }
    @Override
    public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_shoplist,parent,false);
        return new ShopListHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopListHolder holder, int position) {
        holder.tvShopNum.setVisibility(View.GONE);
        holder.tvShopguige.setVisibility(View.INVISIBLE);
        CollectGoodListResult.DataBean bean = list.get(position);

        Glide.with(context).load(bean.getSimplePic()).into(holder.ivShopimg);
        holder.tvShopname.setText(bean.getGoodName());
        holder.tvShopprice.setText("￥"+bean.getPrice());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopListHolder extends RecyclerView.ViewHolder{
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
            tvShopNum = (TextView) itemView.findViewById(R.id.tv_shopNum);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ShopInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A tap opens the detail screen for the goods at adapter position minus one,
                    // passed as "gid". For example, position 1 opens list element 0.
                    intent.putExtra("gid",list.get(getAdapterPosition()-1).getGId());
                    context.startActivity(intent);
                }
            });
            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The same minus-one offset turns the adapter position into the list index
                    // that getGid and remove expect.
                    onLongClickListener.onClick(getAdapterPosition()-1);

                    // Returning false leaves the long press unconsumed, so on release Android also
                    // performs the ordinary click and the tap handler above runs too.
                    return false;
                }
            });


        }
    }
}
