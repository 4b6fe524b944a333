/*
 * A fragment that shows one status-filtered list of mall orders in a pull-to-refresh list, loading
 * them page by page from the server and offering per-row actions: pay (WeChat or Alipay), confirm
 * receipt, or cancel. onCreateView binds views and subscribes to EventBus, onViewCreated reads the
 * status and sets up payment and the adapter, and onResume loads page 1. Every request runs
 * through getOrderData, pay, onShouHuo or cancleOrder, all asynchronous Retrofit calls. The page
 * counter pn and the adapter are shared by all of them. Refresh, a successful payment, receipt,
 * cancellation or an OrderListMsg event all clear the list and reload from page 1.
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
 * des:商城订单
 */
public class OrderListFragmentNew extends CustomBaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    /**
     * Holds the rows of every page loaded since the last reload to page 1.
     */
    private OrderListAdapternew adapter;
    /**
     * A blank layout whose image is set in onViewCreated; getOrderData uses it as the list's empty
     * view when page 1 returns no rows.
     */
    private View inflate;
    /**
     * This page's status filter; onViewCreated reads it from the "status" argument, and every
     * request of this page sends it.
     */
    private String status;
    /**
     * The 1-based page last requested: load-more increments it, every reload resets it to 1, and a
     * failed later page moves it back by one.
     */
    int pn = 1;
    // IWXAPI
    private IWXAPI wxapi;
    private AlipayHandler handler;
    /**
     * Kept so pay() can attach it to the handler again before each Alipay payment.
     */
    private OnPayCompleteListener payListener;

    /**
     * Creating the fragment through this method is needed because onViewCreated reads the "status"
     * argument; a fragment built without arguments has no arguments Bundle to read.
     */
    public static OrderListFragmentNew newInstance(String status) {

        Bundle args = new Bundle();
        args.putString("status", status);

        OrderListFragmentNew fragment = new OrderListFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Registered here and unregistered in onDestroyView, so onPay and onOrderListMsg only run
        // while the view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_blank = (ImageView) inflate.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.noorder);
        status = getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler(getActivity());
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        // On Alipay success this announces the change with OrderMsg and reloads from page 1; on
        // failure it only shows a toast.
        handler.setOnPayCompleteListener(payListener = new OnPayCompleteListener() {
            @Override
            public void payComplete() {
                showToast("支付成功");
                EventBus.getDefault().post(new OrderMsg());
                adapter.clear();
                pn = 1;
                getOrderData(pn);
            }

            @Override
            public void payError() {
                showToast("支付失败");
            }
        });

        // Runs after binding, since initAdapter uses mEasyRecylerView.
        initAdapter();

    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is set in onViewCreated, which normally runs before onResume; the check avoids
        // touching it otherwise.
        if (adapter != null) {
            adapter.clear();
        }
        // Always reloads page 1 on resume, and paging starts again from there.
        pn = 1;
        getOrderData(pn);
    }


    /**
     * Code 0 is treated as a successful WeChat payment and reloads page 1; -2 shows a cancel
     * toast; any other code does nothing.
     */
    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess) {
        if (refreshWXPaySuccess.getCode()==0){
            EventBus.getDefault().post(new OrderMsg());
            adapter.clear();
            pn = 1;
            getOrderData(pn);
        }else if (refreshWXPaySuccess.getCode()==-2){
            showToast("取消支付");
        }
    }
    @Subscribe
    public void onOrderListMsg(OrderListMsg orderListMsg){
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }
    private void initAdapter() {
        adapter = new OrderListAdapternew(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        // Both callbacks wait 100 ms and then end the pull indicator before sending the request,
        // so the indicator stops before the data arrive.
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn = 1;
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
                        // The counter moves forward before the request; if that request fails,
                        // getOrderData's failure handler moves it back.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });

        // Dispatches on adapter.getClickStatus: 0 pays, 1 cancels, 2 confirms receipt, and other
        // values do nothing. Payment only starts for payWay 1 or 2, which pay() matches as the
        // strings "1" (WeChat) and "2" (Alipay); for example payWay 2 leads to pay(money, "2", id)
        // and the Alipay branch.
        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX listBeanX = adapter.getList().get(position);
                if (clickStatus == 0) {
                    if (listBeanX.getPayWay().intValue() == 1 || listBeanX.getPayWay().intValue() == 2) {
                        pay("" + listBeanX.getMoney(), ""+listBeanX.getPayWay(), ""+listBeanX.getAOiId());
                    }
                } else if (clickStatus == 2) {
                    onShouHuo(listBeanX.getAOiId(), position);
                } else if (clickStatus == 1) {
                    cancleOrder(listBeanX.getAOiId(), position);
                }
            }
        });
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The detail page gets the row's order id under the "orderid" extra.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderid", adapter.getorderId(position));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter pn shadows the field; the callback keeps the page it asked for, and onFailure
     * compares that page with the field.
     */
    private void getOrderData(final int pn) {
        LookOrderParams params = new LookOrderParams();
        params.setCusUserId("" + getToken());
        params.setOrderStatus(status);
        params.setPage("" + pn);
        // A service proxy is created for each request.
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                // A missing body, such as from an error status, is passed to onFailure so it gets
                // the same rollback and toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag 1 means success; any other flag shows the server's message and leaves the
                // list unchanged.
                if (body.getFlag().intValue() == 1) {
                    LookOrderResult.DataBean data = body.getData();
                    List<LookOrderResult.DataBean.ListBeanX> list = data.getList();
                    // The empty view is set only when page 1 is empty; an empty later page just
                    // adds nothing.
                    if (list.size() == 0&&pn==1) {
                        if (mEasyRecylerView!=null){
                            mEasyRecylerView.setEmptyView(inflate);
                        }
                    }
                    // Clearing again on page 1 makes the response replace the list. If two page-1
                    // requests are in flight, the second response does not duplicate the first
                    // one's rows.
                    if (pn == 1) {
                        adapter.clear();
                    }
                    adapter.addData(list);
                } else {
                    showToast(body.getMessage());
                }
            }

            // Example: load-more raises the field to 3 and page 3 fails, so the parameter 3 equals
            // the field and the field drops to 2. If a refresh has meanwhile reset the field to 1,
            // then 3 differs from 1 and the field is left alone.
            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragmentNew.this.pn == pn) {
                    OrderListFragmentNew.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }

    /*
    调用支付
     */
    private void pay(final String money, final String payway, String orderid) {
        // The loading dialog is dismissed on every path: after the null check on a response, or in
        // onFailure, which a null body also reaches.
        DialogManager.showLoading(getActivity());
        ShopPayParams shopPayParams = new ShopPayParams();
        shopPayParams.setCusUserId("" + getToken());
        shopPayParams.setMoney(money);
        shopPayParams.setPayWay(payway);
        shopPayParams.setGoodOrderId(orderid);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.pay(shopPayParams).enqueue(new Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    // For WeChat, a PayReq is built from the fields the server returned and handed
                    // to the WeChat API. The outcome is not handled in this callback; onPay reacts
                    // to RefreshWXPaySuccess events.
                    if (payway.equals("1")) {
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        PayReq req = new PayReq();
                        req.appId = "WX_APP_ID_PLACEHOLDER";
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        wxapi.sendReq(req);

                    } else if (payway.equals("2")) {
                        // For Alipay, the server returns a single order string, which is passed to
                        // the handler as the message object.
                        String alipay = body.getData().getAlipay();
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        // handleMessage is called directly rather than through sendMessage, so it
                        // runs at once inside this callback. The Alipay result then comes back
                        // through this page's listener, set again here.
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
     * Confirms receipt of the order id given. On success the list reloads from page 1, so the row
     * reflects the server's new state, and OrderMsg is posted to other subscribers.
     */
    private void onShouHuo(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId(orderid + "");
        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        orderReoisition.confirmReceiveGood(params).enqueue(new Callback<ConfirmReceiveGoodResult>() {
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
                    adapter.setOrderStatus(position, 3);
                    adapter.clear();
                    pn = 1;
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
     * Cancels the order id given, in the same way as onShouHuo: a loading dialog, then on success
     * a reload from page 1 and an OrderMsg post, and otherwise a toast.
     */
    private void cancleOrder(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId(orderid + "");
        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        orderReoisition.cancelGoodOrder(params).enqueue(new Callback<CancelGoodOrderResult>() {
            @Override
            public void onResponse(Call<CancelGoodOrderResult> call, Response<CancelGoodOrderResult> response) {
                CancelGoodOrderResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    showToast("订单取消成功");
                    adapter.setOrderStatus(position, 4);
                    adapter.clear();
                    pn = 1;
                    getOrderData(pn);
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
