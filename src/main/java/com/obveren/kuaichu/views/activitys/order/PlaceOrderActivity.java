/*
 * Shows the checkout screen for an order result passed in through the intent and submits it for
 * payment. initData splits each good into one row per spec, sums the money fields of every group,
 * fills the buyer details from stored JSON, and picks a single-item or thumbnail layout. The
 * pay-way code in payway picks the branch in pay: the WeChat SDK request, the Alipay handler, or
 * an immediate finish. Success arrives from the Alipay listener, the RefreshWXPaySuccess event or
 * the third branch, and each posts the same EventBus messages and removes the selected goods from
 * the stored cart. orderDetails must be set in initVariables before initViews runs, because
 * initData and the click listeners read it.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.event.OrderMsg;
import com.obveren.kuaichu.domain.event.PlaceOrderMsg;
import com.obveren.kuaichu.domain.event.RefreshWXPaySuccess;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.domain.event.ShopCateDeleteMsg;
import com.obveren.kuaichu.domain.params.order.SubmitGoodOrderParams;
import com.obveren.kuaichu.domain.result.LoginResult;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.domain.result.order.SubmitGoodOrderResult;
import com.obveren.kuaichu.pay.alipay.AlipayFlag;
import com.obveren.kuaichu.pay.alipay.AlipayHandler;
import com.obveren.kuaichu.pay.alipay.OnPayCompleteListener;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.views.activitys.shop.ManyShopActivity;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;
import com.obveren.kuaichu.views.dialog.PolicyDialog;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.widght.ContainsEmojiEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceOrderActivity extends CustomBaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ed_beizhu)
    ContainsEmojiEditText edBeizhu;
    @BindView(R.id.is_oneshop)
    LinearLayout isOneshop;
    @BindView(R.id.is_moreshop)
    LinearLayout isMoreshop;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.look_youhui)
    ImageView lookYouhui;
    @BindView(R.id.tv_youhuiprice)
    TextView tvYouhuiprice;
    @BindView(R.id.look_yunfei)
    ImageView lookYunfei;
    @BindView(R.id.tv_yunshuprice)
    TextView tvYunshuprice;
    @BindView(R.id.tv_shopprice)
    TextView tvShopprice;
    @BindView(R.id.tv_allrice)
    TextView tvAllrice;
    @BindView(R.id.ll_weixin)
    LinearLayout ll_weixin;
    @BindView(R.id.ll_xiaorder)
    LinearLayout ll_xiaorder;
    @BindView(R.id.ll_submitorder)
    LinearLayout ll_submitorder;
    @BindView(R.id.btn_orderdown)
    TextView btn_orderdown;
    @BindView(R.id.submint_orderdown)
    TextView submint_orderdown;
    @BindView(R.id.btn_jian)
    TextView btnJian;
    @BindView(R.id.btn_jia)
    TextView btnJia;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_zhifubao)
    LinearLayout ll_zhifubao;
    @BindView(R.id.ll_huofu)
    LinearLayout ll_huofu;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_choose_weixin)
    ImageView ivChooseWeixin;
    @BindView(R.id.iv_choose_zhifubao)
    ImageView ivChooseZhifubao;
    @BindView(R.id.iv_choose_huofu)
    ImageView ivChooseHuofu;
    @BindView(R.id.iv_shopimg)
    ImageView ivShopimg;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_shopdanjia)
    TextView tvShopdanjia;
    @BindView(R.id.tv_shopguige)
    TextView tvShopguige;
    @BindView(R.id.iv_moreshopimg1)
    ImageView ivMoreshopimg1;
    @BindView(R.id.iv_moreshopimg2)
    ImageView ivMoreshopimg2;
    @BindView(R.id.iv_moreshopimg3)
    ImageView ivMoreshopimg3;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_shopnum)
    TextView tv_shopnum;
    @BindView(R.id.shiji_price)
    TextView shiji_price;
    /**
     * Deserialized from the "orderDetails" extra; each DataBean is one group with its agent name,
     * money fields and goodMap list. initData rewrites each goodMap in place, and nothing here
     * checks the extra for null.
     */
    private AddGoodOrderResult orderDetails;
    /**
     * Flat list of every good row across all groups after the spec split; it feeds the thumbnail
     * layout and is sent to ManyShopActivity.
     */
    private List<AddGoodOrderResult.DataBean.GoodMapBean> goodlist=new ArrayList<>();
    private AlipayHandler handler;
    private IWXAPI wxapi;
    /**
     * "1" sends a WeChat PayReq, "2" hands the server string to the Alipay handler, and any other
     * value finishes at once with no SDK step. Because the default is "1", submitting without
     * tapping a method takes the WeChat branch.
     */
    private String payway = "1";
    /**
     * These four totals start at zero and are only added to with += in initData, so they are
     * correct only while initData runs once.
     */
    private double zongjiprice;
    private double youhuiprice;
    private double allshopprice;
    private double yunprice;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_placeorder;
    }

    @Override
    public void initVariables() {
        orderDetails = (AddGoodOrderResult) getIntent().getSerializableExtra("orderDetails");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Registration lets onPay receive RefreshWXPaySuccess; onDestroy removes it.
        EventBus.getDefault().register(this);
        btn_orderdown.setText("提交订单");
        toolbarTitle.setText("提交订单");
        tvRight.setVisibility(View.GONE);
        ll_xiaorder.setVisibility(View.GONE);
        ll_submitorder.setVisibility(View.VISIBLE);
        // The handler and wxapi are set up before initData and any tap, so pay can use them
        // without null checks.
        handler = AlipayHandler.getAlipayHandler(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // payComplete repeats the success steps of onPay code 0 and of the third pay branch.
        // payError frees the submit button that the submit click disabled.
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            @Override
            public void payComplete() {
                EventBus.getDefault().post(new PlaceOrderMsg());
                EventBus.getDefault().post(new ShopCateDeleteMsg());
                EventBus.getDefault().post(new OrderMsg());
                deleteShop();
                showToast("提交成功");
                finish();
                finishActivity(ShopInfoActivity.class);
            }

            @Override
            public void payError() {
                submint_orderdown.setClickable(true);
                deleteShop();
                showToast("支付失败");
            }
        });
        initData();
        // Builds one line per group from agentName and minusMoney, with newlines between lines but
        // none after the last. For example, groups A (2.0) and B (1.5) give "A:优惠2.0元\nB:优惠1.5元".
        // The double is concatenated as it is, so 2 shows as "2.0".
        lookYouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AddGoodOrderResult.DataBean> datalist = orderDetails.getData();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < datalist.size(); i++) {
                    AddGoodOrderResult.DataBean bean = datalist.get(i);
                    String name = bean.getAgentName();
                    double minusMoney = bean.getMinusMoney();
                    if (i != datalist.size() - 1) {
                        buffer.append(name + ":优惠" + minusMoney + "元" + "\n");
                    } else {
                        buffer.append(name + ":优惠" + minusMoney + "元");
                    }
                }
                PolicyDialog.showDialog(PlaceOrderActivity.this, "优惠", buffer.toString());
            }
        });
        // Same line-per-group builder as the discount dialog, but it uses friMoney for each group.
        lookYunfei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AddGoodOrderResult.DataBean> datalist = orderDetails.getData();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < datalist.size(); i++) {
                    AddGoodOrderResult.DataBean bean = datalist.get(i);
                    String name = bean.getAgentName();
                    double friMoney = bean.getFriMoney();
                    if (i != datalist.size() - 1) {
                        buffer.append(name + ":运费" + friMoney + "元" + "\n");
                    } else {
                        buffer.append(name + ":运费" + friMoney + "元");
                    }
                }
                PolicyDialog.showDialog(PlaceOrderActivity.this, "运费", buffer.toString());
            }
        });
    }

    /**
     * Rewrites each group's goodMap so that each spec becomes its own row. For example, good G
     * with specs S1 (count 2, price 5) and S2 (count 1, price 8) ends up as G/S1 in G's original
     * slot, with a new G/S2 row at the end of the group's list.
     */
    private void initData() {
        List<AddGoodOrderResult.DataBean> data = orderDetails.getData();
        for (int i = 0; i < data.size(); i++) {
            // New rows are collected here instead of being added to goodMap inside the j loop. The
            // j loop rereads goodMap.size(), so it would otherwise visit the new rows, whose
            // standMap is never set.
            List<AddGoodOrderResult.DataBean.GoodMapBean> llist = new ArrayList<>();
            AddGoodOrderResult.DataBean bean = data.get(i);
            List<AddGoodOrderResult.DataBean.GoodMapBean> goodMap = bean.getGoodMap();
            for (int j = 0; j < goodMap.size(); j++) {
                AddGoodOrderResult.DataBean.GoodMapBean goodMapBean = goodMap.get(j);
                List<AddGoodOrderResult.DataBean.GoodMapBean.standMapBean> standMap = goodMapBean.getStandMap();
                for (int k = 0; k < standMap.size(); k++) {
                    // Specs after the first become fresh beans that copy name, picture and money
                    // fields from the parent good. Count, price and standard name come from the
                    // spec.
                    if (k != 0) {
                        AddGoodOrderResult.DataBean.GoodMapBean newgoodbean = new AddGoodOrderResult.DataBean.GoodMapBean();
                        newgoodbean.setFirstMoney(goodMapBean.getFirstMoney());
                        newgoodbean.setGoodName(goodMapBean.getGoodName());
                        newgoodbean.setOtherMoney(goodMapBean.getOtherMoney());
                        newgoodbean.setSimplePic(goodMapBean.getSimplePic());
                        newgoodbean.setCount(standMap.get(k).getCount());
                        newgoodbean.setPrice(standMap.get(k).getPrice());
                        newgoodbean.setStandardName(standMap.get(k).getStandardName());
                        llist.add(newgoodbean);
                    } else {
                        // The first spec is written onto the existing bean, so a good with one
                        // spec keeps a single row.
                        goodMapBean.setCount(standMap.get(0).getCount());
                        goodMapBean.setPrice(standMap.get(0).getPrice());
                        goodMapBean.setStandardName(standMap.get(0).getStandardName());
                        goodMap.set(j, goodMapBean);
                    }
                }
            }
            for (int j=0; j <llist.size(); j++) {
                AddGoodOrderResult.DataBean.GoodMapBean mapBean = llist.get(j);
                goodMap.add(mapBean);
            }
            bean.setGoodMap(goodMap);
            data.set(i, bean);
        }
        // Buyer name and phone come from the stored "userinfo" JSON and are set only when they are
        // non-null. The address line takes the site name from "SiteIdBean" with no such check.
        String userInfo = Remember.getString("userinfo", "");
        String siteIdBean = Remember.getString("SiteIdBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        SiteIdBean idBean = gson.fromJson(siteIdBean, SiteIdBean.class);
        LoginResult.DataBean dataBean = gson.fromJson(userInfo, LoginResult.DataBean.class);
        if (dataBean.getName() != null) {
            tvName.setText(dataBean.getName());
        }
        if (dataBean.getTelPhone() != null) {
            tvPhone.setText(dataBean.getTelPhone());
        }
        tvAddress.setText(idBean.getSitename());
        // The totals use the server's per-group figures and are not recomputed from the rows.
        // money feeds both the total and the paid labels, totalMoney the goods price, minusMoney
        // the discount and friMoney the freight. For example, groups with money 30 and 20 show
        // "￥50.0".
        for (int i = 0; i < data.size(); i++) {
            AddGoodOrderResult.DataBean bean = data.get(i);
            zongjiprice += bean.getMoney();
            allshopprice += bean.getTotalMoney();
            youhuiprice += bean.getMinusMoney();
            yunprice += bean.getFriMoney();
            List<AddGoodOrderResult.DataBean.GoodMapBean> map = data.get(i).getGoodMap();
            for (int j = 0; j < map.size(); j++) {
                goodlist.add(map.get(j));
            }
        }
        // A single group with exactly one row after the split gets the detailed single-item view.
        // A single group with more rows shows thumbnails of that group, and several groups show
        // thumbnails of goodlist. One good with two specs therefore lands in the thumbnail view.
        if (data.size() == 1) {
            List<AddGoodOrderResult.DataBean.GoodMapBean> goodMap = data.get(0).getGoodMap();
            if (goodMap.size() == 1) {
                isOneshop.setVisibility(View.VISIBLE);
                isMoreshop.setVisibility(View.GONE);
                Glide.with(this).load(goodMap.get(0).getSimplePic()).into(ivShopimg);
                tvShopname.setText(goodMap.get(0).getGoodName());
                tvShopdanjia.setText("￥" + goodMap.get(0).getPrice() + "");
                tvShopguige.setText(goodMap.get(0).getStandardName());
                tvCount.setText(goodMap.get(0).getCount() + "");
                tv_shopnum.setText("x" + goodMap.get(0).getCount() + "");
            } else {
                isOneshop.setVisibility(View.GONE);
                isMoreshop.setVisibility(View.VISIBLE);
                setMoreShopImage(goodMap, ivMoreshopimg1, ivMoreshopimg2, ivMoreshopimg3);
                tv_more.setText("共" + goodMap.size() + "件商品");
            }
        } else {
            isOneshop.setVisibility(View.GONE);
            isMoreshop.setVisibility(View.VISIBLE);
            setMoreShopImage(goodlist, ivMoreshopimg1, ivMoreshopimg2, ivMoreshopimg3);
            tv_more.setText("共" + goodlist.size() + "件商品");
        }
        tvYouhuiprice.setText("-￥"+youhuiprice);
        tvYunshuprice.setText("+￥"+yunprice);
        tvShopprice.setText("￥"+allshopprice);
        tvAllrice.setText("￥" +zongjiprice);
        shiji_price.setText("￥" +zongjiprice);
    }

    @Override
    public void loadData() {

    }

    /**
     * The submit button is the only case that calls the server; the three pay rows only change
     * payway and the check icons.
     */
    @OnClick({R.id.back, R.id.is_moreshop, R.id.ll_weixin, R.id.ll_zhifubao, R.id.ll_huofu, R.id.submint_orderdown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.is_moreshop:
                Intent intent=new Intent(this,ManyShopActivity.class);
                Bundle bundle=new Bundle();
                // The cast succeeds because goodlist is always the ArrayList created at its
                // declaration.
                bundle.putSerializable("list", (Serializable) goodlist);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_weixin:
                payway = "1";
                selepay(ivChooseWeixin, ivChooseZhifubao, ivChooseHuofu);
                break;
            case R.id.ll_zhifubao:
                payway = "2";
                selepay(ivChooseZhifubao, ivChooseWeixin, ivChooseHuofu);
                break;
            case R.id.ll_huofu:
                payway = "3";
                selepay(ivChooseHuofu, ivChooseWeixin, ivChooseZhifubao);
                break;
            case R.id.submint_orderdown:
                if (payway.equals("1")){
                    // Only the WeChat way needs the app, so the check is skipped for the other
                    // ways.
                    if (!isWXAppInstalledAndSupported()) {
                        showToast("此设备没有安装微信！");
                        return;
                    }
                }
                // The button is disabled to block a second submit while the request runs. It is
                // enabled again on a null body, a failure flag, a network failure, an Alipay
                // error, a WeChat cancel, and after a successful submit so the payment can be
                // retried.
                submint_orderdown.setClickable(false);
                // Only the goodOrderId of the first group is sent, even when several groups are
                // shown.
                pay(orderDetails.getData().get(0).getGoodOrderId(), payway);
                break;
        }
    }

    /**
     * The first image gets the selected icon and the next two get the unselected one. Callers pass
     * the chosen method first, and the method needs at least three arguments.
     */
    private void selepay(ImageView... iv) {
        iv[0].setImageResource(R.mipmap.shopcateselecttrue);
        iv[1].setImageResource(R.mipmap.shopcateselect);
        iv[2].setImageResource(R.mipmap.shopcateselect);
    }

    /**
     * Loads pictures for at most the first three rows into the three slots, since i <= 2 caps the
     * index. The third slot is hidden only when there are exactly two rows; with one row, slots
     * two and three are left as they are.
     */
    private void setMoreShopImage(List<AddGoodOrderResult.DataBean.GoodMapBean> goodMap, ImageView... iv) {
        if (goodMap.size() == 2) {
            iv[2].setVisibility(View.GONE);
        }
        for (int i = 0; i < goodMap.size(); i++) {
            if (i <= 2) {
                Glide.with(this).load(goodMap.get(i).getSimplePic()).into(iv[i]);
            }
        }
    }

    /**
     * Sends the token as the user id, together with the order id, pay way and remark text, on an
     * async Retrofit call. The loading dialog shown here is closed in both callbacks.
     */
    private void pay(int oid, final String payway) {
        DialogManager.showLoading(this);
        DialogManager.setMsg("支付中...");
        SubmitGoodOrderParams orderParams = new SubmitGoodOrderParams();
        orderParams.setCusUserId(getToken());
        orderParams.setoId(oid);
        orderParams.setPayWay(payway);
        orderParams.setRemarks(edBeizhu.getText().toString());
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.submitGoodOrder(orderParams).enqueue(new Callback<SubmitGoodOrderResult>() {
            @Override
            public void onResponse(Call<SubmitGoodOrderResult> call, Response<SubmitGoodOrderResult> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses or empty replies, so
                // the method only re-enables the button and stops.
                final SubmitGoodOrderResult body = response.body();
                DialogManager.dimissDialog();
                if (body == null) {
                    submint_orderdown.setClickable(true);
                    return;
                }
                // Flag 1 means the order was accepted. The cart is cleared and the pay rows are
                // locked so the chosen method can't change. The button is relabeled and enabled,
                // and another tap resubmits the same order id with the locked pay way.
                if (body.getFlag() == 1) {
                    deleteShop();
                    ll_weixin.setClickable(false);
                    ll_huofu.setClickable(false);
                    ll_zhifubao.setClickable(false);
                    submint_orderdown.setClickable(true);
                    submint_orderdown.setText("支付");
                    if (payway.equals("1")) {
                        // The request fields are copied from the server's weixin block. The result
                        // does not come back here; onPay handles it when a RefreshWXPaySuccess
                        // event arrives.
                        PayReq req = new PayReq();
                        SubmitGoodOrderResult.DataBean.WeixinBean result = body.getData().getWeixin();

                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        wxapi.sendReq(req);
                    } else if (payway.equals("2")) {
                        String alipay = body.getData().getAlipay();
                        // handleMessage is called directly instead of sending the message, so the
                        // pay start runs on the callback's thread. Retrofit on Android delivers
                        // that callback on the main thread. The outcome reaches the
                        // OnPayCompleteListener set in initViews.
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        handler.handleMessage(msg);
                    } else {
                        // The third way needs no SDK step, so a successful submit counts as done
                        // and runs the same success steps as the other paths.
                        EventBus.getDefault().post(new PlaceOrderMsg());
                        EventBus.getDefault().post(new ShopCateDeleteMsg());
                        EventBus.getDefault().post(new OrderMsg());
                        deleteShop();
                        showToast("提交成功");
                        finish();
                        finishActivity(ShopInfoActivity.class);
                    }
                    EventBus.getDefault().post(new OrderMsg());
                } else {
                    // Any flag other than 1 shows the server's message, and the pay rows stay
                    // unlocked so another method can be chosen.
                    submint_orderdown.setClickable(true);
                    showToast(body.getMessage());
                    DialogManager.dimissDialog();
                }
            }

            @Override
            public void onFailure(Call<SubmitGoodOrderResult> call, Throwable t) {
                // A network failure shows no message; it only closes the dialog and frees the
                // button.
                DialogManager.dimissDialog();
                submint_orderdown.setClickable(true);
            }
        });

    }
    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess) {
        // Code 0 is WeChat success and -2 is a user cancel, both from the WeChat SDK result codes.
        // Any other code changes nothing here, so the button keeps the state it got after
        // submitting.
        if (refreshWXPaySuccess.getCode() == 0) {
            EventBus.getDefault().post(new PlaceOrderMsg());
            EventBus.getDefault().post(new ShopCateDeleteMsg());
            EventBus.getDefault().post(new OrderMsg());
            deleteShop();
            showToast("提交成功");
            finish();
            finishActivity(ShopInfoActivity.class);
        } else if (refreshWXPaySuccess.getCode() == -2) {
            showToast("取消支付");
            submint_orderdown.setClickable(true);
            deleteShop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, the bus would keep a reference to the destroyed activity and could still
        // deliver onPay to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检查是否安装了微信
     *
     * @return boolean
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean sIsWXAppInstalledAndSupported;

        // A separate API instance with a null app id, used only for the two checks below.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // Both the app being installed and its API being supported are needed to return true.
        sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }
    /**
     * Removes the goods marked as selected from the stored cart JSON, then posts ShopCateCountMsg.
     * The message is posted even when nothing is stored. For example, a cart of A (selected), B
     * and C (selected) is saved back as just B.
     */
    private void deleteShop() {
        String json = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (!json.equals("")){
            ShopDataBean shopbean = gson.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> shopbeanList = shopbean.getList();
            for (int i = 0; i < shopbeanList.size(); i++) {
                ShopDataBean.ListBean listBean = shopbeanList.get(i);
                if (listBean.isShopCateIsSelect()) {
                    // Selected entries get goodInfoId -1, and the next loop drops every entry with
                    // -1, including any that already had that id.
                    listBean.setGoodInfoId(-1);
                }
                shopbeanList.set(i,listBean);
            }
            List<ShopDataBean.ListBean> newlist=new ArrayList<>();
            for (int i = 0; i < shopbeanList.size(); i++) {
                ShopDataBean.ListBean listBean = shopbeanList.get(i);
                if (listBean.getGoodInfoId()!=-1) {
                    newlist.add(listBean);
                }
            }
            int temporarycount = 0;
            for (int i = 0; i < newlist.size(); i++) {
                ShopDataBean.ListBean listBean = newlist.get(i);
                if (listBean.isShopCateIsSelect()) {
                    temporarycount++;
                }
            }
            shopbean.setList(newlist);
            // The filtered list overwrites the stored cart so that other screens reading
            // "ShopDataBean" see the removal.
            Remember.putString("ShopDataBean", gson.toJson(shopbean));
        }
        EventBus.getDefault().post(new ShopCateCountMsg());
    }
}
