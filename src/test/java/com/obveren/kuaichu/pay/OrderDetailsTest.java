/*
 * Drives the order details screen against the test server: orders are created through the order
 * endpoints, moved to a status, then opened by id the way a list row opens them. The checks cover
 * the fields shown for a shipped cash-on-delivery order, the discount and freight notes, calling
 * and chatting with the store, an order id the server rejects, and server failures while the
 * screen acts on orders in three statuses. Each test logs in before opening a screen and clears
 * the started-activity record, so later intent checks see only what the test's own taps start.
 */
package com.obveren.kuaichu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.msg.ConversationActivity;
import com.obveren.kuaichu.views.activitys.order.OrderDetailsActivity;
import com.tumblr.remember.Remember;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends PayBase {

    /** A cash-on-delivery order of 上海青 500g x2 and 土豆 5斤装 x1 from 鲜丰蔬果行, shipped, opened as a list row opens it. */
    private OrderDetailsActivity shippedOrder() {
        // Pay way "3", which the screen shows as 货到付款, with goods triples (1,101,2) and (3,103,1);
        // the returned id is what the screen receives as "orderid".
        int id = submitted("3", "放门口", 1, 101, 2, 3, 103, 1);
        // Status 2 is what the screen shows as 待收货, so the wait below ends only once the fetched
        // order is on screen.
        server.setOrderStatus(id, 2);
        login(PHONE, PASSWORD);
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", id));
        waitFor(() -> "待收货".equals(text(d, R.id.tv_orderstatus)));
        forgetStarted(d);
        return d;
    }

    @Test
    public void detailsShowEveryFieldOfTheOrder() {
        OrderDetailsActivity d = shippedOrder();
        int id = server.orderIds(1).get(0);
        // The number is "KC", fourteen digits, then the server's order id.
        assertTrue(text(d, R.id.tv_orderid).matches("KC\\d{14}" + id));
        // 3.50 x 2 + 12.00 x 1 = 19.00 of goods, minus 0.00 discount, plus 5.00 freight = 24.00,
        // matching the summary rows checked below.
        assertEquals("24.00元", text(d, R.id.tv_payprice));
        assertEquals("货到付款", text(d, R.id.tv_payway));
        // For a shipped order the main button offers confirming receipt, and the second button,
        // which must be visible, offers cancelling.
        assertEquals("确认收货", text(d, R.id.order_status));
        assertEquals("取消订单", text(d, R.id.btn_receipt));
        assertTrue(d.findViewById(R.id.btn_receipt).isShown());
        assertEquals("张三", text(d, R.id.tv_name));
        assertEquals("13800138000", text(d, R.id.tv_phone));
        assertEquals("朝阳服务点", text(d, R.id.tv_address));
        // Counts units, not lines: 2 + 1 = 3.
        assertEquals("共3件", text(d, R.id.tv_ordernumber));
        assertTrue(text(d, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        View goods = d.findViewById(R.id.mEasyRecylerView);
        // Goods rows load separately from the header fields; each row yields four texts (name,
        // spec, price, quantity), so eight means both rows are bound.
        waitFor(() -> texts(goods).size() == 8);
        assertEquals(Arrays.asList("上海青", "500g", "￥3.50", "x2", "土豆", "5斤装", "￥12.00", "x1"), texts(goods));
        // An index greater than zero means the summary block appears in this order among the
        // window's texts, after at least one other text.
        assertTrue(Collections.indexOfSubList(texts(d.getWindow().getDecorView()), Arrays.asList("商品金额", "￥19.00",
                "优惠", "查看", "-￥0.00", "运费", "查看", "+￥5.00", "合计", "￥24.00")) > 0);
        // The auto-complete deadline uses the same timestamp format as the order time.
        assertTrue(text(d, R.id.tv_order_time_status).matches("注：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 前未确认收货，订单将自动完成"));
        assertEquals("放门口", text(d, R.id.ed_beizhu));
    }

    @Test
    public void notesCallAndChatWithTheSeller() {
        OrderDetailsActivity d = shippedOrder();
        press(d, R.id.look_youhui);
        // Each note button opens an alert built from the store's fetched discount or freight.
        assertEquals("优惠", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("鲜丰蔬果行:优惠0.00元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(d, R.id.look_yunfei);
        assertEquals("鲜丰蔬果行:运费5.00元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        press(d, R.id.play_phone);
        assertEquals(Arrays.asList("是否进行拨号", "13600000001", "拨号"), Arrays.asList(dialText(com.obveren.myutils.R.id.tv_title),
                dialText(com.obveren.myutils.R.id.tv_subtitle), dialText(com.obveren.myutils.R.id.btn_ok)));
        // Confirming without the CALL_PHONE permission must start nothing; only after Robolectric
        // grants it does the same confirm start an ACTION_CALL to the store's number.
        dialog().findViewById(com.obveren.myutils.R.id.btn_ok).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        press(d, R.id.play_phone);
        dialog().findViewById(com.obveren.myutils.R.id.btn_ok).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000001", call.getDataString());

        press(d, R.id.play_chat);
        // Before starting the chat the screen stores the store's target id and name under these
        // preference keys; opening the started intent shows that name as the conversation title.
        assertEquals("AGENT1", Remember.getString("DSADASDSADASDTO", ""));
        assertEquals("鲜丰蔬果行", Remember.getString("MYNAMEISTO", ""));
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals("AGENT1", chat.getData().getQueryParameter("targetId"));
        ConversationActivity c = open(ConversationActivity.class, chat);
        assertEquals("鲜丰蔬果行", text(c, R.id.toolbar_title));
    }

    @Test
    public void anOrderTheServerRefusesLeavesTheButtonsWaiting() {
        login(PHONE, PASSWORD);
        OrderDetailsActivity d = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", 99));
        // Order 99 does not exist on the server, so the screen gets a toast and never any order
        // data.
        waitFor(() -> "订单不存在".equals(toast()));
        forgetStarted(d);
        // Without data the chat and phone buttons only toast that data is still loading.
        press(d, R.id.play_chat);
        assertEquals("数据获取中...", toast());
        // Clears earlier dialogs so the null check below covers only later taps, including the
        // note and main status buttons, which must open nothing.
        ShadowAlertDialog.reset();
        press(d, R.id.play_phone);
        assertEquals("数据获取中...", toast());
        press(d, R.id.look_youhui);
        press(d, R.id.order_status);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void serverErrorsLeaveTheOrdersAsTheyWereAndCloseTheWaiting() {
        OrderDetailsActivity shipped = shippedOrder();
        int shippedId = server.orderIds(1).get(0);
        // Pay way "3" starts in status 1 and pay way "2" in status 0, which the screen shows as
        // 待发货 and 待支付.
        int waitingId = submitted("3", "", 1, 101, 1);
        int unpaidId = submitted("2", "", 1, 101, 1);
        OrderDetailsActivity waiting = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", waitingId));
        OrderDetailsActivity unpaid = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", unpaidId));
        waitFor(() -> "待发货".equals(text(waiting, R.id.tv_orderstatus)) && "待支付".equals(text(unpaid, R.id.tv_orderstatus)));
        // With the server failing, each action below must toast the network notice and hide the
        // load_pop spinner.
        server.failWith(500);
        press(shipped, R.id.order_status);
        waitFor(() -> "请检查网络".equals(toast()) && !shipped.findViewById(R.id.load_pop).isShown());
        // Reset between taps so each wait sees the toast of its own tap, not the previous one.
        ShadowToast.reset();
        press(shipped, R.id.btn_receipt);
        waitFor(() -> "请检查网络".equals(toast()) && !shipped.findViewById(R.id.load_pop).isShown());
        ShadowToast.reset();
        press(waiting, R.id.order_status);
        waitFor(() -> "请检查网络".equals(toast()) && !waiting.findViewById(R.id.load_pop).isShown());
        press(unpaid, R.id.order_status);
        // For the unpaid order only the hidden spinner is awaited.
        waitFor(() -> !unpaid.findViewById(R.id.load_pop).isShown());
        // Statuses 2, 1 and 0 are unchanged both on the server and on screen.
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(server.orderStatus(shippedId), server.orderStatus(waitingId), server.orderStatus(unpaidId)));
        assertEquals(Arrays.asList("待收货", "待发货", "待支付"), Arrays.asList(text(shipped, R.id.tv_orderstatus),
                text(waiting, R.id.tv_orderstatus), text(unpaid, R.id.tv_orderstatus)));

        // Reopening while requests still fail: once the loading dialog closes, the order number
        // stays empty.
        OrderDetailsActivity again = open(OrderDetailsActivity.class, new Intent().putExtra("orderid", shippedId));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(again, R.id.tv_orderid));
    }

    /**
     * The latest alert, which is the confirm dialog the phone button opens.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Text of a view inside that dialog, looked up by an id from the myutils module.
     */
    private static String dialText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }
}
