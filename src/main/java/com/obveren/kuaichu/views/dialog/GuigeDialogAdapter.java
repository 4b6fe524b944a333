/*
 * Adapter for a RecyclerView of goods standard entries, each shown as one text item whose
 * background and text colour show whether its entry is flagged selected. Callers fill it with
 * addData or clear, move the selection with setSelect, and read it back with getSelectShop or
 * getSelectShopposition. The adapter owns one list and changes the beans in it in place, then
 * refreshes the whole view. A tap on an item is passed on as its adapter position to the listener
 * set with setOnClickListener.
 */
package com.obveren.kuaichu.views.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class GuigeDialogAdapter extends RecyclerView.Adapter<GuigeDialogAdapter.ShopGuigeHolder>{

    private Context context ;

    /**
     * Created empty in the constructor and never reassigned, so it is never null; addData appends
     * to it.
     */
    private List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> list;
    /**
     * Must be set before any item is tapped, because the holder calls it without a null check.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * Returns the live list, not a copy, so a caller's changes to it are not followed by a
     * refresh.
     */
    public List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> getList() {
        return list;
    }
    /**
     * Position must be from 0 to size minus 1, or List.set throws IndexOutOfBoundsException.
     */
    public void setnewData(int position, ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean bean){
        list.set(position,bean);
        notifyDataSetChanged();
    }
    /**
     * Scans every entry and keeps the last flagged one, so with several flagged the highest index
     * wins; returns null for an empty list or when nothing is flagged.
     */
    public ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean getSelectShop(){
        ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean selected = null;
       for (int i = 0; i < list.size(); i++) {
           ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean bean = list.get(i);
           if(bean.isSelect()){
               selected = bean;
           }
       }
       return selected;
    }
    /**
     * Falls back to 0 when nothing is flagged, which looks the same as the first item being
     * selected; flags false, true, true give 2.
     */
    public int getSelectShopposition(){
        int selectPosition = 0 ;
        for (int i = 0; i < list.size(); i++) {
            ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean bean = list.get(i);
            if(bean.isSelect()){
                selectPosition = i;
            }
        }
        return selectPosition;
    }

    /**
     * Clears every flag first and then sets one, so exactly one entry stays selected; an
     * out-of-range position throws only after all flags are cleared.
     */
    public void setSelect(int position){
        for (int i = 0; i < list.size(); i++) {
            ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean bean = list.get(i);
            bean.setSelect(false);
            list.set(i,bean);
        }
        ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean bean = list.get(position);
        bean.setSelect(true);
        list.set(position,bean);
        notifyDataSetChanged();
    }
    public GuigeDialogAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so a reload needs clear first; the bean objects are shared
     * with the caller's list.
     */
    public void addData(List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public ShopGuigeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the inflater does not apply the layout attributes on the
        // item's root view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopguige,null);
        return new ShopGuigeHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopGuigeHolder holder, int position) {
        ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean bean = list.get(position);
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous item's style.
        if(bean.isSelect()){
            holder.tvContent.setBackground(context.getResources().getDrawable(R.drawable.order_receiptbg));
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.lvse));
        }else{
            holder.tvContent.setBackground(context.getResources().getDrawable(R.drawable.background_black));
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        holder.tvContent.setText(bean.getStandardName());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopGuigeHolder extends RecyclerView.ViewHolder{
        TextView tvContent;
        public ShopGuigeHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the current index in list, or
                    // RecyclerView.NO_POSITION (-1) while the item is being removed; it is passed
                    // on unchanged.
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
