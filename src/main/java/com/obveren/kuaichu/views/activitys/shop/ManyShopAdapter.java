/*
 * Renders order goods as simple rows of image, name, spec, price and quantity, with no selection
 * or count editing. Data is only appended through addData or emptied by clear, and each call is
 * followed by a full refresh.
 */
package com.obveren.kuaichu.views.activitys.shop;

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
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class ManyShopAdapter extends RecyclerView.Adapter<ManyShopAdapter.ShopListHolder> {

    /**
     * Owned by the adapter; addData copies the elements of the passed list into it.
     */
    private List<AddGoodOrderResult.DataBean.GoodMapBean> list ;
    private OnClickListener onItemClickListener;
    private Context context;

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Starts empty; nothing shows until addData.
     */
    public ManyShopAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    /**
     * Appends rather than replaces, so repeated calls with the same list duplicate rows.
     */
    public void addData(List<AddGoodOrderResult.DataBean.GoodMapBean> list){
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
    public void onBindViewHolder(ShopListHolder holder, final int position) {
        AddGoodOrderResult.DataBean.GoodMapBean bean = list.get(position);
        holder.tvShopguige.setText(bean.getStandardName());
        holder.tvShopname.setText(bean.getGoodName());
        // The price is joined to the symbol as-is with no number format, so the text is whatever
        // the value's string form gives, unlike the two-decimal format in the cart adapter.
        holder.tvShopprice.setText("￥"+bean.getPrice());
        // Quantity is prefixed with x, so a count of 2 reads x2.
        holder.tvShopNum.setText("x"+bean.getCount());
        // Glide loads the picture asynchronously into the recycled ImageView, replacing any image
        // from an earlier row.
        Glide.with(context).load(bean.getSimplePic()).into(holder.ivShopimg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopListHolder extends RecyclerView.ViewHolder {
        ImageView ivShopimg;
        TextView tvShopguige;
        TextView tvShopname;
        TextView tvShopprice;
        TextView tvShopNum;
        LinearLayout llItem;
        /**
         * The view lookups run once per holder and are reused for every row bound to it.
         */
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

                }
            });
        }
    }
}
