/*
 * Pays orders through WeChat and Alipay from three places: the orders list on the main screen, the
 * order details screen and the place-order screen. The pay SDK classes are switched with setPaid
 * and setInstalled so a payment cancels, fails or succeeds, and PayBase resets them after each
 * test. Each case checks the toast, the order status on the test server (0 unpaid, 1 paid) and
 * what the screen shows afterwards.
 */
package com.obveren.kuaichu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.flyco.tablayout.SlidingTabLayout;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.order.OrderDetailsActivity;
import com.obveren.kuaichu.views.activitys.order.PlaceOrderActivity;
import com.obveren.kuaichu.views.fragments.OrderFragment;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tumblr.remember.Remember;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends PayBase {

    @Test
    public void weChatPayFromTheListCancelledThenPaid() {
        // Pay way "1" sends the payment to WeChat; the answer screen it starts is opened as WeChat
        // would open it.
        int id = submitted("1", "", 1, 101, 2);
        main();
        SlidingTabLayout tabs = ordersTab();
        View decor = main.get().getWindow().getDecorView();
        // Taps the first shown 支付 text in the main window, which belongs to the only order.
        tap(decor, "支付");
        weChatAnswers(main.get());
        waitFor(() -> "取消支付".equals(toast()));
        assertEquals(0, server.orderStatus(id));

        WXAPIFactory.setPaid(true);
        tap(decor, "支付");
        weChatAnswers(main.get());
        // Once paid, the row offers 取消订单 in place of 支付.
        waitFor(() -> shown(decor, "取消订单") != null);
        assertEquals(1, server.orderStatus(id));
        // A "1" now follows 待发货 and none follows 待支付, so the tab strip reflects the paid order.
        waitFor(() -> texts(tabs).equals(Arrays.asList("全部", "待支付", "待发货", "1", "待收货", "退款中", "已完成", "已取消")));
    }

    @Test
    public void alipayFromTheListFailsThenPaysIntoThatListAfterThePreOrderScreenClosed() {
        int id = submitted("2", "", 1, 101, 2);
        // A cart entry for another good; it must come through the payment below unchanged.
        String cart = "{\"list\":[{\"goodInfoId\":2,\"goodStandId\":102,\"goodCount\":1,\"shopCateIsSelect\":true}]}";
        main();
        SlidingTabLayout tabs = ordersTab();
        waitFor(() -> texts(tabs).contains("1"));
        Remember.putString("ShopDataBean", cart);
        // Taps are limited to the view of the first child fragment of the orders tab.
        View all = showTab(main.get(), 3, OrderFragment.class).getChildFragmentManager().getFragments().get(0).getView();
        tap(all, "支付");
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(0, server.orderStatus(id));

        // Opens a place-order screen and closes it at once; paying from the list afterwards must
        // neither show that screen's 提交成功 toast nor change the stored cart.
        placeOrder(preOrder(2, 102, 1)).finish();
        PayTask.setPaid(true);
        tap(all, "支付");
        // The 支付 button leaving the list marks the refresh after payment.
        waitFor(() -> shown(all, "支付") == null);
        assertEquals(1, server.orderStatus(id));
        assertFalse(ShadowToast.showedToast("提交成功"));
        assertEquals(cart, Remember.getString("ShopDataBean", ""));
        waitFor(() -> texts(tabs).equals(Arrays.asList("全部", "待支付", "待发货", "1", "待收货", "退款中", "已完成", "已取消")));
    }

    @Test
    public void payAgainFromDetails() {
        int wx = submitted("1", "", 1, 101, 2);
        int ali = submitted("2", "", 2, 102, 1);
        login(PHONE, PASSWORD);
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", wx));
        waitFor(() -> "支付".equals(text(d, R.id.order_status)));
        forgetStarted(d);
        // With WeChat reported missing, the tap toasts and starts no activity.
        WXAPIFactory.setInstalled(false);
        press(d, R.id.order_status);
        assertEquals("此设备没有安装微信！", toast());
        waitFor(() -> true);
        assertNull(shadowOf(d).getNextStartedActivity());

        WXAPIFactory.setInstalled(true);
        WXAPIFactory.setPaid(true);
        press(d, R.id.order_status);
        weChatAnswers(d);
        // After payment the main button becomes a non-clickable 待发货 label and the second button
        // offers a refund.
        assertEquals("待发货", text(d, R.id.order_status));
        assertFalse(d.findViewById(R.id.order_status).isClickable());
        assertEquals("退款", text(d, R.id.btn_receipt));
        assertTrue(d.findViewById(R.id.btn_receipt).isShown());
        assertEquals(1, server.orderStatus(wx));

        OrderDetailsActivity d2 = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", ali));
        waitFor(() -> "支付".equals(text(d2, R.id.order_status)));
        // Pay way "2" goes to Alipay, which still reports failure, so the status stays 0.
        press(d2, R.id.order_status);
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(0, server.orderStatus(ali));
    }

    @Test
    public void payWhenPlacingTheOrder() {
        main();
        PlaceOrderActivity p = placeOrder(preOrder(1, 101, 2));
        // Submitting with the default choice pays by WeChat; cancelling leaves the newly created
        // order unpaid.
        press(p, R.id.submint_orderdown);
        weChatAnswers(p);
        waitFor(() -> "取消支付".equals(toast()));
        int id = server.orderIds(1).get(0);
        assertEquals(0, server.orderStatus(id));
        // After a cancel the button reads 支付 and the Alipay choice can no longer be tapped, so the
        // retry pays the order already created.
        assertEquals("支付", text(p, R.id.submint_orderdown));
        assertTrue(p.findViewById(R.id.submint_orderdown).isClickable());
        assertFalse(p.findViewById(R.id.ll_zhifubao).isClickable());

        WXAPIFactory.setPaid(true);
        press(p, R.id.submint_orderdown);
        weChatAnswers(p);
        // Success toasts 提交成功 and closes the screen.
        assertEquals("提交成功", toast());
        assertTrue(p.isFinishing());
        assertEquals(1, server.orderStatus(id));
    }
}
