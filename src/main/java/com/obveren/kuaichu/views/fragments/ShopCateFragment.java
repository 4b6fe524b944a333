package com.obveren.kuaichu.views.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.event.RefreshShopMsg;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.domain.event.ShopCateDeleteMsg;
import com.obveren.kuaichu.domain.event.ShopCateDeleteMsgs;
import com.obveren.kuaichu.domain.params.order.AddGoodOrderParams;
import com.obveren.kuaichu.domain.params.shop.AddShoppingCartParams;
import com.obveren.kuaichu.domain.params.shop.CollectShoppingGoodParams;
import com.obveren.kuaichu.domain.params.shop.ViewShoppingCartParams;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.domain.result.shop.AddShoppingCartResult;
import com.obveren.kuaichu.domain.result.shop.CollectShoppingGoodResult;
import com.obveren.kuaichu.domain.result.shop.ViewShoppingCartResult;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.DoubleUtils;
import com.obveren.kuaichu.views.activitys.order.PlaceOrderActivity;
import com.obveren.kuaichu.views.activitys.shop.ShopCateAdapter;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds the adapter, the edit-mode flag, the last computed totals and sidlist; the cart itself
 * lives as JSON under "ShopDataBean" in Remember storage, whose entries carry goodInfoId,
 * goodStandId, goodCount, goodallcount and the shopCateIsSelect flag.
 */
public class ShopCateFragment extends CustomBaseFragment implements Serializable {


    /**
     * Footer shown outside edit mode; the btn_ok handler hides it while editing.
     */
    @BindView(R.id.llstatus_order)
    LinearLayout llstatusOrder;
    /**
     * Footer shown only in edit mode.
     */
    @BindView(R.id.llstatus_edit)
    LinearLayout llstatusEdit;

    /**
     * Created in initAdapter, so it is null until onViewCreated; onResume and upDataShopCate guard
     * against that.
     */
    private ShopCateAdapter adapter;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    /**
     * Edit-mode flag toggled by the btn_ok handler; it starts false, so the first tap enters edit
     * mode.
     */
    private boolean isSelect = false;
    @BindView(R.id.tv_Totalprice)
    TextView tvTotalprice;

    /**
     * No arguments are set; the cart is read from storage on every resume.
     */
    public static ShopCateFragment newInstance() {
        return new ShopCateFragment();
    }

    /**
     * Runs after onViewCreated, so btnOk and the adapter already exist; each resume clears the
     * list and reloads the cart from storage and the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        btnOk.setClickable(true);
        if (adapter!=null){
            adapter.clear();
        }
        upDataShopCate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment layout is inflated into this local view, which ButterKnife binds and which
        // is returned; it shadows the field of the same name.
        View view = inflater.inflate(R.layout.fragment_shopcate, null);
        // The field view gets a separate blank layout, later used as the list's empty view when
        // the server returns no shops.
        this.view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_blank, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings.
        bind = ButterKnife.bind(this, view);
        //注册事件监听
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // this.view is the blank layout, not the fragment view passed in, so iv_blank is looked up
        // there.
        iv_blank = (ImageView) this.view.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.catenoshop);
        // Must run after the binding in onCreateView, since it uses mEasyRecylerView and
        // btnOrderdown.
        initAdapter();
    }

    /**
     * Loading overlay: upDataShopCate shows load_pop and starts the animation in iv_loading, and
     * the request callbacks hide it again.
     */
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    private View view;
    private ImageView iv_blank;
    private Unbinder bind;
    /**
     * Creates the adapter with this fragment, sets a vertical list, turns load-more off and wires
     * pull-to-refresh and the order button.
     */
    private void initAdapter() {

        adapter = new ShopCateAdapter(this,getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        //是否可以加载更多
        mEasyRecylerView.setLoadingMoreEnabled(false);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the refresh indicator is closed, the list cleared and the
                // cart reloaded; from then on load_pop shows progress instead of the pull spinner.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        upDataShopCate();
                    }
                }, 100);
            }

            // Left empty because load-more is switched off above.
            @Override
            public void onLoadMore() {
            }
        });
        //下订单
        btnOrderdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering reads the stored selection, not the adapter's state; see downOrder.
                downOrder();
            }
        });

        adapter.EditAll();
    }

    /**
     * Reloads only for a RefreshShopMsg of type 2; other types are ignored here.
     */
    @Subscribe
    public void onRefreshShopCate(RefreshShopMsg msg){
        if (msg.getType()==2){
            upDataShopCate();
        }
    }

    /**
     * Last computed sum of price times count over selected goods; getSelectCount and
     * getShopCateList set it, and both shadow it with a local of the same name, hence the this.
     * and ShopCateFragment.this. prefixes.
     */
    private double allprice = 0;
    /**
     * Amount to pay: allprice minus youhuiprice.
     */
    private double payprice = 0;
    /**
     * Sum over shops of the reduction from each shop's best reached tier.
     */
    private double youhuiprice = 0;
    @BindView(R.id.tv_xiaoziallprice)
    TextView tvXiaoziallprice;
    @BindView(R.id.tv_xiaoziyouhuiprice)
    TextView tvXiaoziyouhuiprice;
    /**获得选中的条目数,可选*/
    public void getSelectCount() {
        //未选中的数量，为0时显示全选的图片
        int unselectedCount = 0;
        // Does nothing unless a cart is stored. Otherwise it walks the adapter's shops and goods
        // to count selected goods, rebuild sidlist from their goodInfoIds and snapshot every
        // good's stand id, selection and count, then computes totals, writes the snapshots into
        // the stored list and picks the select-all icon.
        List<Integer> baocunlist = new ArrayList<>();
        // One snapshot per good, selected or not, merged into storage by goodStandId further down.
        List<ShopDataBean.ListBean> baocunbooleanlist = new ArrayList<>();
        //得到确定后保存的sp
        String json = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        // An empty string is the default when nothing is stored; then no label, icon or storage
        // changes, and sidlist keeps its old contents.
        if (!json.equals("")) {
            ShopDataBean shopDataBean = gson.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> shopDataBeanList = shopDataBean.getList();
            // sidlist is rebuilt from scratch, so it holds exactly the goodInfoIds selected at
            // this call.
            sidlist.clear();
            int count = 0;
            // Total over all shops; it shadows the field, which is assigned at the end.
            double allprice = 0;
            List<Double> youhuipricelist = new ArrayList<>();
            List<ViewShoppingCartResult.DataBean> list = adapter.getList();
            for (int i = 0; i < list.size(); i++) {
                // Selected subtotal of the current shop only, used to pick that shop's discount
                // tier.
                double linshiprice = 0;
                ViewShoppingCartResult.DataBean bean = list.get(i);
                List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = bean.getGoodInfo();
                for (int j = 0; j < goodInfo.size(); j++) {
                    ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                    if (goodInfoBean.isSelect()) {
                        count++;
                        // A selected good priced 12.5 with count 4 adds 50 both to allprice and to
                        // the shop's subtotal.
                        allprice += goodInfoBean.getPrice() * goodInfoBean.getGoodCount();
                        linshiprice = linshiprice + goodInfoBean.getPrice() * goodInfoBean.getGoodCount();
                        sidlist.add(new CollectShoppingGoodParams.ListBean(goodInfoBean.getGoodInfoId()));
                        baocunlist.add(goodInfoBean.getGoodStandId());
                    }else {
                        unselectedCount++;
                    }
                    ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                    listBean.setGoodStandId(goodInfoBean.getGoodStandId());
                    listBean.setShopCateIsSelect(goodInfoBean.isSelect());
                    listBean.setGoodCount(goodInfoBean.getGoodCount());
                    baocunbooleanlist.add(listBean);
                }

                //取满足条件的最高满减档位
                List<ViewShoppingCartResult.DataBean.MarketInfoBean> marketInfo = bean.getMarketInfo();
                // Best tier so far: the highest threshold the subtotal reaches, with its
                // reduction. With a subtotal of 120 and tiers 50/5, 100/10 and 200/30, the 100
                // tier wins and bestMinus is 10; the 200 tier is not reached.
                double bestThreshold=0;
                double bestMinus=0;
                for (int j = 0; j < marketInfo.size(); j++) {
                    ViewShoppingCartResult.DataBean.MarketInfoBean marketInfoBean = marketInfo.get(j);
                    double MinusAmount = 0;
                    double totalAmountprice = 0;
                    // If either amount fails to parse, totalAmountprice stays 0 and the strict >
                    // bestThreshold test skips the tier; a tier whose threshold is 0 or less is
                    // skipped the same way.
                    try {
                        String totalAmount = marketInfoBean.getTotalAmount();
                        MinusAmount = DoubleUtils.fomatString(marketInfoBean.getMinusAmount());
                        totalAmountprice = DoubleUtils.fomatString(totalAmount);
                    }catch (NumberFormatException e){
                    }
                    // >= lets a subtotal exactly equal to a threshold qualify; of two tiers with
                    // the same threshold, the first one is kept.
                    if (linshiprice >= totalAmountprice && totalAmountprice > bestThreshold){
                        bestThreshold=totalAmountprice;
                        bestMinus=MinusAmount;
                    }
                }
                // One reduction per shop, 0 when no tier is reached.
                youhuipricelist.add(bestMinus);
            }

            double youuhuiprice=0;
            for (int i = 0; i < youhuipricelist.size(); i++) {
                youuhuiprice+=youhuipricelist.get(i);
            }
            this.allprice = allprice;
            payprice=allprice-youuhuiprice;
            this.youhuiprice=youuhuiprice;
            // The shown total is allprice minus the summed reductions, formatted to two decimals;
            // for example 150 - 10 gives ￥140.00.
            tvTotalprice.setText("￥" + new DecimalFormat("#0.00").format(allprice-youuhuiprice));
            tvXiaoziallprice.setText("￥" + new DecimalFormat("#0.00").format(allprice));
            tvXiaoziyouhuiprice.setText("￥" + new DecimalFormat("#0.00").format(youuhuiprice));
            tvSelectnum.setText("已选（" + count + "）");

            // Copies each snapshot onto every stored entry with the same goodStandId, so storage
            // follows the adapter's selection and counts; stored entries with no matching good
            // keep their values.
            for (int i = 0; i < baocunbooleanlist.size(); i++) {
                for (int j = 0; j < shopDataBeanList.size(); j++) {
                    //本地
                    ShopDataBean.ListBean bean=baocunbooleanlist.get(i);
                    ShopDataBean.ListBean listBean=shopDataBeanList.get(j);
                    if (bean.getGoodStandId() == listBean.getGoodStandId()){
                        listBean.setShopCateIsSelect(bean.isShopCateIsSelect());
                        listBean.setGoodCount(bean.getGoodCount());
                        // goodallcount is set to the same value as goodCount.
                        listBean.setGoodallcount(bean.getGoodCount());
                    }
                    shopDataBeanList.set(j,listBean);
                }
            }
            shopDataBean.setList(shopDataBeanList);
            // Written back so that downOrder, delete and the next merge in getShopCateList see
            // this selection.
            Remember.putString("ShopDataBean", gson.toJson(shopDataBean));

            // unselectedCount counts unselected goods. At 0 the all-selected icon is shown, and
            // that includes an empty list.
            if (unselectedCount==0){
                iv_select.setImageResource(R.mipmap.yingjingxuanzede);
            }else {
                iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
            }

            // Posted only after storage has been written.
            EventBus.getDefault().post(new ShopCateCountMsg());
        }
    }


    /**
     * Releases the ButterKnife bindings and the EventBus registration made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Toggles edit mode. The stored "是否编辑购物车" flag is read by getShopCateList: while it is true,
     * unavailable goods keep their stored selection. Both branches swap the footers and call
     * adapter.EditAll(), then set the unselected icon when adapter.isClickEdit() is false.
     */
    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        if (!isSelect){
            isSelect = true;
            btnOk.setText("完成");
            //存储状态
            Remember.putBoolean("是否编辑购物车", true);
            llstatusOrder.setVisibility(View.GONE);
            llstatusEdit.setVisibility(View.VISIBLE);
            //都全部设置（编辑）
            adapter.EditAll();
            if (!adapter.isClickEdit()) {
            iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
            }

        }else {
            isSelect = false;
            btnOk.setText("编辑");
            //存储状态
            Remember.putBoolean("是否编辑购物车", false);
            llstatusOrder.setVisibility(View.VISIBLE);
            llstatusEdit.setVisibility(View.GONE);

                //都全部设置（未编辑）
                adapter.EditAll();
                if (!adapter.isClickEdit()) {
                    iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
                }


        }
        // Recomputes totals, sidlist and storage for the new mode.
        getSelectCount();
    }

    //全部选择
    @BindView(R.id.iv_select)
    ImageView iv_select;
    /**
     * Direction of the next select-all tap; only the iv_select case changes it, whatever icon the
     * other methods have set.
     */
    boolean isAllSelect = false;

    @BindView(R.id.tv_selectnum)
    TextView tvSelectnum;
    //full select
    @OnClick({R.id.iv_select, R.id.btn_collection, R.id.btn_delete})
    public void onViewClicked(View view) {
        // Handles select-all, collect and delete; collect and delete depend on sidlist, which only
        // getSelectCount fills.
        switch (view.getId()) {
            //纯粹的点击选择的
            case R.id.iv_select:
                //选择
                int shopcateselect = R.mipmap.shaopcatededsanjkdas;
                int yingjingxuanzede = R.mipmap.yingjingxuanzede;
                // Flips isAllSelect and sets every good's selection through the adapter;
                // getSelectCount then recomputes the totals and persists them.
                if (!isAllSelect) {
                    isAllSelect = true;
                    //头选中
                    iv_select.setImageResource(yingjingxuanzede);
                    adapter.setSelectTrueOrFalse(true);
                } else {
                    isAllSelect = false;
                    iv_select.setImageResource(shopcateselect);
                    adapter.setSelectTrueOrFalse(false);
                }
                getSelectCount();
                break;
            case R.id.btn_collection:
                // An empty sidlist means nothing was selected at the last getSelectCount, so a
                // toast is shown instead of sending a request.
                if (sidlist.size() != 0) {
                    addCollection();
                } else {
                    showToast("请选择商品");
                }
                break;
            case R.id.btn_delete:
                if (sidlist.size() == 0) {
                    showToast("请选择商品");
                } else {
                    delete();
                }
                break;

        }
    }

    /**
     * goodInfoIds of the goods selected at the last getSelectCount; delete() clears it and
     * addCollection sends it.
     */
    private List<CollectShoppingGoodParams.ListBean> sidlist = new ArrayList<>();

    /**
     * 请求购物车数据,先从Sp中来
     */
    private void upDataShopCate() {
        // Pushes the stored cart to the server, then loads it back. It clears the list, shows the
        // overlay and sends every stored entry's goodInfoId, goodStandId and goodCount, along with
        // the user id from getToken() and the stored site id; on flag 1 it calls getShopCateList.
        if (adapter!=null){
            adapter.clear();
        }
        load_pop.setVisibility(View.VISIBLE);
        // The drawable of iv_loading must be an AnimationDrawable, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
        String json = Remember.getString("ShopDataBean", "");
        // With no stored cart nothing is sent and the overlay is hidden; the list stays cleared.
        if (!json.equals("")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
            //得到需要拿到的数据
            List<ShopDataBean.ListBean> beanList = bean.getList();
            //上传的参数
            AddShoppingCartParams params = new AddShoppingCartParams();
            params.setCusUserId(getToken());
            List<AddShoppingCartParams.ListBean> list = params.getList();
            for (int i = 0; i < beanList.size(); i++) {
                ShopDataBean.ListBean listBean = beanList.get(i);
                list.add(new AddShoppingCartParams.ListBean(listBean.getGoodInfoId(), listBean.getGoodStandId(), listBean.getGoodCount()));
            }

            params.setList(list);

            String siteIdBeans = Remember.getString("SiteIdBean", "");
            // Gson returns null for an empty string, so when no site is stored the overlay is
            // hidden and no request is made.
            SiteIdBean siteIdBean = new GsonBuilder().serializeNulls().create().fromJson(siteIdBeans, SiteIdBean.class);
            if (siteIdBean==null){
                load_pop.setVisibility(View.GONE);
            }else {
                params.setSiteId(siteIdBean.getSiteid());
                //向服务器添加购物车
                ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
                s.addShoppingCart(params).enqueue(new Callback<AddShoppingCartResult>() {
                    @Override
                    public void onResponse(Call<AddShoppingCartResult> call, Response<AddShoppingCartResult> response) {
                        // A response can arrive after the view is destroyed; returning here avoids
                        // touching unbound views.
                        if (getView() == null) {
                            return;
                        }
                        AddShoppingCartResult body = response.body();
                        if (body == null) {
                            // A missing body, as on an HTTP error, goes through the failure path
                            // with an HttpException.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Only flag 1 continues to the fetch; any other flag shows the server
                        // message and hides the overlay.
                        if (body.getFlag() == 1) {
                            //之后获取购物车
                            getShopCateList();
                        } else {
                            showToast(body.getMessage());
                            load_pop.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddShoppingCartResult> call, Throwable t) {
                        if (getView() == null) {
                            return;
                        }
                        showToast("请检查网络");
                        load_pop.setVisibility(View.GONE);
                    }
                });
            }
        }else {
          load_pop.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the server cart for the user and the stored site, drops duplicate specs, merges the
     * stored selection, fills the adapter and recomputes the totals. Only upDataShopCate calls it,
     * and only after finding a SiteIdBean.
     */
    private void getShopCateList() {
        ViewShoppingCartParams params = new ViewShoppingCartParams();
        params.setCUid(getToken() + "");
        String siteIdBeans = Remember.getString("SiteIdBean", "");
        SiteIdBean siteIdBean = new GsonBuilder().serializeNulls().create().fromJson(siteIdBeans, SiteIdBean.class);
        params.setSiteid(siteIdBean.getSiteid());
        //从服务器获取购物车
        ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
        s.viewShoppingCart(params).enqueue(new Callback<ViewShoppingCartResult>() {
            @Override
            public void onResponse(Call<ViewShoppingCartResult> call, Response<ViewShoppingCartResult> response) {
                if (getView() == null) {
                    return;
                }
                ViewShoppingCartResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {

                    //取出返回的集合，按规格id去重
                    List<ViewShoppingCartResult.DataBean> data = body.getData();
                    for (int i = 0; i < data.size(); i++) {
                        ViewShoppingCartResult.DataBean bean = data.get(i);
                        List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = bean.getGoodInfo();
                        // Keyed by goodStandId, so a later good with the same spec replaces an
                        // earlier one; specs 7, 9, 7 leave two goods with the second 7 kept, in
                        // HashMap order rather than server order.
                        HashMap<Integer, ViewShoppingCartResult.DataBean.GoodInfoBean> map = new HashMap<>();
                        for (int j = 0; j < goodInfo.size(); j++) {
                            ViewShoppingCartResult.DataBean.GoodInfoBean infoBean = goodInfo.get(j);
                            map.put(infoBean.getGoodStandId(), infoBean);
                        }
                        goodInfo.clear();
                        for (Map.Entry<Integer, ViewShoppingCartResult.DataBean.GoodInfoBean> entry : map.entrySet()) {
                            goodInfo.add(entry.getValue());
                        }
                        bean.setGoodInfo(goodInfo);
                        data.set(i, bean);
                    }

                    if (data.size() == 0) {
                        // view here is the field holding the blank layout with the empty-cart
                        // image.
                        mEasyRecylerView.setEmptyView(view);
                    }

                    String json = Remember.getString("ShopDataBean", "");
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Without a stored cart, the server goods keep whatever selection they arrived
                    // with.
                    if (!json.equals("")) {
                        ShopDataBean shopDataBean = gson.fromJson(json, ShopDataBean.class);
                        List<ShopDataBean.ListBean> shopDataBeanList = shopDataBean.getList();
                        for (int i = 0; i < data.size(); i++) {
                            ViewShoppingCartResult.DataBean bean = data.get(i);
                            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = bean.getGoodInfo();
                            for (int j = 0; j < goodInfo.size(); j++) {
                                ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                                // Each good is matched by goodStandId against every stored entry;
                                // a good with no stored entry keeps its server selection.
                                for (int k = 0; k < shopDataBeanList.size(); k++) {
                                    //本地
                                    ShopDataBean.ListBean listBean = shopDataBeanList.get(k);
                                    //判断本地的商品的规格id是否一样
                                    if (goodInfoBean.getGoodStandId() == listBean.getGoodStandId()) {
                                        goodInfoBean.setSelect(listBean.isShopCateIsSelect());
                                        //将本地的小件存在即被选中来判断店铺以及商品是否选择
                                        if (listBean.isShopCateIsSelect()) {
                                            // A shop counts as selected once any of its goods is
                                            // stored as selected, even if that good is then
                                            // deselected below.
                                            bean.setSelect(true);
                                            if (Remember.getBoolean("是否编辑购物车", false)) {
                                                //肯定为真
                                                goodInfoBean.setSelect(listBean.isShopCateIsSelect());
                                            } else {
                                                //不为编辑状态，已下架、失效或无库存的商品不选中
                                                if (goodInfoBean.getAuditStatus() == 3 || goodInfoBean.getInviladateStatus() == 1 || goodInfoBean.getGoodStock() <= 0) {
                                                    goodInfoBean.setSelect(false);
                                                } else {
                                                    goodInfoBean.setSelect(listBean.isShopCateIsSelect());
                                                }
                                            }
                                        }
                                        goodInfo.set(j, goodInfoBean);
                                        bean.setGoodInfo(goodInfo);
                                    }
                                }
                            }
                            data.set(i, bean);

                        }
                    }


                    // The merged data reaches the adapter before the totals loop, which reads it
                    // back through adapter.getList().
                    load_pop.setVisibility(View.GONE);
                    adapter.clear();
                    adapter.addData(data);
                    //全部设置为编辑
                    adapter.EditAll();
                    //关键,选择的数量
                    List<ViewShoppingCartResult.DataBean> list = adapter.getList();
                    // Same totals and tier rule as getSelectCount, but storage and sidlist are
                    // left unchanged here.
                    int goodcount = 0;
                    int unselectedCount = 0;
                    double allprice = 0;
                    List<Double> youhuipricelist = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        double linshiprice = 0;
                        ViewShoppingCartResult.DataBean bean = list.get(i);
                        List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = bean.getGoodInfo();
                        for (int j = 0; j < goodInfo.size(); j++) {
                            ViewShoppingCartResult.DataBean.GoodInfoBean goodInfoBean = goodInfo.get(j);
                            if (goodInfoBean.isSelect()) {
                                goodcount++;
                                allprice += goodInfoBean.getPrice() * goodInfoBean.getGoodCount();
                                linshiprice = linshiprice + goodInfoBean.getPrice() * goodInfoBean.getGoodCount();
                            }else {
                                unselectedCount++;
                            }
                        }

                        List<ViewShoppingCartResult.DataBean.MarketInfoBean> marketInfo = bean.getMarketInfo();
                        double bestThreshold=0;
                        double bestMinus=0;
                        for (int j = 0; j < marketInfo.size(); j++) {
                            ViewShoppingCartResult.DataBean.MarketInfoBean marketInfoBean = marketInfo.get(j);
                            double MinusAmount = 0;
                            double totalAmountprice = 0;
                            try {
                                String totalAmount = marketInfoBean.getTotalAmount();
                                MinusAmount = DoubleUtils.fomatString(marketInfoBean.getMinusAmount());
                                totalAmountprice = DoubleUtils.fomatString(totalAmount);
                            }catch (NumberFormatException e){
                            }
                            if (linshiprice >= totalAmountprice && totalAmountprice > bestThreshold){
                                bestThreshold=totalAmountprice;
                                bestMinus=MinusAmount;
                            }
                        }
                        youhuipricelist.add(bestMinus);
                    }

                    double youuhuiprice=0;
                    for (int i = 0; i < youhuipricelist.size(); i++) {
                        youuhuiprice+=youhuipricelist.get(i);
                    }
                    tvTotalprice.setText("￥" + new DecimalFormat("#0.00").format(allprice-youuhuiprice));
                    tvXiaoziallprice.setText("￥" + new DecimalFormat("#0.00").format(allprice));
                    tvXiaoziyouhuiprice.setText("￥" + new DecimalFormat("#0.00").format(youuhuiprice));
                    tvSelectnum.setText("已选（" + goodcount + "）");
                    ShopCateFragment.this.allprice=allprice;
                    ShopCateFragment.this.payprice=allprice-youuhuiprice;
                    ShopCateFragment.this.youhuiprice=youuhuiprice;

                    // Unlike getSelectCount, an empty cart shows the unselected icon.
                    if (list.size()!=0) {
                        if (unselectedCount==0){
                            iv_select.setImageResource(R.mipmap.yingjingxuanzede);
                        }else {
                            iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
                        }
                    }else {
                        iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
                    }

                } else {
                    showToast(body.getMessage());
                    load_pop.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ViewShoppingCartResult> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                showToast("请检查网络");
                load_pop.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Sends sidlist with the user id to collectShoppingGood; on flag 1 those goods are then
     * removed from the cart by delete().
     */
    private void addCollection() {
        // Checked again, so a direct call with nothing selected only shows the toast.
        if (sidlist.size() == 0) {
            showToast("请选择商品");
        } else {
            CollectShoppingGoodParams params = new CollectShoppingGoodParams();
            params.setCusUserId(getToken());
            //携带商品id参数
            params.setList(sidlist);
            ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
            s.collectShoppingGood(params).enqueue(new Callback<CollectShoppingGoodResult>() {
                @Override
                public void onResponse(Call<CollectShoppingGoodResult> call, Response<CollectShoppingGoodResult> response) {
                    if (getView() == null) {
                        return;
                    }
                    CollectShoppingGoodResult body = response.body();
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (body.getFlag() == 1) {
                        showToast("移入收藏夹成功");
                        delete();
                    } else {
                        showToast(body.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<CollectShoppingGoodResult> call, Throwable t) {

                }
            });
        }
    }



    /**
     * Removes the selected goods from the adapter, from sidlist and from storage, then notifies
     * subscribers and reloads through upDataShopCate. It also runs on a ShopCateDeleteMsg and
     * after a successful collect.
     */
    public void delete() {
        //删除内存中数据
        adapter.deleteData();
        //删除小件数据
        sidlist.clear();
        //里面有店铺，有小件。
        String json = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (!json.equals("")) {

            ShopDataBean shopbean = gson.fromJson(json, ShopDataBean.class);
            //本地
            List<ShopDataBean.ListBean> shopbeanList = shopbean.getList();
            for (int i = 0; i < shopbeanList.size(); i++) {
                ShopDataBean.ListBean listBean = shopbeanList.get(i);
                if (listBean.isShopCateIsSelect()){
                    //goodinfor为-1即被删除了，不添加到里面。
                    listBean.setGoodInfoId(-1);
                }
                shopbeanList.set(i,listBean);
            }
            List<ShopDataBean.ListBean> newlist = new ArrayList<>();
            for (int i = 0; i < shopbeanList.size(); i++) {
                ShopDataBean.ListBean listBean = shopbeanList.get(i);
                if (listBean.getGoodInfoId()!=-1){
                    newlist.add(listBean);
                }
            }
            // Every selected entry was just removed, so this count comes out 0: the label reads
            // 已选（0） and each branch below sets the unselected icon.
            int temporarycount = 0;
            for (int i = 0; i < newlist.size(); i++) {
                ShopDataBean.ListBean listBean = newlist.get(i);
                if (listBean.isShopCateIsSelect()){
                    temporarycount++;
                }
            }
            tvSelectnum.setText("已选（" + temporarycount + "）");
            if (temporarycount==newlist.size()){
                if (temporarycount!=0){
                    iv_select.setImageResource(R.mipmap.yingjingxuanzede);
                }else {
                    iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
                }
            }else {
                iv_select.setImageResource(R.mipmap.shaopcatededsanjkdas);
            }
            shopbean.setList(newlist);
            // Persisted before upDataShopCate, which sends the remaining entries to the server and
            // reloads.
            Remember.putString("ShopDataBean", gson.toJson(shopbean));
        }
        //把余下的计算
        EventBus.getDefault().post(new ShopCateCountMsg());
        EventBus.getDefault().post(new ShopCateDeleteMsgs());
        upDataShopCate();
    }

    /**
     * Creates an order from the stored selection. It shows a loading dialog, needs a stored
     * SiteIdBean, sends one detail per selected stored entry and, on flag 1, opens
     * PlaceOrderActivity with the result under "orderDetails".
     */
    private void downOrder() {

        DialogManager.showLoading(getActivity());
        AddGoodOrderParams params= new AddGoodOrderParams();
        params.setCusUserId(getToken());

        String siteIdBeans = Remember.getString("SiteIdBean", "");
        SiteIdBean siteIdBean = new GsonBuilder().serializeNulls().create().fromJson(siteIdBeans, SiteIdBean.class);
        if (siteIdBean==null){
            showToast("请选择商品");
            DialogManager.dimissDialog();
        }else {
            // Orders send the site's bind id as siteId, while the cart calls send getSiteid().
            params.setSiteId(siteIdBean.getBindid());
            List<AddGoodOrderParams.DetailListBean> detailList = params.getDetailList();

            String json = Remember.getString("ShopDataBean", "");
            Gson gson = new GsonBuilder().serializeNulls().create();

            int count = 0;
            if (!json.equals("")) {
                ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
                List<ShopDataBean.ListBean> list = bean.getList();

                for (int i = 0; i < list.size(); i++) {
                    //对已选择的商品进行的判断
                    if (list.get(i).isShopCateIsSelect()) {
                        count++;
                        AddGoodOrderParams.DetailListBean detailListBean = new AddGoodOrderParams.DetailListBean();
                        detailListBean.setCount(list.get(i).getGoodCount());
                        detailListBean.setGoodInfoId(list.get(i).getGoodInfoId());
                        detailListBean.setGoodStandardId(list.get(i).getGoodStandId());
                        detailList.add(detailListBean);
                    }
                }
            }
            params.setDetailList(detailList);
           // With no stored cart or no selected entry, count stays 0 and no request is made.
           if (count==0){
               showToast("请选择商品");
               DialogManager.dimissDialog();
           }else {
               OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
               o.addOrder(params).enqueue(new Callback<AddGoodOrderResult>() {
                   @Override
                   public void onResponse(Call<AddGoodOrderResult> call, Response<AddGoodOrderResult> response) {
                       AddGoodOrderResult body = response.body();
                       if (body == null) {
                           onFailure(call, new HttpException(response));
                           return;
                       }
                       if (body.getFlag()==1){
                           //进入预订单页面
                           Intent intent = new Intent(getActivity(), PlaceOrderActivity.class);
                           Bundle bundle=new Bundle();
                           // The whole result travels in the Intent; putSerializable requires
                           // AddGoodOrderResult to be Serializable.
                           bundle.putSerializable("orderDetails",body);
                           intent.putExtras(bundle);
                           startActivity(intent);
                       }else {
                           showToast(body.getMessage());
                       }
                       // Dismissed on every response path; a missing body reaches onFailure, which
                       // dismisses too.
                       DialogManager.dimissDialog();
                   }

                   @Override
                   public void onFailure(Call<AddGoodOrderResult> call, Throwable t) {
                       DialogManager.dimissDialog();
                   }
               });
           }
        }
    }

    /**
     * Bound here; its click listener is set in initAdapter, after binding.
     */
    @BindView(R.id.btn_orderdown)
    TextView btnOrderdown;
    /**
     * Deletes the selected goods when a ShopCateDeleteMsg is posted; delete() itself posts
     * ShopCateDeleteMsgs, which is a different type.
     */
    @Subscribe
    public void onDelete(ShopCateDeleteMsg msg){
        delete();
    }

}
