/*
 * Shows one status-filtered, paged list of the user's orders and lets the user pay, cancel or
 * confirm receipt from each row. getOrderData fetches a page with Retrofit and appends it to the
 * adapter; pull-to-refresh, resume, EventBus messages and every successful action reset the field
 * pn to 1 and reload, while load-more advances pn. Row buttons go to pay, cancleOrder or
 * onShouHuo, whose successes post OrderMsg so other screens can refresh. The fragment is
 * registered with EventBus from onCreateView to onDestroyView, and it learns payment outcomes from
 * the Alipay listener or the RefreshWXPaySuccess event.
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
 * Create instances through newInstance, because onViewCreated reads the "status" argument and
 * would fail if no arguments were set.
 */
public class OrderListFragmentNew1 extends CustomBaseFragment {
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    /**
     * Page number of the last requested page, starting at 1; reloads reset it to 1 and each
     * load-more adds one.
     */
    int pn = 1;
    private OrderListAdapternew adapter;
    private AlipayHandler handler;
    /**
     * Kept in a field so that pay can attach the same listener to the Alipay handler again before
     * each Alipay payment.
     */
    private OnPayCompleteListener payListener;
    private IWXAPI wxapi;
    /**
     * Blank-state view, inflated once in onCreateView and given to the list as its empty view when
     * page 1 comes back empty.
     */
    private View inflate;
    /**
     * This page's status filter, set from its arguments in onViewCreated.
     */
    private String status;
    /**
     * The status is stored under the "status" key, which onViewCreated reads back; it is then sent
     * unchanged as the orderStatus of every list request.
     */
    public static OrderListFragmentNew1 newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status",status);
        OrderListFragmentNew1 fragment = new OrderListFragmentNew1();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The container supplies layout params only; passing false keeps this view detached until
        // it is set as the list's empty view.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Unregistered in onDestroyView, so the @Subscribe methods only receive events while the
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_blank);
        imageView.setImageResource(R.mipmap.noorder);
        status = getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler(getActivity());
        // The WeChat API is created and registered with the app id here, before pay can call
        // sendReq on it.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // After a successful Alipay payment, OrderMsg tells other listeners, and this list is
        // rebuilt from page 1.
        handler.setOnPayCompleteListener(payListener = new OnPayCompleteListener() {
            @Override
            public void payComplete() {
                showToast("支付成功");
                EventBus.getDefault().post(new OrderMsg());
                adapter.clear();
                pn=1;
                getOrderData(pn);
            }
            @Override
            public void payError() {

                showToast("支付失败");
            }
        });
        initAdapter();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume throws away the loaded rows and loads page 1 again, so changes made on other
        // screens show up.
        if (adapter!=null) {
            adapter.clear();
        }
        pn = 1;
        getOrderData(pn);
    }

    @Subscribe
    public void onPay(RefreshWXPaySuccess success){
        // Code 0 counts as a successful payment and -2 as cancelled by the user; any other code
        // does nothing.
        if (success.getCode() == 0) {
            EventBus.getDefault().post(new OrderMsg());
            adapter.clear();
            pn=1;
            getOrderData(pn);
        }else if(success.getCode()==-2){
            showToast("取消支付");
        }
    }

    @Subscribe
    public void onOrderListMsg(OrderListMsg orderListMsg){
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
                // The work runs 100 ms later on the view's queue, and the refresh indicator is
                // marked complete before the request starts, not when it returns.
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
                        // The page advances before the request is sent; if it fails, onFailure
                        // steps back so the next load-more asks for it again.
                        pn = pn + 1;
                        getOrderData(pn);
                    }
                }, 100);

            }
        });

        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Button status 0 means pay, 1 means cancel and 2 means confirm receipt; any other
                // value is ignored. Payment goes ahead only for payWay 1 or 2, the two channels
                // pay handles. For example, payWay 2 with money 9.9 sends "9.9", "2" and the order
                // id as strings.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean =adapter.getList().get(position);
                if (clickStatus == 0) {
                    if (bean.getPayWay() == 1||bean.getPayWay() == 2) {
                        pay(""+bean.getMoney(),""+bean.getPayWay(),""+bean.getAOiId());
                    }
                } else if (clickStatus == 2) {//收货
                    onShouHuo(bean.getAOiId(),position);
                }else if(clickStatus ==1){
                   cancleOrder(bean.getAOiId(),position);
                }
            }
        });

        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                // OrderDetailsActivity receives the order id through the "orderid" extra.
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mEasyRecylerView to null, which is why onResponse checks it before
        // setting the empty view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Fetches one page for this fragment's status and the user's token and adds its rows to the
     * adapter. The parameter pn is the page this call asked for, which is separate from the field
     * of the same name that later calls may change.
     */
    private void getOrderData(final int pn) {
        LookOrderParams params = new LookOrderParams();
        params.setCusUserId(""+getToken());
        params.setOrderStatus(status);
        params.setPage(""+pn);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        orderService.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                // A response without a body, such as an HTTP error status, goes to onFailure, so
                // the page rollback and the toast happen in one place.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // Only an empty first page sets the empty view; an empty later page simply
                    // adds nothing.
                    if (data.size() == 0&&pn == 1) {
                        if(mEasyRecylerView != null)
                        mEasyRecylerView.setEmptyView(inflate);
                    }
                    // Page 1 replaces the list even if the caller already cleared it, because any
                    // rows added by another response after that clear are dropped here.
                    if (pn == 1) {
                        adapter.clear();
                    }
                    adapter.addData(data);
                } else {
                    // A flag other than 1 means the server rejected the request; its message is
                    // shown and the list stays as it was.
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragmentNew1.this.pn == pn) {
                    OrderListFragmentNew1.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }

    /**
     * Asks the server to prepare a payment and passes the returned data to the WeChat client for
     * payway "1" or to the Alipay handler for "2"; any other payway only closes the dialog.
     */
    private void pay(String money,final String payway, String orderid) {
        DialogManager.showLoading(getActivity());
        ShopPayParams params = new ShopPayParams();
        params.setCusUserId(""+getToken());
        params.setMoney(money);
        params.setPayWay(payway);
        params.setGoodOrderId(orderid);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        orderService.pay(params).enqueue(new Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog is closed here only when a body exists; when the body is missing,
                // onFailure closes it.
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    if (payway.equals("1")) {
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        // The fields are copied one for one from the weixin block. This fragment
                        // learns the outcome only through the RefreshWXPaySuccess event in onPay.
                        PayReq req = new PayReq();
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
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        handler.setOnPayCompleteListener(payListener);
                        // handleMessage is called directly rather than through the message queue,
                        // so START_PAY_FLAG is handled immediately on the calling thread.
                        handler.handleMessage(msg);
                    }
                }else {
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
     * Confirms receipt of the order with the given id. On success it marks the row with status 3,
     * reloads page 1 and posts OrderMsg; on failure it only shows a toast.
     */
    private void onShouHuo( int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        orderService.confirmReceiveGood(params).enqueue(new Callback<ConfirmReceiveGoodResult>() {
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
                    adapter.setOrderStatus(position,3);
                    adapter.clear();
                    pn = 1;
                    getOrderData(pn);
                    EventBus.getDefault().post(new OrderMsg());
                }else {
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
     * Cancels the order with the given id. On success it marks the row with status 4, reloads page
     * 1 and posts OrderMsg; a server refusal shows the server's message.
     */
    private void cancleOrder(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        orderService.cancelGoodOrder(params).enqueue(new Callback<CancelGoodOrderResult>() {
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
                    adapter.setOrderStatus(position,4);
                    adapter.clear();
                    pn = 1;
                    getOrderData(pn);
                    EventBus.getDefault().post(new OrderMsg());
                }else {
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
