/*
 * Shows one order-status tab as a paged, pull-to-refresh list and runs the actions on each order:
 * paying, confirming receipt and cancelling. Each reload resets pn to 1, clears the adapter and
 * calls getOrderData, which posts a page request and appends the result; load-more increments pn
 * instead. Pay, receipt and cancel calls show a loading dialog and post to the server; receipt and
 * cancel then reload the list and post an OrderMsg on the EventBus. Payment outcomes come back
 * through the AlipayHandler listener or as RefreshWXPaySuccess events, and a success on either
 * path reloads page 1.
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
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderListFragmentNew6 extends CustomBaseFragment {
    /**
     * Order-status filter read from the arguments in onViewCreated and sent with every page
     * request. It is null until then.
     */
    private String status;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the bound list field.
     */
    Unbinder unbinder;

    private OrderListAdapternew adapter;
    /**
     * Blank-state view inflated once in onCreateView. It is set as the list's empty view when page
     * 1 comes back with no orders.
     */
    private View inflate;
    private IWXAPI wxapi;
    private AlipayHandler handler;
    /**
     * Kept so pay() can set it on the handler again right before a payment starts.
     */
    private OnPayCompleteListener payListener;

    /**
     * Puts the status in the arguments bundle under the same "status" key that onViewCreated reads
     * back.
     */
    public static OrderListFragmentNew6 newInstance(String status) {

        Bundle args = new Bundle();
        args.putString("status", status);
        OrderListFragmentNew6 fragment = new OrderListFragmentNew6();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Current page number, starting at 1. Every reload sets it back to 1 and load-more adds one;
     * getOrderData takes its own copy so its callback knows which page it asked for.
     */
    int pn =1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Inflated against container without attaching, so it gets matching layout params. It is
        // used only as the list's empty view.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank,container,false);
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBlank = (ImageView) inflate.findViewById(R.id.iv_blank);
        ivBlank.setImageResource(R.mipmap.noorder);
        status = getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler( getActivity());
        // The IWXAPI is created and registered with the same app id that pay() writes into each
        // PayReq.
        wxapi = WXAPIFactory.createWXAPI( getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        // On success the listener posts OrderMsg and reloads from page 1; on failure it only shows
        // a toast. The same instance is stored in payListener.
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
        // Runs after status and the pay objects are set. It creates the adapter that onResume and
        // all the callbacks use.
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers only the clear; the reload from page 1 runs on every resume, so
        // returning from another screen shows fresh statuses.
        if(adapter!=null)
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }
    @Subscribe
    public void onPay(RefreshWXPaySuccess payResult) {
        // Code 0 reloads as after a successful payment and -2 shows a cancel toast. Any other code
        // is ignored.
        if (payResult.getCode()==0){
            EventBus.getDefault().post(new OrderMsg());
            adapter.clear();
            pn=1;
            getOrderData(pn);

        }else if(payResult.getCode()==-2){
            showToast("取消支付");
        }
    }

    @Subscribe
    public void onOrderListMsg(OrderListMsg msg) {
        // Any OrderListMsg posted on the EventBus reloads this list from page 1.
        adapter.clear();
        pn=1;
        getOrderData(pn);
    }



    private void initAdapter() {
        adapter = new OrderListAdapternew(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        // Both handlers wait 100 ms and end the pull indicator before fetching. Refresh goes back
        // to page 1, while load-more asks for the next page.
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn =1;
                        getOrderData(pn);
                    }
                },100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    mEasyRecylerView.setLoadMoreComplete();
                        pn++;
                        getOrderData(pn);

                    }
                },100);
            }
        });
            // Button taps are routed by adapter.getClickStatus: 0 pays only when payWay is 1 or 2,
            // 1 cancels and 2 confirms receipt. Other values do nothing. Money, payWay and the
            // order id reach pay as strings, so payWay 2 becomes "2" and takes the second branch
            // there.
            adapter.setOnButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(int position) {
                    int clickStatus = adapter.getClickStatus(position);
                    LookOrderResult.DataBean.ListBeanX listBeanX = adapter.getList().get(position);
                    if(clickStatus==0){
                        //立即支付
                        //判断支付方式
                        if(listBeanX.getPayWay()==1||listBeanX.getPayWay()==2){
                            pay(""+listBeanX.getMoney(),""+listBeanX.getPayWay(),""+listBeanX.getAOiId());
                        }

                    }else if(clickStatus==2){
                        //确认收货
                        onShouHuo(listBeanX.getAOiId(),position);
                    }else if(clickStatus==1){
                        //取消订单
                        cancleOrder(listBeanX.getAOiId(),position);
                    }
                }
            });

            // Opens OrderDetailsActivity with the id from adapter.getorderId under the "orderid"
            // extra.
            adapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(int position) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderid",adapter.getorderId(position));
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
     * The pn parameter shadows the field. The callbacks therefore test the page this request was
     * for, not whatever the field holds when the reply arrives.
     */
    private void getOrderData(final int pn) {

        LookOrderParams params = new LookOrderParams();
        params.setCusUserId(""+getToken());
        params.setOrderStatus(status);
        params.setPage(""+pn);

        Retrofit retrofit = RetrofitManger.initRetrofitJava2();
        OrderReoisition orderReoisition = retrofit.create(OrderReoisition.class);
        orderReoisition.lookOrder(params).enqueue(new retrofit2.Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                // A reply without a body goes to onFailure as an HttpException, so it gets the
                // same toast and page rollback as a network error.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // The empty view is set only when page 1 is empty; an empty later page just
                    // appends nothing. The null check covers a reply that arrives after unbind has
                    // cleared the field.
                    if(data.size()==0&&pn==1&&mEasyRecylerView!=null)mEasyRecylerView.setEmptyView(inflate);
                    // Clearing again on page 1 drops rows that another reply appended after the
                    // earlier clear, so the list starts with exactly this page.
                    if(pn==1)adapter.clear();

                    adapter.addData(data);
                }else{
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragmentNew6.this.pn == pn) {
                    // Example: load-more raises the field to 3 and page 3 fails, so the field goes
                    // back to 2 and the next load-more asks for 3 again. If a refresh has reset
                    // the field to 1 in the meantime, the equality test leaves it alone.
                    OrderListFragmentNew6.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }


    /**
     * 付款 跳转支付页面
     */
    private void pay(final String money ,final String payway , final String orderid) {
        // Asks the server for payment data for one order and hands it to the matching client: "1"
        // builds a PayReq for the IWXAPI and "2" passes the returned string to AlipayHandler. The
        // loading dialog is dismissed on every reply path, including a missing body through
        // onFailure.
        DialogManager.showLoading(getActivity());
        ShopPayParams params = new ShopPayParams();
        params.setCusUserId(""+getToken());

        params.setMoney(money);
        params.setPayWay(payway);
        params.setGoodOrderId(orderid);
        Retrofit retrofit = RetrofitManger.initRetrofitJava2();
        OrderReoisition orderReoisition = retrofit.create(OrderReoisition.class);
        orderReoisition.pay(params).enqueue(new retrofit2.Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if(body.getFlag()==1){
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    // A successful reply for any payway other than "1" or "2" does nothing
                    // further.
                    if (payway.equals("1")){
                        SubmitGoodOrderResult.DataBean.WeixinBean result
                                = data.getWeixin();
                        // Every field except appId comes from the server's weixin data. sendReq
                        // only starts the payment, and the outcome is handled in onPay.
                        PayReq req = new PayReq();
                        req.appId = "WX_APP_ID_PLACEHOLDER";
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        wxapi.sendReq(req);

                    }else if(payway.equals("2")){
                        String alipay = body.getData().getAlipay();
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        // Reattaching payListener makes the handler report this payment to this
                        // fragment. Calling handleMessage directly runs it now rather than queuing
                        // msg.
                        handler.setOnPayCompleteListener(payListener);
                        handler.handleMessage(msg);
                    }

                }else{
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
    private void onShouHuo(int orderid , final int position) {
        // Confirms receipt for one order and marks the row with status 3 on success, then reloads
        // from page 1 and posts OrderMsg. If the flag is not 1, the server's message is shown and
        // the list stays as it is.
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId(""+getToken());
        params.setAgentOrderId(""+orderid);

        Retrofit retrofit = RetrofitManger.initRetrofitJava2();
        OrderReoisition orderReoisition = retrofit.create(OrderReoisition.class);
        orderReoisition.confirmReceiveGood(params).enqueue(new retrofit2.Callback<ConfirmReceiveGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmReceiveGoodResult> call, Response<ConfirmReceiveGoodResult> response) {
                ConfirmReceiveGoodResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if(body.getFlag()==1){
                    showToast("收货成功");
                    adapter.setOrderStatus(position, 3);
                    adapter.clear();
                    pn =1;
                    getOrderData(pn);
                    EventBus.getDefault().post(new OrderMsg());
                }else{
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
    private void cancleOrder(int orderid ,final int position) {
        // Follows the same flow as onShouHuo but calls cancelGoodOrder and marks the row with
        // status 4 before reloading.
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId(""+getToken());
        params.setAgentOrderId(""+orderid);

        Retrofit retrofit = RetrofitManger.initRetrofitJava2();
        OrderReoisition orderReoisition = retrofit.create(OrderReoisition.class);
        orderReoisition.cancelGoodOrder(params).enqueue(new retrofit2.Callback<CancelGoodOrderResult>() {
            @Override
            public void onResponse(Call<CancelGoodOrderResult> call, Response<CancelGoodOrderResult> response) {
                CancelGoodOrderResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if(body.getFlag()==1){
                    showToast("订单取消成功");
                    adapter.setOrderStatus(position,4);
                    adapter.clear();
                    pn =1;
                    getOrderData(pn);
                    EventBus.getDefault().post(new OrderMsg());
                }else{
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
