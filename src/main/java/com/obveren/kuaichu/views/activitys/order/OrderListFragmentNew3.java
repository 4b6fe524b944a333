/*
 * Shows one order-status page of shop goods orders in a pull-to-refresh list, and handles the pay,
 * confirm-receipt and cancel buttons on each row. Pull-down, resume, a completed payment, an
 * OrderListMsg event and a successful receipt or cancel all reload the list the same way: they
 * clear the adapter, reset the shared page counter pn to 1 and call getOrderData. Load-more only
 * increments pn. Row button clicks are routed by the adapter's click status to pay, onShouHuo or
 * cancleOrder, which send their requests through Retrofit. A successful receipt, cancel or payment
 * posts OrderMsg for other listeners.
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
 * 店铺商品订单列表
 */

public class OrderListFragmentNew3 extends CustomBaseFragment {
    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    /**
     * Created in initAdapter during onViewCreated; onResume checks it for null, while the event
     * handlers and callbacks use it directly.
     */
    private OrderListAdapternew adapter;
    private  AlipayHandler handler;
    /**
     * Kept in a field so pay() can set the same listener on the handler again just before starting
     * each Alipay payment.
     */
    private OnPayCompleteListener payListener;
    private IWXAPI wxapi;
    /**
     * Blank-state view inflated once in onCreateView, given its image in onViewCreated, and passed
     * to setEmptyView when the first page comes back empty.
     */
    private View inflate;
    /**
     * Order status filter read from the arguments in onViewCreated and sent as orderStatus with
     * every page request.
     */
    private String status;

    /**
     * Stores the status under the "status" key, which onViewCreated reads back; arguments survive
     * the fragment being re-created by the system.
     */
    public static OrderListFragmentNew3 newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status",status);
        OrderListFragmentNew3 fragment = new OrderListFragmentNew3();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
         unbinder = ButterKnife.bind(this, view);
         // Inflated with container only for layout params; false keeps it detached until
         // setEmptyView uses it.
         inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Paired with the unregister in onDestroyView. The @Subscribe handlers below stay active
        // for as long as the fragment is registered.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_blank = (ImageView) inflate.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.noorder);
        // getArguments() is null for a fragment created without arguments, so instances must come
        // from newInstance.
        status = getArguments().getString("status");
        handler = AlipayHandler.getAlipayHandler(getActivity());
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_PLACEHOLDER");
        wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // On Alipay success this notifies others through OrderMsg and reloads from page 1; a
        // failure only shows a toast and leaves the list as it is.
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
        initAdapter();
    }
    @Override
    public void onResume() {
        // Runs after onViewCreated, so the first load happens here; it also reloads every time the
        // user comes back, for example from OrderDetailsActivity.
        super.onResume();
        if (adapter!=null){
            adapter.clear();
        }
        pn = 1;
        getOrderData(pn);
    }

    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess){

        // WeChat result code 0 is treated as success and reloads like payComplete; -2 is shown as
        // cancelled; any other code is ignored.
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
    public void onOrderListMsg(OrderListMsg msg){
        // Any OrderListMsg, whatever it carries, reloads the list from page 1.
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }
    private void initAdapter() {
        adapter = new OrderListAdapternew(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator is stopped 100 ms later, before the request is sent, so it does
                // not wait for the network.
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
                        // Incremented before the request; if this page fails, onFailure lowers pn
                        // again.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });
        adapter.setOnButtonClickListener(new com.obveren.kuaichu.utils.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Status 0 pays (only for payWay 1, WeChat, or 2, Alipay; other ways do nothing),
                // 2 confirms receipt and 1 cancels; any other status is ignored.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position);
                if (clickStatus == 0) {//代付款
                    if (bean.getPayWay()==1||bean.getPayWay()==2){
                        // The values are turned into strings because ShopPayParams takes strings;
                        // pay() then matches payWay against "1" and "2".
                        pay(bean.getMoney()+"",bean.getPayWay()+"",bean.getAOiId()+"");

                    }
                } else if (clickStatus == 2) {//收货
                    onShouHuo(bean.getAOiId(),position);
                } else if (clickStatus == 1) {//取消
                    cancleOrder(bean.getAOiId(),position);
                }
            }
        });
        adapter.setOnItemClickListener(new com.obveren.kuaichu.utils.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The row's order id goes under "orderid"; onResume reloads the list when the user
                // returns.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls mEasyRecylerView, which is why onResponse checks it before setting the
        // empty view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Current 1-based page shared by every loader; getOrderData's parameter shadows it, so in its
     * callbacks pn is the requested page and OrderListFragmentNew3.this.pn is this field.
     */
    int pn = 1;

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
                // A missing body is routed to onFailure with an HttpException, so it gets the same
                // toast and page rollback as a network error.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag 1 is success; any other flag shows the server message.
                if (body.getFlag()==1){
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // The empty view is set only when page 1 is empty; an empty later page just
                    // adds nothing.
                    if (data.size() == 0 && pn == 1 && mEasyRecylerView != null) {
                        mEasyRecylerView.setEmptyView(inflate);
                    }
                    // Clearing again on page 1 matters when two page-1 requests overlap, e.g.
                    // onResume and an event: the later response replaces the rows instead of
                    // appending a second copy.
                    if (pn==1){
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
                if (pn > 1 && OrderListFragmentNew3.this.pn == pn) {
                    // Example: load-more sets pn to 3, page 3 fails, and pn goes back to 2, so the
                    // next load-more asks for 3 again; if a refresh has already reset pn to 1, it
                    // is left alone.
                    OrderListFragmentNew3.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }


    /**
     * Asks the server for payment data, then hands off to WeChat (payway "1") or Alipay (payway
     * "2"); the outcome arrives later through onPay or payListener, not in this callback.
     */
    private void pay(String money,final String payway,String orderid) {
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
                    // The dialog is dismissed after the null check because onFailure dismisses it
                    // itself.
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if (body.getFlag()==1){
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    if (payway.equals("1")){
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        // Filled from the signed prepay data in the response; the WeChat result
                        // comes back later as a RefreshWXPaySuccess event.
                        final PayReq req = new PayReq();
                        req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        wxapi.sendReq(req);

                    }else if (payway.equals("2")){//支付宝支付
                        String alipay = body.getData().getAlipay();
                        Message msg = new Message();
                        msg.what= AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        handler.setOnPayCompleteListener(payListener);
                        // Called directly rather than sent through the queue, so the
                        // START_PAY_FLAG handling runs inside this callback.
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
     * Confirms receipt of the order by id; position is used only to update the row's status in the
     * adapter.
     */
    private void onShouHuo(int orderid,final int position) {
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
                if (body.getFlag() == 1) {
                    showToast("收货成功");
                    // On success the row is set to status 3, then the whole list is reloaded from
                    // page 1 and OrderMsg is posted.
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

    private void cancleOrder(int orderid,final int position) {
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
                if (body.getFlag() == 1) {
                    showToast("订单取消成功");
                    // Same flow as confirming receipt, with the row set to status 4 before the
                    // reload from page 1.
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
