/*
 * Shows the orders of one status in a pull-to-refresh list, loaded page by page from the order
 * service, and lets the user pay, cancel or confirm receipt of an order from the buttons on its
 * row. The status comes from the fragment arguments. pn is the shared page counter: refresh,
 * resume, EventBus events, payment success and the cancel and confirm results all clear the
 * adapter, reset pn to 1 and ask for page 1 again. Payment goes to the WeChat SDK for pay way "1"
 * or to the Alipay handler for pay way "2". WeChat results come back as RefreshWXPaySuccess
 * events, and Alipay results come back through payListener. onViewCreated sets up the status, the
 * payment objects and the adapter that every later callback uses.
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

public class OrderListFragmentNew5 extends CustomBaseFragment {

    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    /**
     * Page number of the latest list request. Page 1 replaces the list, and later pages are
     * appended to it.
     */
    int pn=1;

    /**
     * Order status filter, read from the "status" argument in onViewCreated and sent with every
     * list request.
     */
    private String status;
    private OrderListAdapternew adapter;
    private IWXAPI wxapi;
    private AlipayHandler handler;
    /**
     * Kept so that pay() can give the same listener back to the Alipay handler before each Alipay
     * payment.
     */
    private OnPayCompleteListener payListener;
    /**
     * Empty-list view showing the no-order image. It is inflated once and set by getOrderData when
     * page 1 comes back empty.
     */
    private View inflate;
    /**
     * Stores the status under the "status" key, which is the key onViewCreated reads back.
     */
    public static OrderListFragmentNew5 newInstance(String status){
        Bundle args=new Bundle();
        args.putString("status",status);
        OrderListFragmentNew5 fragment=new OrderListFragmentNew5();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this,view);
        // Inflated against the container but not attached (false), so it can later be handed to
        // setEmptyView.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Pairs with the unregister in onDestroyView. The handlers onPay and onOrderListMsg use
        // adapter, which is only created in onViewCreated.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBlank = (ImageView) inflate.findViewById(R.id.iv_blank);
        ivBlank.setImageResource(R.mipmap.noorder);
        status = getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler(getActivity());
        // The WeChat API object is created and registered with the same app id that pay() later
        // puts into each PayReq.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // payListener is assigned while it is being set, so pay() can set the same instance again.
        // On success it posts OrderMsg for other screens and reloads from page 1.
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
        // The list is reloaded on every resume, for example after returning from
        // OrderDetailsActivity.
        if(adapter!=null){
            adapter.clear();
        }
        pn=1;
        getOrderData(pn);
    }

    /**
     * Code 0 reloads the list like an Alipay success does, but without the success toast. Code -2
     * shows the cancel toast, and any other code is ignored.
     */
    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess){
        if(refreshWXPaySuccess.getCode()==0){
            EventBus.getDefault().post(new OrderMsg());
            adapter.clear();
            pn=1;
            getOrderData(pn);
        }else if (refreshWXPaySuccess.getCode()==-2){
            showToast("取消支付");
        }
    }
    @Subscribe
    public void onOrderListMsg(OrderListMsg msg){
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
                // Refresh and load-more both wait 100 ms, stop their spinner and then send the
                // request, so the spinner stops before the new data arrives.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn=1;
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
                        // The page number is advanced before the request is sent; a failed
                        // request steps it back in onFailure.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });
        // Button actions follow getClickStatus: 0 pays, 1 cancels and 2 confirms receipt. Any
        // other value does nothing.
        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                //0 去支付    1 取消订单   2 确认收货
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position);
                if(clickStatus==0){
                    //去支付
                    if(bean.getPayWay()==1||bean.getPayWay()==2){
                        // Only pay way 1 (WeChat) and pay way 2 (Alipay) start a payment. The
                        // money, pay way and order id are turned into strings by concatenating
                        // each with "".
                        pay(""+bean.getMoney(),""+bean.getPayWay(),""+bean.getAOiId());
                    }
                }else if(clickStatus==2){
                    //确认收货
                    onShouHuo(bean.getAOiId(),position);
                }else if (clickStatus==1){
                    //取消订单
                    cancleOrder(bean.getAOiId(),position);
                }

            }
        });
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the details screen with the row's order id under the "orderid" extra.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, EventBus events no longer reach the fragment once its view is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Requests one page of orders for the current user and status. The parameter pn shadows the
     * field, so the callbacks see the page this call asked for and not the counter's later value.
     */
    private void getOrderData(final int pn) {
        LookOrderParams params = new LookOrderParams();
        params.setCusUserId(""+getToken());
        params.setOrderStatus(status);
        params.setPage(""+pn);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                if (body == null) {
                    // A response with no body, such as an HTTP error status, takes the same
                    // failure path, including the page step-back.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // The empty view is set only when the first page is empty. An empty later page
                    // simply appends nothing.
                    if(data.size()==0&&pn==1){
                        if(mEasyRecylerView!=null){
                            mEasyRecylerView.setEmptyView(inflate);
                        }
                    }
                    // Clearing again on page 1 keeps two overlapping page-1 requests from both
                    // appending their rows.
                    if(pn==1){
                        adapter.clear();
                    }
                    adapter.addData(data);
                }else {
                    // A flag other than 1 shows the server message.
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragmentNew5.this.pn == pn) {
                    // The counter steps back only if no other request has changed it meanwhile.
                    // For example, if page 3 fails while pn is still 3, pn returns to 2 and the
                    // next load-more asks for page 3 again.
                    OrderListFragmentNew5.this.pn--;
                }
                showToast("请检查网络");
            }
        });

    }
    /**
     * Asks the server to prepare payment for an order, then hands the returned data to WeChat or
     * Alipay according to payway. The loading dialog shown here is dismissed in both callbacks.
     */
    private void pay(String money,final String payway, String orderid) {
        DialogManager.showLoading(getActivity());
        ShopPayParams params = new ShopPayParams();

        params.setCusUserId(""+getToken());
        params.setMoney(money);
        params.setPayWay(payway);
        params.setGoodOrderId(orderid);
        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.pay(params).enqueue(new Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    // The early return still closes the dialog, because onFailure dismisses it.
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if(body.getFlag()==1){
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    if(payway.equals("1")){
                        //微信支付
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        // Built from the server's signed fields. The WeChat result arrives later
                        // as a RefreshWXPaySuccess event handled by onPay.
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId =result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr= result.getNoncestr();
                        req.timeStamp= result.getTimestamp();
                        req.packageValue =result.getPackageX();
                        req.sign= result.getSign();
                        wxapi.sendReq(req);

                    }else if (payway.equals("2")){
                        //支付宝支付
                        String alipay = body.getData().getAlipay();
                        Message msg = new Message();
                        msg.what = AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        // Setting the listener again right before paying makes sure this
                        // fragment's payComplete and payError receive the result. The order string
                        // is passed in msg.obj with START_PAY_FLAG.
                        handler.setOnPayCompleteListener(payListener);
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
    //确认收货
    private void onShouHuo(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId(""+getToken());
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
                if(body.getFlag()==1){
                    showToast("收货成功");
                    adapter.setOrderStatus(position,3);
                    adapter.clear();
                    pn=1;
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

    //取消订单
    private void cancleOrder(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId(""+getToken());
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
                DialogManager.dimissDialog();
                if(body.getFlag()==1){
                    showToast("订单取消成功");
                    adapter.setOrderStatus(position,4);
                    adapter.clear();
                    pn=1;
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
