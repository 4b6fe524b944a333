package com.obveren.kuaichu.reposition;

import com.obveren.kuaichu.domain.params.order.AddGoodOrderParams;
import com.obveren.kuaichu.domain.params.order.ApplyRefundParams;
import com.obveren.kuaichu.domain.params.order.CancelGoodOrderParams;
import com.obveren.kuaichu.domain.params.order.ConfirmReceiveGoodParams;
import com.obveren.kuaichu.domain.params.order.LookOrderParams;
import com.obveren.kuaichu.domain.params.order.OrderDetailsParams;
import com.obveren.kuaichu.domain.params.order.ShopPayParams;
import com.obveren.kuaichu.domain.params.order.SubmitGoodOrderParams;
import com.obveren.kuaichu.domain.result.ShopPayResult;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.domain.result.order.ApplyRefundResult;
import com.obveren.kuaichu.domain.result.order.CancelGoodOrderResult;
import com.obveren.kuaichu.domain.result.order.ConfirmReceiveGoodResult;
import com.obveren.kuaichu.domain.result.order.LookOrderResult;
import com.obveren.kuaichu.domain.result.order.OrderDetailsResult;
import com.obveren.kuaichu.domain.result.order.SubmitGoodOrderResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//订单模块接口
public interface OrderReoisition {
    //添加订单
    @POST("shopOrder/addGoodOrder")
    Call<AddGoodOrderResult> addOrder(@Body AddGoodOrderParams params);
    //下单
    @POST("shopOrder/submitGoodOrder")
    Call<SubmitGoodOrderResult> submitGoodOrder(@Body SubmitGoodOrderParams params);
    //查看某个订单某个订单详情
    @POST("shopOrder/viewGoodOrder")
    Call<OrderDetailsResult> orderDetails(@Body OrderDetailsParams params);
    //查看订单信息
    @POST("shopOrder/listGoodOrderByCus")
    Call<LookOrderResult> lookOrder(@Body LookOrderParams params);
    //取消订单
    @POST("shopOrder/cancelGoodOrder")
    Call<CancelGoodOrderResult> cancelGoodOrder(@Body CancelGoodOrderParams params);
    //支付订单信息
    @POST("shopOrder/payGoodOrder")
    Call<ShopPayResult> pay(@Body ShopPayParams params);
    //确认收货
    @POST("shopOrder/confirmReceiveGood")
    Call<ConfirmReceiveGoodResult> confirmReceiveGood(@Body ConfirmReceiveGoodParams params);
    //申请退款
    @POST("shopOrder/applyRefund")
    Call<ApplyRefundResult> applyRefund(@Body ApplyRefundParams params);
}
