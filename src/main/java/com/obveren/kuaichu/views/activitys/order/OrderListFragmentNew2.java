/*
 * Shows one status filter of the user's orders as a pull-to-refresh list and runs the actions on
 * each row: paying by WeChat or Alipay, cancelling, and confirming receipt. newInstance stores the
 * status in the arguments; onViewCreated reads it and sets up both payment channels and the
 * adapter, and onResume loads the first page. The field pn is the shared page cursor: a refresh, a
 * successful payment, cancel or receipt, or an OrderListMsg event clears the adapter, sets pn to 1
 * and calls getOrderData, while load-more raises it. Each server call is made through Retrofit's
 * enqueue, and its callbacks update the adapter and show toasts.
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
 * Uses getToken and showToast from CustomBaseFragment on every request and result path below.
 */
public class OrderListFragmentNew2 extends CustomBaseFragment {


    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    private OrderListAdapternew adapter;
    /**
     * Page cursor, starting at 1. Reset to 1 before each full reload, raised by load-more, and
     * lowered by getOrderData's failure path: if page 3 fails, it goes back to 2, so the next
     * load-more asks for 3 again.
     */
    int pn=1;
    /**
     * Order status filter, read from the arguments in onViewCreated and sent unchanged with every
     * list request.
     */
    private String status;
    /**
     * Blank-state view, inflated without attaching it to the container, and set as the empty view
     * only when the first page comes back empty.
     */
    private View inflate;
    private AlipayHandler handler;
    /**
     * Kept so pay can hand this same listener back to the Alipay handler before it starts a
     * payment.
     */
    private OnPayCompleteListener payListener;
    private IWXAPI wxapi;
    /**
     * Create instances through this method, because onViewCreated reads status from the arguments
     * it sets.
     */
    public static OrderListFragmentNew2 newInstance(String status){
        Bundle bundle = new Bundle();
        bundle.putString("status",status);
        OrderListFragmentNew2 orderListFragmentNew = new OrderListFragmentNew2();
        orderListFragmentNew.setArguments(bundle);
        return orderListFragmentNew;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder=ButterKnife.bind(this, view);
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment while it
        // has its view.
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
        // Registers the app id so that wxapi.sendReq in pay can start a WeChat payment.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Reports Alipay results. A success posts OrderMsg and reloads from page 1; a failure only
        // shows a toast and leaves the list as it is.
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
        // Each time the page resumes, the shown rows are dropped and the first page is loaded
        // again.
        if (adapter!=null){
            adapter.clear();
        }
        pn=1;
        getOrderData(pn);
    }

    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess){
        // Code 0 refreshes the same way as an Alipay success, but with no toast; -2 only shows a
        // toast; any other code is ignored.
        if (refreshWXPaySuccess.getCode()==0){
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
        // Any OrderListMsg, whatever it carries, starts a full reload from page 1.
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
                // Refresh and load-more both wait 100 ms and mark the gesture finished before the
                // request is sent, not when its result arrives.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn = 1;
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
                        // The cursor moves ahead before the request; if the request fails,
                        // getOrderData moves it back.
                        pn++;
                        getOrderData(pn);
                    }
                },100);
            }
        });

        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The adapter maps each row to an action: 0 starts payment, 1 cancels, 2 confirms
                // receipt; any other value does nothing.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position);
                if (clickStatus == 0){
                    //待付款
                    if (bean.getPayWay() == 1) {
                        //微信支付
                        pay("" + bean.getMoney(), "" + bean.getPayWay(), "" + bean.getAOiId());
                    } else if (bean.getPayWay() == 2) {
                        pay("" + bean.getMoney(), "" + bean.getPayWay(), "" + bean.getAOiId());
                    }
                } else if (clickStatus == 2) {
                    //确认收货
                    onShouHuo(bean.getAOiId(),position);
                }else if (clickStatus == 1) {
                    //取消订单
                    cancleOrder(bean.getAOiId(),position);
                }

            }
        });

        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the detail screen, passing the adapter's getorderId value under the extra
                // key orderid.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mEasyRecylerView to null, but callbacks already enqueued can still arrive
        // after that, which is why getOrderData checks it first.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter pn shadows the field. Inside the callback, pn is the page this request asked
     * for, while OrderListFragmentNew2.this.pn is the current cursor.
     */
    private void getOrderData(int pn) {
        LookOrderParams params = new LookOrderParams();
        params.setCusUserId("" + getToken());
        params.setOrderStatus(status);
        params.setPage(""+pn);

        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<LookOrderResult> call = orderService.lookOrder(params);
        call.enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                // Retrofit gives a null body for an unsuccessful response, so that case goes to
                // onFailure and gets the same rollback and toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    List<LookOrderResult.DataBean.ListBeanX> data = body.getData().getList();
                    // The empty view is set only for an empty first page; an empty later page just
                    // adds nothing.
                    if (data.size()==0&&pn==1){
                        if (mEasyRecylerView!=null)
                        mEasyRecylerView.setEmptyView(inflate);
                    }
                    // Clearing again here stops overlapping page-1 loads from stacking up: if
                    // onResume and an event each request page 1, each response clears before it
                    // adds, so the list ends with one copy.
                    if (pn==1){
                        adapter.clear();
                    }
                    adapter.addData(data);
                } else {
                    // Any flag other than 1 shows the server's message and leaves the rows and the
                    // cursor unchanged.
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                // A failed later page is asked for again by the next load-more.
                if (pn > 1 && OrderListFragmentNew2.this.pn == pn) {
                    OrderListFragmentNew2.this.pn--;
                }
                showToast("请检查网络");
            }
        });
    }
    /**
     * Asks the server to prepare payment for one order, then hands the returned data to WeChat or
     * Alipay by payway; only "1" or "2" starts anything.
     */
    private void pay(String money, final String payway, String orderid) {
        DialogManager.showLoading(getActivity());
        ShopPayParams params = new ShopPayParams();
        params.setCusUserId("" + getToken());
        params.setMoney(money);
        params.setPayWay(payway);
        params.setGoodOrderId(orderid);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<ShopPayResult> call = orderService.pay(params);
        call.enqueue(new Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismissed before the flag check so the loading dialog closes on every response
                // that has a body; the null-body path closes it in onFailure.
                DialogManager.dimissDialog();
                if (body.getFlag()==1){
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    if (payway.equals("1")){
                        // The request is built from the fields the server returns under weixin. No
                        // result comes back here; onPay handles RefreshWXPaySuccess events
                        // instead.
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        wxapi.sendReq(req);
                    }else if(payway.equals("2")){
                        // The Alipay order string from the server is passed as the message object.
                        String alipay = body.getData().getAlipay();
                        Message msg = new Message();
                        msg.what =AlipayFlag.START_PAY_FLAG;
                        msg.obj = alipay;
                        // Calls handleMessage directly, on this thread, instead of posting to the
                        // queue. START_PAY_FLAG selects the Alipay path, and the outcome arrives
                        // through this page's listener, set again here.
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
    /**
     * Confirms receipt of one order, then reloads page 1 and posts OrderMsg to the other EventBus
     * subscribers; position is used only to mark the row.
     */
    private void onShouHuo(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId("" + orderid);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<ConfirmReceiveGoodResult> call = orderService.confirmReceiveGood(params);
        call.enqueue(new Callback<ConfirmReceiveGoodResult>() {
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
                    // The row is marked 3 just before the clear, so the reload replaces it with
                    // whatever the server now returns for this filter.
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
     * Same flow as onShouHuo, but against the cancel endpoint, and it marks the row 4 before
     * reloading.
     */
    private void cancleOrder(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId("" + getToken());
        params.setAgentOrderId("" + orderid);
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<CancelGoodOrderResult> call = orderService.cancelGoodOrder(params);
        call.enqueue(new Callback<CancelGoodOrderResult>() {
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
                    pn=1;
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
