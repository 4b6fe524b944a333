/*
 * Shows one page-by-page list of orders filtered by a status string and lets the user pay for,
 * cancel or confirm receipt of an order from its row. Orders come from the lookOrder call in
 * getOrderData, which appends each returned page to the adapter. The field pn holds the last
 * requested page and is shared by pull-to-refresh, load-more, onResume, the EventBus subscribers
 * and the action callbacks. Each full reload clears the adapter, sets pn to 1 and fetches page 1.
 * After a successful payment, receipt or cancel it also posts OrderMsg.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.OrderListMsg;
import com.obveren.kuaichu.domain.event.OrderMsg;
import com.obveren.kuaichu.domain.event.RefreshWXPaySuccess;
import com.obveren.kuaichu.domain.params.order.CancelGoodOrderParams;
import com.obveren.kuaichu.domain.params.order.ConfirmReceiveGoodParams;
import com.obveren.kuaichu.domain.params.order.LookOrderParams;
import com.obveren.kuaichu.domain.params.order.ShopPayParams;
import com.obveren.kuaichu.domain.result.ShopPayResult;
import com.obveren.kuaichu.domain.result.order.CancelGoodOrderResult;
import com.obveren.kuaichu.domain.result.order.ConfirmReceiveGoodResult;
import com.obveren.kuaichu.domain.result.order.LookOrderResult;
import com.obveren.kuaichu.domain.result.order.SubmitGoodOrderResult;
import com.obveren.kuaichu.pay.alipay.AlipayFlag;
import com.obveren.kuaichu.pay.alipay.AlipayHandler;
import com.obveren.kuaichu.pay.alipay.OnPayCompleteListener;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Create it through newInstance, because onViewCreated reads the "status" argument without a null
 * check.
 */
public class OrderListFragmentNew4 extends CustomBaseFragment{
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    private View inflate;
    private OrderListAdapternew adapter;
    private String status;
    private IWXAPI wxapi;
    private AlipayHandler handler;
    private OnPayCompleteListener payListener;

    /**
     * Stores status under the "status" key, which onViewCreated reads back and getOrderData sends
     * as the order status.
     */
    public static OrderListFragmentNew4 newInstance(String status) {

        Bundle args = new Bundle();
        args.putString("status",status);
        OrderListFragmentNew4 fragment = new OrderListFragmentNew4();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The blank layout is inflated without being attached (the container only supplies layout
        // params). It is kept and later set as the list's empty view when page 1 comes back empty.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Registered here and unregistered in onDestroyView; the subscribers below use adapter,
        // which initAdapter creates in onViewCreated.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_blank);
        imageView.setImageResource(R.mipmap.noorder);
        // Read once here; every list request in getOrderData sends this value as the order status.
        status=getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler(getActivity());
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // The listener is also kept in payListener so that pay() can set it on the handler again
        // just before each Alipay payment.
        handler.setOnPayCompleteListener(payListener = new OnPayCompleteListener() {
            @Override
            public void payComplete() {
                showToast("支付成功");
                EventBus.getDefault().post(new OrderMsg());
                // Same reload sequence used throughout: clear the rows, reset pn, then request
                // page 1.
                adapter.clear();
                pn=1;
                getOrderData(pn);
            }

            @Override
            public void payError() {
            showToast("支付失败");
            }
        });
        // Runs after the listener setup, so the adapter exists by the time onResume or an event
        // callback uses it.
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps a reload safe if the adapter has not been created yet.
        if (adapter!=null) {
            adapter.clear();
        }
        pn=1;
        getOrderData(pn);
    }

    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess) {
        // Code 0 reloads the list, -2 only shows a toast, and any other code is ignored.
        if (refreshWXPaySuccess.getCode()==0) {
            EventBus.getDefault().post(new OrderMsg());
            adapter.clear();
            pn=1;
            getOrderData(pn);
        }else if (refreshWXPaySuccess.getCode()==-2) {
            showToast("取消支付");
        }
    }

    @Subscribe
    public void onOrderListMsg(OrderListMsg msg) {
        adapter.clear();
        pn=1;
        getOrderData(pn);
    }

    private void initAdapter() {
        adapter = new OrderListAdapternew(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the refresh indicator is closed before the request is sent,
                // so it never waits for the network.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn=1;
                        getOrderData(pn);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                        // pn is raised before the request; if that page fails, onFailure in
                        // getOrderData lowers it again.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });


        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Button meaning comes from the adapter: 0 pays, 1 cancels, 2 confirms receipt,
                // and other values do nothing. Payment starts only for payWay 1 or 2, the two
                // branches pay() handles, and money, payWay and id are passed as strings.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position);
                if (clickStatus==0) {//付款
                    if (bean.getPayWay()==1||bean.getPayWay()==2) {
                        pay(""+bean.getMoney(),""+bean.getPayWay(),""+bean.getAOiId());
                    }
                }else if (clickStatus==2) {//确认收货
                    onShouHuo(bean.getAOiId(),position);
                }else if (clickStatus==1){//取消订单
                    cancleOrder(bean.getAOiId(),position);
                }
            }
        });

        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // The detail screen receives the order id under the "orderid" key.
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering here pairs with the registration in onCreateView, so no event reaches this
        // fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page number of the most recent list request, starting at 1.
     */
    int pn=1;
    /**
     * The parameter shadows the field, so the callbacks see the page this request was made for,
     * while OrderListFragmentNew4.this.pn is the current page.
     */
    private void getOrderData(int pn) {
        LookOrderParams params = new LookOrderParams();
        params.setCusUserId(""+getToken());
        params.setOrderStatus(status);
        params.setPage(""+pn);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                // A missing body is routed through onFailure, so it gets the same page rollback
                // and toast as a network error.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag()==1) {
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // The empty view is set only when page 1 is empty. An empty later page just
                    // appends nothing.
                    if (data.size()==0&&pn==1) {
                        if (mEasyRecylerView!=null) {
                            mEasyRecylerView.setEmptyView(inflate);
                        }
                    }
                    // Clearing again on page 1 means that when two page-1 requests overlap, the
                    // later response replaces the rows instead of doubling them.
                    if (pn==1) {
                        adapter.clear();
                    }
                    adapter.addData(data);
                }else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragmentNew4.this.pn == pn) {
                    // Example: load-more raises pn from 2 to 3 and page 3 fails, so pn returns to
                    // 2 and the next load-more asks for 3 again. If a refresh has already reset pn
                    // to 1, the values differ and pn is left alone.
                    OrderListFragmentNew4.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }

    /**
     * 付款
     */
    private void pay(String money, final String payway, String orderid) {
        // The loading dialog is closed in both callbacks; a null body reaches it through
        // onFailure.
        DialogManager.showLoading(getActivity());
        ShopPayParams params = new ShopPayParams();
        params.setCusUserId("" + getToken());
        params.setMoney(money);
        params.setPayWay(payway);
        params.setGoodOrderId(orderid);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.pay(params).enqueue(new Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismissed only after the null check, because the null-body path already
                // dismisses it inside onFailure.
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    // payway "1" builds a WeChat PayReq entirely from the weixin fields the server
                    // returned. Nothing further happens in this callback after sendReq.
                    if (payway.equals("1")) {
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";//应用ID
                        req.partnerId = result.getPartnerid();//商家向财付通申请的商家ID
                        req.prepayId = result.getPrepayid();//预支付订单号
                        req.nonceStr = result.getNoncestr();//随机串
                        req.timeStamp = result.getTimestamp();//时间戳
                        req.packageValue = result.getPackageX();//扩展字段
                        req.sign = result.getSign();//签名
                        wxapi.sendReq(req);
                    } else if (payway.equals("2")) {
                        String alipay = body.getData().getAlipay();
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        // The Alipay order string is handed to the handler directly with
                        // START_PAY_FLAG, on this thread, not posted through a message queue.
                        handler.setOnPayCompleteListener(payListener);
                        handler.handleMessage(msg);
                    }
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ShopPayResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * 确认收货
     */
    private void onShouHuo(int orderid, final int position) {
        // The dialog is dismissed in both callbacks, as in pay().
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId(""+orderid);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.confirmReceiveGood(params).enqueue(new Callback<ConfirmReceiveGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmReceiveGoodResult> call, Response<ConfirmReceiveGoodResult> response) {
                ConfirmReceiveGoodResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    showToast("收货成功");
                    // Marks the row with status 3. The list is then cleared and refilled from page
                    // 1, and OrderMsg is posted so other subscribers can update.
                    adapter.setOrderStatus(position,3);
                    adapter.clear();
                    pn=1;
                    getOrderData(pn);
                    EventBus.getDefault().post(new OrderMsg());
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ConfirmReceiveGoodResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancleOrder(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId(""+orderid);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.cancelGoodOrder(params).enqueue(new Callback<CancelGoodOrderResult>() {
            @Override
            public void onResponse(Call<CancelGoodOrderResult> call, Response<CancelGoodOrderResult> response) {
                CancelGoodOrderResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismissed after the null check because onFailure dismisses it for a null body.
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    showToast("订单取消成功");
                    adapter.setOrderStatus(position,4);
                    adapter.clear();
                    pn=1;
                    getOrderData(pn);
                    // OrderMsg is posted after the reload request is queued, not after its
                    // response arrives.
                    EventBus.getDefault().post(new OrderMsg());
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CancelGoodOrderResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
            }
        });
    }
}
