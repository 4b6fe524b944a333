/*
 * Shows a list of viewed goods as rows with an image, a name and a price, and opens the goods
 * detail screen when a row is tapped. Callers append records with addData, which copies them into
 * the adapter's own list and redraws every row, and empty the list with clear. onBindViewHolder
 * and the tap handler both read from that same list. The row layout is shared with other goods
 * lists, so binding hides the count field and blanks the spec field.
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
import com.obveren.kuaichu.domain.result.me.GoodsViewListResult;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class MyBrowseAdapter extends RecyclerView.Adapter<MyBrowseAdapter.ShopListHolder> {
    private Context context;
    private List<GoodsViewListResult.DataBean>list;
    private int type;
    private OnClickListener onItemClickListener;

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyBrowseAdapter(Context context) {
        this.context = context;
        // The adapter owns this list. addData copies elements in rather than keeping the caller's
        // list, so later changes to the caller's list do not reach the rows.
        list=new ArrayList<>();
    }

    public void addData(List<GoodsViewListResult.DataBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_shoplist,parent,false);
        return new ShopListHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopListHolder holder, int position) {
        // The count view uses GONE, so it takes no room. The spec view uses INVISIBLE, so it keeps
        // its space in the row.
        holder.tvShopNum.setVisibility(View.GONE);
        holder.tvShopguige.setVisibility(View.INVISIBLE);
        GoodsViewListResult.DataBean bean = list.get(position);
        Glide.with(context).load(bean.getSimplePic()).into(holder.ivShopimg);
        holder.tvShopname.setText(bean.getGoodName());
        // The price is shown as the yen sign followed by the bean's price. For example, a price of
        // 12.5 shows as ￥12.5.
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
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
                    // not an Activity, such as an application context.
                    Intent intent=new Intent(context, ShopInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The holder's adapter position is reduced by one before indexing the list, so
                    // a tap reported at position 3 opens list element 2. The detail screen
                    // receives the goods id under the "gid" extra.
                    intent.putExtra("gid",list.get(getAdapterPosition()-1).getGId());
                    context.startActivity(intent);
                }
            });

        }
    }
}
