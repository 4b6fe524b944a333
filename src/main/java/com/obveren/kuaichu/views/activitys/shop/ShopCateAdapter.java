/*
 * Backs the shopping-cart list with one row per store, each row nesting its own
 * CateShopInfoAdapter that shows that store's goods. The outer list of DataBean is the shared
 * state: bulk operations such as select-all, the blocked-goods check and deletion change it in
 * place and then redraw every row, while per-row callbacks copy the child adapter's goods list
 * back into the matching DataBean. After selection or quantity changes the owning ShopCateFragment
 * is told to recount through getSelectCount. Selection depends on an edit flag read through
 * Remember: outside edit mode, goods with no stock, audit status 3 or invalidation status 1 are
 * skipped by select-all and deselected by isClickEdit.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.shop.ViewShoppingCartResult;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.fragments.ShopCateFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopCateAdapter extends RecyclerView.Adapter<ShopCateAdapter.ShopCateHolder> {

    /**
     * One DataBean per store row; deleteData replaces this reference with a new list instead of
     * editing it.
     */
    private List<ViewShoppingCartResult.DataBean> list;
    private Context context;
    private final ShopCateFragment fragment;
    /**
     * Child adapters created while binding rows, kept so clearAdapter can empty each of them.
     */
    private List<CateShopInfoAdapter> adalist = new ArrayList<>();

    public ShopCateAdapter(ShopCateFragment fragment, Context mContext) {
        context = mContext;
        // Kept so that quantity, store-select and row-update changes can ask the fragment to
        // recount with getSelectCount.
        this.fragment = fragment;
        list = new ArrayList<>();
        clearAdapter();
        adalist.clear();
    }

    /**
     * Appends to what is already there and filters nothing, so the same store added twice shows as
     * two rows unless clear() runs first.
     */
    public void addData(List<ViewShoppingCartResult.DataBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Selects or deselects every item and every store. The store flag is set to select even when
     * some of its goods were skipped.
     */
    public void setSelectTrueOrFalse(boolean select) {
        //编辑模式下全部商品都可选，否则跳过无库存、审核未通过或已失效的商品
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = dataBean.getGoodInfo();
            for (int j = 0; j < goodInfo.size(); j++) {
                ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                // The edit flag is read again for every good and counts as false when it was never
                // stored.
                if (Remember.getBoolean("是否编辑购物车", false)) {
                    goodInfoBean.setSelect(select);
                } else {
                    // Example: a good with stock 5 and audit status 3 fails this check, so it
                    // keeps its previous select flag while its store flag is still set.
                    if (goodInfoBean.getGoodStock() > 0 && goodInfoBean.getAuditStatus() != 3 && goodInfoBean.getInviladateStatus() != 1) {
                        goodInfoBean.setSelect(select);
                    }
                }
                goodInfo.set(j, goodInfoBean);
            }
            dataBean.setSelect(select);
            list.set(i, dataBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Outside edit mode, counts goods with stock of 0 or less, audit status 3 or invalidation
     * status 1, clears their select flag, and returns false if any were found; in edit mode
     * nothing is counted and the result is true. Example: one store holding goods with stock 0 and
     * 4 gives a count of 1, the first good is deselected and false is returned. Rows are redrawn
     * in both cases.
     */
    public boolean isClickEdit() {
        int blockedCount = 0;
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = dataBean.getGoodInfo();
            for (int j = 0; j < goodInfo.size(); j++) {
                ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                if (!Remember.getBoolean("是否编辑购物车", false)) {
                    if (goodInfoBean.getGoodStock() <= 0 || goodInfoBean.getAuditStatus() == 3 || goodInfoBean.getInviladateStatus() == 1) {
                        blockedCount = blockedCount + 1;
                        goodInfoBean.setSelect(false);
                    }
                }
                goodInfo.set(j, goodInfoBean);
            }
            list.set(i, dataBean);
        }
        notifyDataSetChanged();
        if (blockedCount != 0) {
            return false;
        }
        return true;
    }

    /**
     * Takes the goods list of the child adapter for the row at position and the store-level flag
     * chosen there, stores both in that row, then has the fragment recount before redrawing;
     * position must be a valid index into list.
     */
    public void upDataOnlyData(CateShopInfoAdapter cateShopInfoAdapter, int position, boolean isselect) {
        List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfoBeen = cateShopInfoAdapter.getList();
        ViewShoppingCartResult.DataBean dataBean = list.get(position);
        dataBean.setGoodInfo(goodInfoBeen);
        dataBean.setSelect(isselect);
        list.set(position, dataBean);
        fragment.getSelectCount();
        notifyDataSetChanged();
    }

    /**
     * Removes selected goods in four passes, marking before removing so no list shrinks while it
     * is being walked. Example: store A with good x selected and y not keeps only y and, since y
     * is unselected, loses its store flag; store B whose only good is selected ends up empty and
     * is dropped. A good whose id was already -1 before the call is removed as well, since the
     * second pass keeps only ids other than -1.
     */
    public void deleteData() {
        //将选中商品的id置为-1
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = dataBean.getGoodInfo();
            for (int j = 0; j < goodInfo.size(); j++) {
                ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                if (goodInfoBean.isSelect()) {
                    goodInfoBean.setGoodInfoId(-1);
                }
                goodInfo.set(j, goodInfoBean);
            }
            dataBean.setGoodInfo(goodInfo);
            list.set(i, dataBean);
        }
        //删除货物商品id为-1的数据
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            List<ViewShoppingCartResult.DataBean.GoodInfoBean> temporarylist = new ArrayList<>();
            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = dataBean.getGoodInfo();
            for (int j = 0; j < goodInfo.size(); j++) {
                ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                if (goodInfoBean.getGoodInfoId()!=-1) {
                    temporarylist.add(goodInfoBean);
                }
            }
            dataBean.setGoodInfo(temporarylist);
            list.set(i, dataBean);
        }
        //将商品为0的店铺id置为-1
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = dataBean.getGoodInfo();
            if (goodInfo.size()==0){
               dataBean.setGoodid(-1);
            }else {
                int count = 0;
                for (int j = 0; j < goodInfo.size();j++) {
                    ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                    if (goodInfoBean.isSelect()){
                        count++;
                    }
                }
                if (count==0){
                    dataBean.setSelect(false);
                }
            }
            list.set(i, dataBean);
        }
        // Surviving stores go into a fresh list rather than being removed from list during the
        // loop, which would shift indexes and skip rows.
        List<ViewShoppingCartResult.DataBean> newlist = new ArrayList<>();
        //删除店铺id为-1的店铺信息
        for (int i = 0;i<list.size();i++){
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            if (dataBean.getGoodid()!=-1) {
                newlist.add(dataBean);
            }
        }
        // References obtained from getList before this point keep the old contents, including
        // removed stores.
        list = newlist;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the adapter.
     */
    public List<ViewShoppingCartResult.DataBean> getList() {
        return list;
    }


    /**
     * Empties every child adapter that is not null; adalist itself is emptied separately by the
     * callers.
     */
    private void clearAdapter() {
        for (int i = 0; i < adalist.size(); i++) {
            CateShopInfoAdapter childAdapter = adalist.get(i);
            if (childAdapter != null) childAdapter.clear();
        }
    }

    public void clear() {
        list.clear();
        // Child adapters are emptied before adalist is cleared, because afterwards nothing here
        // still refers to them.
        clearAdapter();
        adalist.clear();
        notifyDataSetChanged();
    }

    @Override
    public ShopCateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcate, parent, false);
        return new ShopCateHolder(view);
    }

    /**
     * Marks every store as being edited; onBindViewHolder turns that into a visible store select
     * icon and edit mode 1 on the child adapter.
     */
    public void EditAll() {
        for (int i = 0; i < list.size(); i++) {
            ViewShoppingCartResult.DataBean dataBean = list.get(i);
            dataBean.setEdit(true);
            list.set(i, dataBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ShopCateHolder holder, final int position) {
        final ViewShoppingCartResult.DataBean bean = list.get(position);

        final CateShopInfoAdapter adapter = new CateShopInfoAdapter(this,position, context);
        // Vertical scrolling is turned off so the nested goods list does not scroll on its own
        // inside the outer list.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {return false;}
        };
        adalist.add(adapter);
        holder.mEasyRecylerView.setLayoutManager(manager);
        holder.mEasyRecylerView.setAdapter(adapter);
        holder.tvMerchantName.setText(bean.getStoreName());
        adapter.addData(bean.getGoodInfo());
        // Both branches write the child's list back into the bean after addData; only the store
        // icon differs.
        if (bean.isSelect()) {
            holder.ivSelect.setImageResource(R.mipmap.yingjingxuanzede);
            bean.setGoodInfo(adapter.getList());
            list.set(position, bean);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.shaopcatededsanjkdas);
            bean.setGoodInfo(adapter.getList());
            list.set(position, bean);
        }
        // The store select icon is shown only for rows marked as edited, and the child adapter
        // gets mode 1 for edited rows and 0 otherwise.
        if (bean.isEdit()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            adapter.setEiteShopCate(1);
            bean.setGoodInfo(adapter.getList());
            list.set(position, bean);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            adapter.setEiteShopCate(0);
            bean.setGoodInfo(adapter.getList());
            list.set(position, bean);
        }



        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int positions) {
                // In edit mode any good can be toggled; otherwise the toggle happens only when the
                // child adapter's isSelect check for that index passes.
                if (Remember.getBoolean("是否编辑购物车", false)) {
                    adapter.setselect(positions);
                    bean.setGoodInfo(adapter.getList());
                    list.set(position, bean);
                } else {
                    if (adapter.isSelect(positions)) {
                        adapter.setselect(positions);
                        bean.setGoodInfo(adapter.getList());
                        list.set(position, bean);
                    }
                }
            }
        });
        adapter.setOnJiaClickListener(new OnClickListener() {
            @Override
            public void onClick(int positions) {
                // The minus listener below differs only in passing 0 instead of 1; both copy the
                // changed goods back into the row and have the fragment recount.
                adapter.setNumber(1, positions);
                bean.setGoodInfo(adapter.getList());
                list.set(position, bean);
                fragment.getSelectCount();
            }
        });
        adapter.setOnJianClickListener(new OnClickListener() {
            @Override
            public void onClick(int positions) {
                adapter.setNumber(0, positions);
                bean.setGoodInfo(adapter.getList());
                list.set(position, bean);
                fragment.getSelectCount();
            }
        });

        holder.ivSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row is read again from list at click time, so the toggle uses the store flag
                // as it is now rather than the value captured when the row was bound.
                ViewShoppingCartResult.DataBean dataBean = list.get(position);
                if (dataBean.isSelect()) {
                    dataBean.setSelect(false);
                    adapter.setAllselectFalse();
                } else {
                    dataBean.setSelect(true);
                    adapter.setAllselect();
                }
                dataBean.setGoodInfo(adapter.getList());
                list.set(position, dataBean);
                fragment.getSelectCount();
                notifyDataSetChanged();
            }
        });

         // marketInfo is expected to be non-null, since the loop below calls size on it without a
         // check.
         List<ViewShoppingCartResult.DataBean.MarketInfoBean> marketInfo = bean.getMarketInfo();
        StringBuffer stringBuffer = new StringBuffer();

        ViewShoppingCartResult.DataBean.FreePostBean freePost = bean.getFreePost();
        // Free-post text comes first, then each market rule that has both amounts, every part
        // starting with a comma. Example: money 99 and one rule of 200 minus 20 build ",满99免费送
        // ,满200优惠20元".
        if (freePost != null) {
            if (freePost.getMoney()!=null){
                stringBuffer.append(","+"满" + freePost.getMoney() + "免费送 " );}
        }
        for (int i = 0; i < marketInfo.size(); i++) {
            if (marketInfo.get(i).getTotalAmount()!=null && marketInfo.get(i).getMinusAmount()!=null ) {
                stringBuffer.append("," + "满" + marketInfo.get(i).getTotalAmount() + "优惠" + marketInfo.get(i).getMinusAmount() + "元");
            }
        }

        //去掉开头的逗号
        if (stringBuffer.toString().length() != 0) {
            // substring(1) drops only the first character, and this branch runs only when at least
            // one part was appended.
            holder.tvYouhuizhengce.setText("" + stringBuffer.substring(1, stringBuffer.toString().length()));
            holder.ll_youh.setVisibility(View.VISIBLE);
            holder.tv_youhui_status.setVisibility(View.VISIBLE);
        } else {
            // With no parts the text is cleared and the promotion area hidden, so a reused holder
            // shows nothing left over from another store.
            holder.tvYouhuizhengce.setText("");
            holder.ll_youh.setVisibility(View.GONE);
            holder.tv_youhui_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the store row's views once for each inflated item_shopcate layout.
     */
    class ShopCateHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_youh;
        TextView tvMerchantName;
        TextView tv_youhui_status;
        TextView tvYouhuizhengce;
        EasyRecylerView mEasyRecylerView;
        ImageView ivSelect;


        public ShopCateHolder(View itemView) {
            super(itemView);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            ll_youh = (LinearLayout) itemView.findViewById(R.id.ll_youh);
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_MerchantName);
            tv_youhui_status = (TextView) itemView.findViewById(R.id.tv_youhui_status);
            tvYouhuizhengce = (TextView) itemView.findViewById(R.id.tv_youhuizhengce);
            mEasyRecylerView = (EasyRecylerView) itemView.findViewById(R.id.mEasyRecylerView);
        }
    }
}
