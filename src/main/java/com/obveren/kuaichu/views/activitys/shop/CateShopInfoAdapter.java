/*
 * Holds the cart items of one merchant group and renders each as a row. A row shows the image,
 * name, spec, a price formatted to two decimals and a count, or a status label in place of the
 * count controls when the item can't be bought. setselect, setNumber, setAllselect and
 * setAllselectFalse change the beans in place, and each ends with a full refresh. setselect also
 * reports back to the owning ShopCateAdapter with the group position given at construction. Taps
 * on the select icon and the two count buttons are only forwarded as adapter positions to
 * listeners set from outside, so the caller decides whether to call setselect or setNumber.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.shop.ViewShoppingCartResult;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.tool.Toaster;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CateShopInfoAdapter extends RecyclerView.Adapter<CateShopInfoAdapter.CateShopInfoholder> {

    /**
     * Backing list owned by this adapter; addData copies elements into it, so the list object a
     * caller passes is never kept.
     */
    private List<ViewShoppingCartResult.DataBean.GoodInfoBean> list;
    private OnClickListener onClickListener;
    private OnClickListener onJiaClickListener;
    private OnClickListener onJianClickListener;
    private Context context;
    /**
     * Display mode read in onBindViewHolder: 0 hides the select icon and any other value shows it.
     * It is changed through setEiteShopCate.
     */
    private int type=0;
    /**
     * Index of this merchant group in the parent adapter, passed back unchanged in every
     * upDataOnlyData call.
     */
    private int parentPosition=0;
    private final ShopCateAdapter adapter;

    public void setOnJianClickListener(OnClickListener onJianClickListener) {
        this.onJianClickListener = onJianClickListener;
    }

    public void setOnJiaClickListener(OnClickListener onJiaClickListener) {
        this.onJiaClickListener = onJiaClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Starts with an empty list; rows appear only after addData.
     */
    public CateShopInfoAdapter(ShopCateAdapter adapter, int position, Context context) {
        this.context = context;
        this.parentPosition=position;
        this.adapter=adapter;
        list = new ArrayList<>();
    }

    /**
     * Appends to the current items rather than replacing them, so call clear first to reload a
     * group.
     */
    public void addData(List<ViewShoppingCartResult.DataBean.GoodInfoBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<ViewShoppingCartResult.DataBean.GoodInfoBean> getList(){
        return list;
    }

    /**
     * Tells whether the item at position can be selected for purchase: its audit status is not 3,
     * its invalidate status is not 1 and its stock is above zero. The same three tests decide the
     * row layout in onBindViewHolder and which items setAllselect ticks.
     */
    public boolean isSelect(int position){
        ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(position);
        if(bean.getAuditStatus()!=3&&bean.getInviladateStatus()!=1&&bean.getGoodStock()>0){
            return true;
        }
        return false;
    }

    /**
     * Toggles the selection flag of one item, then tells the parent whether the group now has any
     * selected item. The item's own selectability is not checked here.
     */
    public void setselect(int position){
        ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(position);
        if(bean.isSelect()){
            bean.setSelect(false);
        }else{
            bean.setSelect(true);
        }
        list.set(position,bean);
        int isall = isAllSelect();
        // Partial (0) and full (1) selection both send true, and only no selection (2) sends
        // false. With three items of which one is ticked, isAllSelect counts 1 and returns 0, so
        // true goes to the parent.
        if(isall==1||isall==0){
            adapter.upDataOnlyData(this,parentPosition,true);
        }else{
            adapter.upDataOnlyData(this,parentPosition,false);
        }
        notifyDataSetChanged();
    }

    /**
     * 判断商家内是否全部选中
     * @return 1为全选择，0为不全选，2位全未选中
     */
    private int isAllSelect(){
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(i);
            if(bean.isSelect()){
                count++;
            }
        }
        // An empty list gives count 0, which equals size 0, so 1 (all selected) is returned before
        // the zero check is reached.
        if(count==list.size()){
            return 1;
        }else
        if(count==0){
            return 2;
        }else{
            return 0;
        }
    }


    /**
     * Type 1 raises the count by one and any other type lowers it by one. The count never goes
     * past the stock on the way up and never drops below 1 on the way down. Count 3 with stock 3
     * and type 1 stays 3, and count 1 with type 2 stays 1.
     */
    public void setNumber(int type, int position){
        ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(position);
        int goodCount = bean.getGoodCount();
        int goodStock = bean.getGoodStock();
        if(type==1){
            if(goodCount<goodStock){
                goodCount++;
            }
        }else{
            if(goodCount>1){
                goodCount--;
            }
        }
        // The bean is changed in place, so the set call stores the same object back; the refresh
        // redraws tv_count.
        bean.setGoodCount(goodCount);
        list.set(position,bean);
        notifyDataSetChanged();
    }

    /**
     * Ticks every selectable item and clears the flag on the rest, so rows that can't be bought
     * never stay selected after a select-all. Unlike setselect, it does not notify the parent
     * adapter.
     */
    public void setAllselect() {
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(i);
            if(bean.getAuditStatus()!=3&&bean.getInviladateStatus()!=1&&bean.getGoodStock()>0){
                bean.setSelect(true);
                list.set(i,bean);
            }else{
                bean.setSelect(false);
                list.set(i,bean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every item's flag whatever its status, again without notifying the parent adapter.
     */
    public void setAllselectFalse() {
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(i);
            bean.setSelect(false);
            list.set(i,bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the display mode and redraws all rows so the select icons appear or disappear
     * together.
     */
    public void setEiteShopCate(int type) {
        this.type=type;
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public CateShopInfoholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_cateshopinfo,parent,false);
        return new CateShopInfoholder(view);
    }

    @Override
    public void onBindViewHolder(final CateShopInfoholder holder, final int position) {
        ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(position);
        Glide.with(context).load(bean.getSimplePic()).into(holder.ivShopimg);
        holder.tvShopguige.setText(bean.getStandardName());
        holder.tvShopname.setText(bean.getGoodName());
        // The pattern "#0.00" always prints two decimals and at least one integer digit, so a
        // price of 5 shows as ￥5.00 and 0.5 as ￥0.50.
        holder.tvShopprice.setText("￥"+new DecimalFormat("#0.00").format(bean.getPrice()));
        holder.tvCount.setText(bean.getGoodCount()+"");
        // Buyable rows show the count controls and hide the status label. Other rows show a label
        // for the first failing condition, checked in this order: audit status 3, then invalidate
        // status 1, then no stock.
        if(bean.getAuditStatus()!=3&&bean.getInviladateStatus()!=1&&bean.getGoodStock()>0){

            holder.llSpec.setVisibility(View.GONE);
            holder.rl_spec.setVisibility(View.GONE);
            holder.llNumber.setVisibility(View.VISIBLE);
        }else{
            if(bean.getAuditStatus()==3){
                holder.llSpec.setVisibility(View.VISIBLE);
                holder.rl_spec.setVisibility(View.VISIBLE);
                holder.llNumber.setVisibility(View.GONE);
                holder.llSpec.setText("已下架");
                holder.llSpec.setClickable(false);
            }else
                if(bean.getInviladateStatus()==1){
                    holder.llSpec.setVisibility(View.VISIBLE);
                    holder.rl_spec.setVisibility(View.VISIBLE);
                    holder.llNumber.setVisibility(View.GONE);
                    holder.llSpec.setText("已失效");
                    holder.llSpec.setClickable(false);
                }else if(bean.getGoodStock()<=0){
                    holder.llSpec.setVisibility(View.VISIBLE);
                    holder.rl_spec.setVisibility(View.VISIBLE);
                    holder.llNumber.setVisibility(View.GONE);
                    holder.llSpec.setText("暂无库存");
                    holder.llSpec.setClickable(false);
                }else{
                    holder.llSpec.setVisibility(View.GONE);
                    holder.rl_spec.setVisibility(View.GONE);
                    holder.llNumber.setVisibility(View.VISIBLE);
                }

        }

        // Every visibility and image choice sets a value in both branches, because a recycled
        // holder keeps whatever the previous row left.
        if(bean.isSelect()){
            holder.ivSelect.setImageResource(R.mipmap.yingjingxuanzede);
        }else{
            holder.ivSelect.setImageResource(R.mipmap.shaopcatededsanjkdas);
        }
        if(type==0){
            holder.ivSelect.setVisibility(View.GONE);
        }else{
            holder.ivSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CateShopInfoholder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        ImageView ivShopimg;
        TextView tvShopname;
        TextView btnJian;
        TextView tvCount;
        TextView btnJia;
        TextView tvShopguige;
        TextView tvShopprice;
        LinearLayout llItem;
        LinearLayout llNumber;
        TextView llSpec;
        RelativeLayout rl_spec;
        public CateShopInfoholder(View itemView) {
            super(itemView);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopguige = (TextView) itemView.findViewById(R.id.tv_shopguige);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            btnJian = (TextView) itemView.findViewById(R.id.btn_jian);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            btnJia = (TextView) itemView.findViewById(R.id.btn_jia);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            llNumber = (LinearLayout) itemView.findViewById(R.id.ll_number);
            llSpec = (TextView) itemView.findViewById(R.id.ll_spec);
            rl_spec = (RelativeLayout) itemView.findViewById(R.id.rl_spec);
            // On a row tap, items with audit status 3 or invalidate status 1 only show a toast.
            // All others, out-of-stock ones included, open ShopInfoActivity with the item id under
            // "gid".
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewShoppingCartResult.DataBean.GoodInfoBean bean = list.get(getAdapterPosition());
                    if (bean.getAuditStatus() == 3 || bean.getInviladateStatus() == 1) {
                        if (bean.getAuditStatus() == 3) {
                            Toaster.showToast(context, "商品已下架");
                        } else if (bean.getInviladateStatus() == 1) {
                            Toaster.showToast(context, "商品已失效");
                        }
                    } else {
                        Intent i = new Intent(context, ShopInfoActivity.class);
                        // The stored context may not be an Activity, and starting an activity from
                        // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("gid", list.get(getAdapterPosition()).getGoodInfoId());
                        context.startActivity(i);
                    }
                }
            });
            // The three controls below only report the current adapter position. Their listeners
            // must be set beforehand and are left to call setselect or setNumber.
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(getAdapterPosition());
                }
            });
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJiaClickListener.onClick(getAdapterPosition());
                }
            });
            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJianClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
