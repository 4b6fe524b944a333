/*
 * Shows one goods order, fetched by the id passed in the launching intent, and lets the user act
 * on it according to its status code. initVariables reads the id, and initViews binds the views,
 * registers with EventBus and sets up the WeChat and Alipay hooks; the item-list setup then starts
 * getData. getData stores the server's order in the shared field data. The click handler, the
 * payment callbacks and the confirm, refund and cancel requests all read and rewrite that field's
 * status, so the buttons change without a reload. Each successful state change posts OrderMsg and
 * OrderListMsg so other screens can refresh.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.OrderListMsg;
import com.obveren.kuaichu.domain.event.OrderMsg;
import com.obveren.kuaichu.domain.event.RefreshWXPaySuccess;
import com.obveren.kuaichu.domain.params.order.ApplyRefundParams;
import com.obveren.kuaichu.domain.params.order.CancelGoodOrderParams;
import com.obveren.kuaichu.domain.params.order.ConfirmReceiveGoodParams;
import com.obveren.kuaichu.domain.params.order.OrderDetailsParams;
import com.obveren.kuaichu.domain.params.order.ShopPayParams;
import com.obveren.kuaichu.domain.result.ShopPayResult;
import com.obveren.kuaichu.domain.result.order.ApplyRefundResult;
import com.obveren.kuaichu.domain.result.order.CancelGoodOrderResult;
import com.obveren.kuaichu.domain.result.order.ConfirmReceiveGoodResult;
import com.obveren.kuaichu.domain.result.order.OrderDetailsResult;
import com.obveren.kuaichu.domain.result.order.SubmitGoodOrderResult;
import com.obveren.kuaichu.pay.alipay.AlipayFlag;
import com.obveren.kuaichu.pay.alipay.AlipayHandler;
import com.obveren.kuaichu.pay.alipay.OnPayCompleteListener;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.views.dialog.PolicyDialog;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.DiaLogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements RongIM.UserInfoProvider so the chat library can ask this screen for the profile of
 * the agent that startChat opens a conversation with.
 */
public class OrderDetailsActivity extends CustomBaseActivity implements RongIM.UserInfoProvider {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    /**
     * Overlay holding id_tv_loadingmsg and the animated iv_loading. The confirm, refund, cancel
     * and pay requests show it, and each response or failure path of those requests hides it
     * again.
     */
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.ll_layout)
    RelativeLayout llLayout;
    @BindView(R.id.tv_orderstatus)
    TextView tvOrderstatus;
    /**
     * Main action button. Its label and clickability follow the status: pay for "0", cancel order
     * for "1", confirm receipt for "2", and a grey disabled label for "3" through "6".
     */
    @BindView(R.id.order_status)
    TextView order_status;
    /**
     * Secondary button. It starts hidden and is shown only by getData for status "2" or after a
     * successful payment; its label is either refund or cancel order.
     */
    @BindView(R.id.btn_receipt)
    TextView btnReceipt;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_payway)
    TextView tv_payway;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.tv_shopprice)
    TextView tvShopprice;
    @BindView(R.id.tv_youhuiprice)
    TextView tvYouhuiprice;
    @BindView(R.id.tv_yunshuprice)
    TextView tvYunshuprice;
    @BindView(R.id.tv_allrice)
    TextView tvAllrice;
    @BindView(R.id.tv_payprice)
    TextView tvPayprice;
    @BindView(R.id.ed_beizhu)
    TextView edBeizhu;
    @BindView(R.id.ll_xiaorder)
    LinearLayout ll_xiaorder;
    @BindView(R.id.ll_orderDe)
    LinearLayout ll_orderDe;

    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_order_time_status)
    TextView tvOrderTimeStatus;

    private ShopListAdapter shopListAdapter;


    /**
     * Used both to register wxapi and as the appId of every PayReq built in pay, so the two always
     * agree.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Alipay bridge. pay hands it the signed order string, and the listener set in initViews
     * reports the outcome back here.
     */
    private AlipayHandler handler;
    /**
     * Created and registered once in initViews, and pay sends its PayReq through it. The WeChat
     * result does not come back here; it arrives as a RefreshWXPaySuccess event handled by onPay.
     */
    private IWXAPI wxapi;

    /**
     * Null until getData gets a response with flag 1. The click cases check for null and show a
     * loading toast instead; the request callbacks overwrite its status after each successful
     * action.
     */
    private OrderDetailsResult.DataBean data;
    /**
     * Taken from the "orderid" intent extra and defaults to 0 when the extra is missing. Every
     * request sends it converted to a string.
     */
    private int orderid;
    /**
     * Copied from data in getData. play_phone treats null as "still loading".
     */
    private String agentTelPhone;//手机号


    @Override
    protected int setLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    public void initVariables() {
        // getIntExtra returns 0 when the launcher did not pass the extra, and that 0 is then sent
        // to the server as the order id.
        orderid = getIntent().getIntExtra("orderid", 0);

    }


    @Override
    public void initViews() {


        // Must run before any bound field below is touched, or those fields are still null.
        ButterKnife.bind(this);
        // Needed for onPay to receive WeChat results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The cast requires the layout to give iv_loading an AnimationDrawable. The animation
        // starts once and keeps running while load_pop is hidden or shown.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
        // The empty listener makes the overlay consume taps, so buttons underneath cannot be
        // pressed while a request is running.
        load_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ll_xiaorder.setVisibility(View.GONE);
        ll_orderDe.setVisibility(View.VISIBLE);
        toolbarTitle.setText("订单详情");
        // Also calls getData. The request is enqueued here and its result comes back through a
        // callback after initViews returns, by which time the payment hooks below have been set.
        initShopListAdapter();
        // 监听支付信息
        handler = AlipayHandler.getAlipayHandler(this);

        wxapi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxapi.registerApp(APP_ID);

        // Alipay result. On success the screen switches to the same state that onPay sets for
        // WeChat: the local status becomes "1", the main button shows awaiting shipment and is
        // disabled, and the refund button appears. data is already loaded here because pay is
        // reachable only from a click branch that checks it.
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            @Override
            public void payComplete() {
                showToast("支付成功");

                EventBus.getDefault().post(new OrderMsg());
                EventBus.getDefault().post(new OrderListMsg());


                // With the status set to "1" locally, a later tap on btnReceipt goes to
                // cancleOrder without needing a reload.
                data.setOrderStatus("1");
                order_status.setText("待发货");
                order_status.setClickable(false);
                order_status.setTextColor(Color.parseColor("#686868"));
                order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                btnReceipt.setVisibility(View.VISIBLE);
                btnReceipt.setText("退款");
            }

            @Override
            public void payError() {
                showToast("支付失败");
            }
        });
    }


    /**
     * WeChat payment result delivered through EventBus. Code 0 applies the same update as the
     * Alipay success path and -2 only shows a "payment cancelled" toast; any other code is
     * ignored.
     */
    @Subscribe
    public void onPay(RefreshWXPaySuccess refreshWXPaySuccess) {
        if (refreshWXPaySuccess.getCode() == 0) {
            data.setOrderStatus("1");
            order_status.setText("待发货");
            order_status.setClickable(false);
            order_status.setTextColor(Color.parseColor("#686868"));
            order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
            btnReceipt.setVisibility(View.VISIBLE);
            btnReceipt.setText("退款");
            EventBus.getDefault().post(new OrderMsg());
            EventBus.getDefault().post(new OrderListMsg());

        } else if (refreshWXPaySuccess.getCode() == -2) {

            showToast("取消支付");

        }
    }


    /**
     * Creates the adapter and attaches it with a vertical layout manager that refuses to scroll,
     * so the list does not scroll on its own. It then starts getData.
     */
    private void initShopListAdapter() {

        shopListAdapter = new ShopListAdapter(this);

        mEasyRecylerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mEasyRecylerView.setLayoutManager(linearLayoutManager);
        mEasyRecylerView.setAdapter(shopListAdapter);
        getData();
    }

    /**
     * Intentionally empty; loading is started from initShopListAdapter.
     */
    @Override
    public void loadData() {

    }


    /**
     * Routes the taps on every bound clickable view. Most branches depend on data and do nothing
     * or show a toast while it is null.
     */
    @OnClick({R.id.back, R.id.btn_receipt, R.id.look_youhui, R.id.look_yunfei, R.id.play_chat, R.id.play_phone, R.id.order_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // For status "1", this cancels the order. For status "2", pay way "3" (shown as cash
            // on delivery) goes to onTuiKuan and any other pay way goes to cancleOrder. Other
            // statuses do nothing.
            case R.id.btn_receipt:
                if (data != null) {
                    if (data.getOrderStatus().equals("1")) {
                        cancleOrder(orderid);

                    } else if (data.getOrderStatus().equals("2")) {
                        if (data.getPayWay().equals("3")) {
                            //确认取消
                            onTuiKuan(orderid);
                        } else {
                            cancleOrder(orderid);
                        }

                    }
                }


                break;

            // Builds the discount text from the agent name and discount amount. For example, agent
            // "A" with MinusMoney "5" gives "A:优惠5元".
            case R.id.look_youhui:
                if (data != null) {
                    String agentUserName = data.getAgentUserName();
                    String MinusMoney = data.getMinusMoney();
                    String message = agentUserName + ":优惠" + MinusMoney + "元";
                    PolicyDialog.showDialog(this, "优惠", message);
                }

                break;
            // Same pattern for the freight charge. For example, "A" with FriMoney "8" gives
            // "A:运费8元".
            case R.id.look_yunfei:
                if (data != null) {
                    String agentUserName = data.getAgentUserName();
                    String friMoney = data.getFriMoney();
                    String message = agentUserName + ":运费" + friMoney + "元";
                    PolicyDialog.showDialog(this, "运费", message);
                }

                break;
            case R.id.play_chat:
                if (data != null) {
                    startChat(data);
                } else {
                    showToast("数据获取中...");
                }

                break;
            // Asks for confirmation and then dials the agent directly with ACTION_CALL. If
            // CALL_PHONE has not been granted, the tap does nothing and no permission is
            // requested.
            case R.id.play_phone:
                if (agentTelPhone != null) {
                    DiaLogUtils.unloginDialog(this, "是否进行拨号", agentTelPhone, "拨号", new DiaLogUtils.OnOKClickLisenter() {


                        @Override
                        public void OnClick() {
                            Intent intentPhone = new Intent(
                                    Intent.ACTION_CALL);
                            // This local Uri shadows the field data inside the anonymous listener.
                            Uri data = Uri.parse("tel:" + agentTelPhone);
                            intentPhone.setData(data);
                            //判断权限
                            if (ActivityCompat.checkSelfPermission(OrderDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intentPhone);
                            }


                        }

                        @Override
                        public void dismiss() {
                        }
                    });

                } else {
                    showToast("数据获取中...");
                }

                break;
            // For status "0", pays again with the stored amount and pay way; WeChat ("1") first
            // checks that the app is installed and supported. Status "1" cancels the order, "2"
            // confirms receipt, and any other status does nothing.
            case R.id.order_status:
                if (data != null) {
                    if (data.getOrderStatus().equals("0")) {
                        //二次支付

                        if (data.getPayWay().equals("1")) {
                            if (!isWXAppInstalledAndSupported()) {
                                showToast("此设备没有安装微信！");
                            } else {
                                // Both concatenations turn the values into strings for
                                // ShopPayParams. For example, orderid 42 becomes "42".
                                pay(data.getMoney(), data.getPayWay() + "", orderid + "");
                            }

                        } else {
                            pay(data.getMoney(), data.getPayWay() + "", orderid + "");

                        }
                    } else if (data.getOrderStatus().equals("1")) {
                        cancleOrder(orderid);
                    } else if (data.getOrderStatus().equals("2")) {
                        //确认收获
                        onShouHuo(orderid);

                    }


                }

                break;
        }
    }


    /**
     * Shows a loading dialog and posts the order id. A response with flag 1 is stored in data and
     * fills the whole page; any other flag shows the server's message.
     */
    private void getData() {
        DialogManager.showLoading(this);
        OrderDetailsParams orderDetailsParams = new OrderDetailsParams();
        orderDetailsParams.setAgentOrderId(orderid + "");

        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<OrderDetailsResult> call = orderReoisition.orderDetails(orderDetailsParams);
        call.enqueue(new Callback<OrderDetailsResult>() {
            @Override
            public void onResponse(Call<OrderDetailsResult> call, Response<OrderDetailsResult> response) {
                OrderDetailsResult body = response.body();
                // A missing body is handed to onFailure, which only dismisses the dialog, so the
                // page stays blank with no toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismissed only once a body exists; the null-body path dismisses it inside
                // onFailure.
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {


                    data = body.getData();
                    tvOrderid.setText(data.getOrderCode());
                    tvPayprice.setText(data.getMoney() + "元");

                    // Pay way "1" is shown as WeChat and "2" as Alipay; every other value is shown
                    // as cash on delivery.
                    if (body.getData().getPayWay().equals("1")) {
                        tv_payway.setText("微信支付");
                    } else if (body.getData().getPayWay().equals("2")) {
                        tv_payway.setText("支付宝支付");
                    } else {
                        tv_payway.setText("货到付款");
                    }

                    // Maps the status code to the header text and the two buttons. For example,
                    // status "2" with pay way "2" shows awaiting receipt, a visible refund button,
                    // and a clickable confirm-receipt button. An unlisted code leaves the layout
                    // defaults in place.
                    if (data.getOrderStatus().equals("0")) {
                        tvOrderstatus.setText("待支付");
                        order_status.setText("支付");
                        order_status.setClickable(true);
                        order_status.setBackground(getResources().getDrawable(R.color.lvse));
                    } else if (data.getOrderStatus().equals("1")) {
                        tvOrderstatus.setText("待发货");
                        order_status.setText("取消订单");
                        order_status.setClickable(true);
                        order_status.setBackground(getResources().getDrawable(R.color.lvse));
                    } else if (data.getOrderStatus().equals("2")) {
                        if (data.getPayWay().equals("3")) {
                            btnReceipt.setText("取消订单");
                        } else {
                            btnReceipt.setText("退款");
                        }
                        tvOrderstatus.setText("待收货");
                        btnReceipt.setVisibility(View.VISIBLE);
                        order_status.setText("确认收货");
                        order_status.setClickable(true);
                        order_status.setBackground(getResources().getDrawable(R.color.lvse));
                    } else if (data.getOrderStatus().equals("3")) {
                        tvOrderstatus.setText("已完成");
                        order_status.setText("已完成");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    } else if (data.getOrderStatus().equals("4")) {
                        tvOrderstatus.setText("已取消");
                        order_status.setText("已取消");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    } else if (data.getOrderStatus().equals("5")) {

                        // For status "5", a cash-on-delivery order shows "cancellation requested"
                        // and any other order shows "refund requested". Both leave the button
                        // disabled.
                        if (data.getPayWay().equals("3")) {
                            tvOrderstatus.setText("申请取消中");
                            order_status.setText("申请取消中");
                            order_status.setClickable(false);
                            order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                        } else {
                            tvOrderstatus.setText("申请退款中");
                            order_status.setText("申请退款中");
                            order_status.setClickable(false);
                            order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                        }

                    } else if (data.getOrderStatus().equals("6")) {
                        tvOrderstatus.setText("支付已取消");
                        order_status.setText("已取消");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }


                    // Name and phone are set only when present, so null keeps whatever the layout
                    // shows.
                    if (data.getName() != null) {
                        tvName.setText(data.getName());
                    }

                    if (data.getCusTelPhone() != null) {
                        tvPhone.setText(data.getCusTelPhone());
                    }

                    tvAddress.setText(data.getAreaName());

                    tvOrdernumber.setText("共" + data.getGoodCount() + "件");
                    tvTime.setText(data.getCreateDate());
                    // The item list goes straight to the adapter. The item count, amounts and
                    // dates are shown as the server sends them.
                    List<OrderDetailsResult.DataBean.List1Bean> list = data.getList1();
                    shopListAdapter.addData(list);
                    // No prices are computed here; each one is only prefixed. For example, total
                    // "100", discount "5", freight "10" and money "105" appear as "￥100", "-￥5",
                    // "+￥10" and "￥105".
                    tvShopprice.setText("￥" + data.getTotalMoney());
                    tvYouhuiprice.setText("-￥" + data.getMinusMoney());
                    tvYunshuprice.setText("+￥" + data.getFriMoney());
                    tvAllrice.setText("￥" + data.getMoney());

                    // The auto-completion note appears only when the server sends a finish date.
                    if (data.getFinishDate() != null) {
                        tvOrderTimeStatus.setText("注：" + data.getFinishDate() + " 前未确认收货，订单将自动完成");
                    }

                    agentTelPhone = data.getAgentTelPhone();
                    // Remarks are shown only when non-null and non-empty.
                    if (data.getRemarks() != null && !data.getRemarks().equals("")) {
                        edBeizhu.setText(data.getRemarks());
                    }


                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * Callback that the chat library uses to resolve profiles; it ignores userId. It sets the
     * current user from the stored id, name and avatar, then builds the partner from the keys
     * ending in "TO" that startChat wrote. It refreshes the library cache with that partner and
     * returns it.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        Uri uri = Uri.parse(Remember.getString("IVATARRONGJGWKIR", ""));
        UserInfo userInfo = new UserInfo(Remember.getString("DSADASDSADASD", ""), Remember.getString("MYNAMEIS", ""), uri);
        // 往缓存区里设置当前用户信息，此处的ID，就是当前用户在程序中的唯一标识符。

        RongIM.getInstance().setCurrentUserInfo(userInfo);
        Uri uri2 = Uri.parse(Remember.getString("IVATARRONGJGWKIRTO", ""));

        //在这里刷新，其他人的信息
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(Remember.getString("DSADASDSADASDTO", ""), Remember.getString("MYNAMEISTO", ""), uri2));
        UserInfo toUserInfo = new UserInfo(Remember.getString("DSADASDSADASDTO", ""), Remember.getString("MYNAMEISTO", ""), uri2);
        return toUserInfo;
    }

    /**
     * Requires a non-empty agent name. It stores the agent's "AGENT"-prefixed id, name and logo
     * under the "TO" keys, which getUserInfo reads, and then opens a private chat with that same
     * id. For example, agent id 12 gives the target "AGENT12".
     */
    private void startChat(OrderDetailsResult.DataBean user) {
        if (!TextUtils.isEmpty(user.getAgentUserId() + "") && !TextUtils.isEmpty(user.getAgentUserName())) {

            RongIM.setUserInfoProvider(this, true);
            if (RongIM.getInstance() != null) {

                //聊天人的信息
                Remember.putString("DSADASDSADASDTO", "AGENT" + user.getAgentUserId());
                Remember.putString("MYNAMEISTO", user.getAgentUserName());
                Remember.putString("IVATARRONGJGWKIRTO", user.getLogoUrl());//聊天人的头像
                RongIM.setUserInfoProvider(this, true);
                //启动单聊
                RongIM.getInstance().startPrivateChat(this, "AGENT" + user.getAgentUserId(), user.getAgentUserName());

            }
        }
    }


    /**
     * 确认收货
     *
     * @param orderid
     */
    private void onShouHuo(int orderid) {
        // Confirms receipt using the user token and the order id. Flag 1 sets status "3", greys
        // the main button as completed, hides btnReceipt and posts the refresh events. Any other
        // flag shows the server's message, and a failure or missing body shows "请检查网络".
        id_tv_loadingmsg.setText("请稍等...");
        load_pop.setVisibility(View.VISIBLE);
        ConfirmReceiveGoodParams params = new ConfirmReceiveGoodParams();
        params.setCusUserId(getToken() + "");
        params.setAgentOrderId(orderid + "");

        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<ConfirmReceiveGoodResult> call = orderReoisition.confirmReceiveGood(params);
        call.enqueue(new Callback<ConfirmReceiveGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmReceiveGoodResult> call, Response<ConfirmReceiveGoodResult> response) {
                ConfirmReceiveGoodResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Hidden as soon as a body exists, before the flag is checked.
                load_pop.setVisibility(View.GONE);
                if (body.getFlag() == 1) {
                    showToast("收货成功");

                    data.setOrderStatus("3");
                    tvOrderstatus.setText("已完成");
                    order_status.setText("已完成");
                    order_status.setClickable(false);
                    order_status.setTextColor(Color.parseColor("#686868"));
                    order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    btnReceipt.setVisibility(View.GONE);

                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new OrderListMsg());
                } else {
                    showToast(body.getMessage());
                    load_pop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ConfirmReceiveGoodResult> call, Throwable t) {
                load_pop.setVisibility(View.GONE);
                showToast("请检查网络");
            }
        });


    }


    /**
     * 取消申请
     *
     * @param orderid
     */
    private void onTuiKuan(int orderid) {
        // Sends the refund or cancel request. Flag 1 sets the local status to "5" and disables
        // both buttons. This method is called only from btnReceipt with status "2", so the
        // "cancellation requested" texts are the ones shown there. Failures behave as in
        // onShouHuo.
        id_tv_loadingmsg.setText("请稍等...");
        load_pop.setVisibility(View.VISIBLE);
        ApplyRefundParams params = new ApplyRefundParams();
        params.setCusUserId(getToken() + "");
        params.setAgentOrderId(orderid + "");

        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<ApplyRefundResult> call = orderReoisition.applyRefund(params);
        call.enqueue(new Callback<ApplyRefundResult>() {
            @Override
            public void onResponse(Call<ApplyRefundResult> call, Response<ApplyRefundResult> response) {
                ApplyRefundResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                load_pop.setVisibility(View.GONE);
                if (body.getFlag() == 1) {
                    if (data.getOrderStatus().equals("2")) {
                        showToast("申请取消中");
                        data.setOrderStatus("5");
                        tvOrderstatus.setText("申请取消中");
                        order_status.setText("申请取消中");
                        order_status.setClickable(false);
                        order_status.setTextColor(Color.parseColor("#686868"));
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                        btnReceipt.setVisibility(View.GONE);
                    } else {
                        showToast("退款申请提交成功");

                        data.setOrderStatus("5");
                        order_status.setText("申请退款中");
                        order_status.setClickable(false);
                        order_status.setTextColor(Color.parseColor("#686868"));
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                        btnReceipt.setVisibility(View.GONE);
                    }

                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new OrderListMsg());
                } else {
                    showToast(body.getMessage());
                    load_pop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApplyRefundResult> call, Throwable t) {
                load_pop.setVisibility(View.GONE);
                showToast("请检查网络");
            }
        });

    }


    /**
     * 取消订单
     *
     * @param orderid
     */
    private void cancleOrder(int orderid) {
        // Cancels the order. Flag 1 sets status "4", shows cancelled, disables the main button,
        // hides btnReceipt and posts the refresh events. Failures behave as in onShouHuo.
        id_tv_loadingmsg.setText("请稍等...");
        load_pop.setVisibility(View.VISIBLE);
        CancelGoodOrderParams params = new CancelGoodOrderParams();
        params.setCusUserId(getToken() + "");
        params.setAgentOrderId(orderid + "");

        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<CancelGoodOrderResult> call = orderReoisition.cancelGoodOrder(params);
        call.enqueue(new Callback<CancelGoodOrderResult>() {
            @Override
            public void onResponse(Call<CancelGoodOrderResult> call, Response<CancelGoodOrderResult> response) {
                CancelGoodOrderResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                load_pop.setVisibility(View.GONE);
                if (body.getFlag() == 1) {
                    showToast("订单取消成功");

                    data.setOrderStatus("4");
                    tvOrderstatus.setText("已取消");
                    order_status.setText("已取消");
                    order_status.setClickable(false);
                    order_status.setTextColor(Color.parseColor("#686868"));
                    order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    btnReceipt.setVisibility(View.GONE);
                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new OrderListMsg());
                } else {
                    showToast(body.getMessage());
                    load_pop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CancelGoodOrderResult> call, Throwable t) {
                load_pop.setVisibility(View.GONE);
                showToast("请检查网络");
            }
        });

    }

    /**
     * 支付订单
     *
     * @param money
     * @param payway
     * @param orderid
     */
    private void pay(String money, String payway, String orderid) {
        // Asks the server for payment data for this order and amount. Flag 1 with WeChat builds a
        // PayReq from the server's signed fields; with Alipay it passes the order string to
        // handler. Any other pay way does nothing after the overlay is hidden.
        id_tv_loadingmsg.setText("正在支付...");
        load_pop.setVisibility(View.VISIBLE);
        ShopPayParams params = new ShopPayParams();
        params.setCusUserId(getToken() + "");
        params.setMoney(money);
        params.setPayWay(payway);
        params.setGoodOrderId(orderid);

        OrderReoisition orderReoisition = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        Call<ShopPayResult> call = orderReoisition.pay(params);
        call.enqueue(new Callback<ShopPayResult>() {
            @Override
            public void onResponse(Call<ShopPayResult> call, Response<ShopPayResult> response) {
                ShopPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                load_pop.setVisibility(View.GONE);
                if (body.getFlag() == 1) {


                    // This local shadows the field data; it holds the payment payload, not the
                    // order.
                    SubmitGoodOrderResult.DataBean data = body.getData();
                    // Compares the payway argument, not the order's stored pay way.
                    if (payway.equals("1")) {
                        SubmitGoodOrderResult.DataBean.WeixinBean result = data.getWeixin();
                        PayReq req = new PayReq();
                        req.appId = APP_ID;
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
                        // handleMessage is called directly, so Alipay starts immediately on the
                        // callback's thread instead of passing through the message queue.
                        handler.handleMessage(msg);

                    }


                } else {
                    showToast(body.getMessage());
                    load_pop.setVisibility(View.GONE);
                }
            }

            // Only hides the overlay; a network failure or missing body during payment shows no
            // message.
            @Override
            public void onFailure(Call<ShopPayResult> call, Throwable t) {

                load_pop.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 判断微信是否安装
     *
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        // Uses a separate API instance created without an app id and then registered. The result
        // is true only when WeChat is both installed and supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(APP_ID);

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();


        return sIsWXAppInstalledAndSupported;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in initViews, so onPay stops receiving events after the screen
        // is gone.
        EventBus.getDefault().unregister(this);
    }
}
