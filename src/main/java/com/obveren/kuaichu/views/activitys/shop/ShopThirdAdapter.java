/*
 * Lists goods in a RecyclerView, each row showing image, name, price and sales count, plus either
 * a spec button or a quantity stepper chosen by stock and the isFormat flag. The count picked for
 * each good lives on its bean as selecount; setNumJia changes it and setOnlylistData swaps in a
 * whole bean, and each rebinds the full list. Four listeners set by the caller receive taps on the
 * row, the two stepper buttons and the spec button. getShopCount and getGuiGeData read a row's
 * count and spec list back.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.content.Context;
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
import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.tool.Toaster;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopThirdAdapter extends RecyclerView.Adapter<ShopThirdAdapter.ShopThirdHolder> {

    private Context context;
    /**
     * None of the four listeners is null-checked when a tap arrives, so each must be set before
     * its view can be clicked.
     */
    private OnClickListener onGuiGeClickListener;
    private OnClickListener onItemClickListener;
    private OnClickListener onjiaClickListener;
    private OnClickListener onjianClickListener;

    private List<ListGoodInfoBySiteAppResult.DataBean> list;

    /**
     * Reads the count stored on the bean; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public int getShopCount(int position){

        ListGoodInfoBySiteAppResult.DataBean bean = list.get(position);
        return bean.getSelecount();
    }

    /**
     * num equal to 0 means one less, and any other value means one more, never more than one:
     * count 2 with num 0 gives 1, count 0 with num 0 stays 0 and shows a toast, and count 0 with
     * num 5 gives 1.
     */
    public void setNumJia(int num,int position) {

        ListGoodInfoBySiteAppResult.DataBean bean = list.get(position);
        int count = bean.getSelecount();
        if (num == 0) {
            if (count > 0) {
                count--;
            } else {
                Toaster.showToast(context,"请添加商品");
            }
        } else {
            count++;
        }
        // The count is written back and the list rebound even when it did not change.
        bean.setSelecount(count);
        list.set(position,bean);
        notifyDataSetChanged();
    }

    public void setOnjiaClickListener(OnClickListener onjiaClickListener) {
        this.onjiaClickListener = onjiaClickListener;
    }

    public void setOnjianClickListener(OnClickListener onjianClickListener) {
        this.onjianClickListener = onjianClickListener;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnGuiGeClickListener(OnClickListener onGuiGeClickListener) {
        this.onGuiGeClickListener = onGuiGeClickListener;
    }


    public ShopThirdAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();

    }

    /**
     * Appends without clearing, so call clear first to replace the list.
     */
    public void addData(List<ListGoodInfoBySiteAppResult.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<ListGoodInfoBySiteAppResult.DataBean> getList() {
        return list;
    }


    /**
     * List.set only replaces an existing index and does not grow the list, so position must
     * already be in range.
     */
    public void setOnlylistData(int position, ListGoodInfoBySiteAppResult.DataBean bean) {
        list.set(position,bean);
        notifyDataSetChanged();
    }

    public List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> getGuiGeData(int position){
        ListGoodInfoBySiteAppResult.DataBean bean = list.get(position);
        List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> standardList = bean.getGoodStandardList();
        for (int i = 0; i < standardList.size(); i++) {
        }
        return standardList;
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public ShopThirdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopthird, parent, false);
        return new ShopThirdHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopThirdHolder holder, int position) {
        ListGoodInfoBySiteAppResult.DataBean bean = list.get(position);
        // Running out of stock (zero or less) takes priority over isFormat: the spec button shows
        // the no-stock text and stops taking taps, and the stepper is hidden.
        if(bean.getGoodStock()<=0){
            holder.llSpec.setVisibility(View.VISIBLE);
            holder.rl_spec.setVisibility(View.VISIBLE);
            holder.llNumber.setVisibility(View.GONE);
            holder.tv_guigecount.setVisibility(View.GONE);
            holder.llSpec.setText("暂无库存");
            holder.llSpec.setClickable(false);
        }else {
            // Clickability is turned back on because this holder may have last shown an
            // out-of-stock row.
            holder.llSpec.setClickable(true);
            // For isFormat 1 the badge text is the total of selecount over every spec entry, so
            // specs with counts 1, 0 and 3 show "4"; whether the badge is visible depends on the
            // bean's own selecount, not on that total.
            if (bean.getIsFormat() == 1) {

                if (bean.getSelecount() == 0){
                    holder.tv_guigecount.setVisibility(View.GONE);
                }else {
                    holder.tv_guigecount.setVisibility(View.VISIBLE);
                }
                List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> goodStandardList = bean.getGoodStandardList();
                int goodcount =0;
                for (int i = 0; i < goodStandardList.size(); i++) {
                    ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean standardListBean = goodStandardList.get(i);
                    goodcount +=standardListBean.getSelecount();
                }
                holder.tv_guigecount.setText(""+goodcount);
                holder.llSpec.setText("选择规格");
                holder.rl_spec.setVisibility(View.VISIBLE);
                holder.llSpec.setVisibility(View.VISIBLE);
                holder.llNumber.setVisibility(View.GONE);
            }else {
                holder.tv_guigecount.setVisibility(View.GONE);
                holder.llSpec.setVisibility(View.GONE);
                holder.rl_spec.setVisibility(View.GONE);
                holder.llNumber.setVisibility(View.VISIBLE);
                if (bean.getSelecount() == 0){
                    holder.btnJian.setClickable(false);
                    holder.llNumber.setBackground(context.getResources().getDrawable(R.mipmap.noselect));
                }else {
                    holder.btnJian.setClickable(true);
                    holder.llNumber.setBackground(context.getResources().getDrawable(R.mipmap.yesselect));
                }
            }


        }
        // These fields are bound on every path, out-of-stock rows included.
        Glide.with(context).load(bean.getSimplePic()).into(holder.ivShopimg);
        holder.tvShopname.setText(bean.getGoodName());
        // The pattern keeps at least one integer digit and exactly two decimals, so 0.5 shows as
        // "￥0.50" and 12.3 as "￥12.30".
        holder.tvShopprice.setText("￥" + new DecimalFormat("#0.00").format(bean.getPrice()));
        holder.tvCount.setText("" + bean.getSelecount());
        holder.tv_xiaoliang.setText("销量：" + bean.getSalesCount() + "件");


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShopThirdHolder extends RecyclerView.ViewHolder {
        ImageView ivShopimg;
        RelativeLayout rl_spec;
        TextView tv_xiaoliang;
        TextView tvShopname;
        TextView tvShopprice;
        TextView btnJian;
        TextView tvCount;
        TextView btnJia;
        LinearLayout llNumber;
        TextView llSpec;
        LinearLayout llItem;
        TextView tv_guigecount;

        public ShopThirdHolder(View itemView) {
            super(itemView);

            ivShopimg = (ImageView) itemView.findViewById(R.id.iv_shopimg);
            rl_spec = (RelativeLayout) itemView.findViewById(R.id.rl_spec);
            tv_xiaoliang = (TextView) itemView.findViewById(R.id.tv_xiaoliang);
            tvShopname = (TextView) itemView.findViewById(R.id.tv_shopname);
            tvShopprice = (TextView) itemView.findViewById(R.id.tv_shopprice);
            btnJian = (TextView) itemView.findViewById(R.id.btn_jian);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tv_guigecount = (TextView) itemView.findViewById(R.id.tv_guigecount);
            btnJia = (TextView) itemView.findViewById(R.id.btn_jia);
            llNumber = (LinearLayout) itemView.findViewById(R.id.ll_number);
            llSpec = (TextView) itemView.findViewById(R.id.ll_spec);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value passed to every listener is one below the adapter position, so the
                    // row at adapter position 3 reports 2.
                    onItemClickListener.onClick(getAdapterPosition() - 1);
                }
            });

            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onjiaClickListener.onClick(getAdapterPosition() - 1);
                }
            });

            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onjianClickListener.onClick(getAdapterPosition() - 1);
                }
            });

            llSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuiGeClickListener.onClick(getAdapterPosition() - 1);
                }
            });

        }
    }
}
