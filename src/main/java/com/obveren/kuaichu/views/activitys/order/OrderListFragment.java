/*
 * Shows one status-filtered list of orders, loaded page by page from the server through Retrofit
 * into OrderListAdapter inside a pull-to-refresh recycler view. All full reloads share the field
 * pn: resume, pull-down, event bus messages and finished payments each clear the adapter, set pn
 * to 1 and ask for page 1, while load-more raises pn and appends. Row buttons are routed by the
 * adapter's click status to payment, cancellation or confirming receipt; each shows a loading
 * dialog, calls the server and, on success, posts an OrderMsg and then either patches the row or
 * reloads. WeChat payments go out through IWXAPI and their results come back as
 * RefreshWXPaySuccess events, while Alipay runs through AlipayHandler and its completion listener.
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
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroyView, so the
 * subscriber methods below only receive events while a view exists.
 */
public class OrderListFragment extends CustomBaseFragment {
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    /**
     * This page's status filter, read from its arguments in onViewCreated.
     */
    private String status;
    /**
     * Created in initAdapter during onViewCreated; the event handlers and callbacks use it without
     * a null check, so they rely on that having run.
     */
    private OrderListAdapter adapter;
    Unbinder unbinder;
    /**
     * Both payment objects are set in onViewCreated, which runs before any row button can call
     * pay.
     */
    private AlipayHandler handler;
    private IWXAPI wxapi;
    /**
     * Blank placeholder shown as the list's empty view when page 1 comes back with no orders; it
     * is inflated with attachToRoot false, so it is not added to the container here.
     */
    private View inflate;
    /**
     * Current 1-based page number: reset to 1 on every full reload, incremented by load-more, and
     * stepped back when a later page fails.
     */
    int pn = 1;

    /**
     * Stores the status under the "status" key that onViewCreated reads back; because it lives in
     * the arguments Bundle, Android restores it when it recreates the fragment.
     */
    public static OrderListFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        //初始化
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_blank);
        imageView.setImageResource(R.mipmap.noorder);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        status = getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler(getActivity());
        // The API is created and registered here so that wxapi.sendReq in pay can hand requests to
        // WeChat.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        // A successful Alipay payment refreshes other listeners via OrderMsg and reloads from page
        // 1; a failure only shows a toast.
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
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

        //初始化适配器
        initAdapter();
    }


    /**
     * Runs on first display and again on every return, for example from OrderDetailsActivity, so
     * the list is always refetched from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.clear();
        }
        pn = 1;
        getOrderData(1);
    }

    /**
     * Codes follow the WeChat SDK response codes: 0 is success and reloads the list, -2 is a user
     * cancel; any other code gets no feedback here.
     */
    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess) {
        if (refreshWXPaySuccess.getCode() == 0) {
            EventBus.getDefault().post(new OrderMsg());
            adapter.clear();
            pn = 1;
            getOrderData(pn);
        } else if (refreshWXPaySuccess.getCode() == -2) {
            showToast("取消支付");
        }
    }

    /**
     * Any OrderListMsg triggers a full reload from page 1.
     */
    @Subscribe
    public void onOrderListMsg(OrderListMsg msg) {
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }

    private void initAdapter() {
        adapter = new OrderListAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        // Both handlers end the indicator and request data after a 100 ms post on the view.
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
                        // pn is raised before the request; if that page fails, onFailure in
                        // getOrderData lowers it again.
                        mEasyRecylerView.setLoadMoreComplete();
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });
        //按钮点击监听
        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Click status 0 is pay, 1 is cancel and 2 is confirm receipt; other values do
                // nothing.
                int clickStatus = adapter.getClickStatus(position);
                // The clicked position is one ahead of the data list, so position 1 maps to list
                // index 0.
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position - 1);
                //“立即付款”按钮事件
                if (clickStatus == 0) {
                    // Only payWay 1 (WeChat) and 2 (Alipay) start a payment. Any other value
                    // does nothing.
                    if (bean.getPayWay() == 1 ||
                            bean.getPayWay() == 2) {
                        // All three values are passed as strings; pay later compares the pay way
                        // against "1" and "2".
                        pay("" + bean.getMoney(), "" + bean.getPayWay(), "" + bean.getAOiId());
                    }
                } else if (clickStatus == 2) {//确认收货按钮点击事件
                    onShouHuo(bean.getAOiId(), position);
                } else if (clickStatus == 1) {
                    cancleOrder(bean.getAOiId(), position);
                }
            }
        });

        //条目点击监听
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the detail screen for the tapped row, keyed by the order id the adapter
                // returns for that position.
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                intent.putExtra("orderid", adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so mEasyRecylerView becomes null, which is why the
        // load callback null-checks it.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    //请求网络获取数据
    private void getOrderData(final int pn) {
        // The parameter pn shadows the field; the callback uses the page that was actually
        // requested, not whatever the field holds when the response arrives.
        LookOrderParams params = new LookOrderParams();
        params.setCusUserId("" + getToken());
        params.setOrderStatus(status);
        params.setPage("" + pn);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                // A null body, for example from a non-2xx response, is sent down the same failure
                // path, so the page rollback and toast still happen.
                LookOrderResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // The empty view is set only for an empty first page; an empty later page just
                    // appends nothing.
                    if (data.size() == 0) {
                        if (pn == 1) {
                            if (mEasyRecylerView != null) {
                                mEasyRecylerView.setEmptyView(inflate);
                            }
                        }
                    }
                    // Clearing again on a page-1 response keeps overlapping reloads from doubling
                    // the list: if onResume and an OrderListMsg both request page 1, each response
                    // clears before adding, so only one copy remains.
                    if (pn == 1) {
                        adapter.clear();
                    }
                    adapter.addData(data);
                } else {
                    // Any flag other than 1 shows the server's message and leaves the list as it
                    // is.
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragment.this.pn == pn) {
                    // Comparing against the field means that if a reload has already reset pn to
                    // 1, a late failure of page 3 does not push it down to 0.
                    OrderListFragment.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }

    //支付
    private void pay(String money, final String payway, String orderid) {
        // The loading dialog is dismissed on both paths; a null body reaches onFailure, which
        // dismisses it.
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
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    // The branch depends on the pay way string passed in, not on anything in the
                    // response.
                    if (payway.equals("1")) {
                        //微信支付
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        // Every signed field comes from the server's WeChat data; sendReq opens
                        // WeChat, and the outcome arrives later as a RefreshWXPaySuccess event
                        // handled by onPay.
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
                        //支付宝
                        String alipay = body.getData().getAlipay();
                        // The message carries the server's Alipay order string as its obj.
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        // Called directly, so the Alipay flow runs on the callback's thread
                        // instead of going through the message queue. START_PAY_FLAG selects the
                        // Alipay branch in AlipayHandler.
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

    //确认收货
    private void onShouHuo(int orderid, final int position) {
        // Confirms receipt of one order; on success the row is marked with status 3 locally
        // instead of reloading the whole list.
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId("" + orderid);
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
                    //刷新订单状态
                    EventBus.getDefault().post(new OrderMsg());
                    // The same click position is passed back, so the adapter applies its own
                    // position mapping.
                    adapter.setOrderStatus(position, 3);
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

    //取消订单
    private void cancleOrder(int orderid, final int position) {
        // Cancels one order; on success the row is marked with status 4 locally, and other
        // listeners are told through OrderMsg.
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId("" + orderid);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.cancelGoodOrder(params).enqueue(new Callback<CancelGoodOrderResult>() {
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
                    EventBus.getDefault().post(new OrderMsg());
                    adapter.setOrderStatus(position, 4);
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
