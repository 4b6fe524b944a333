/*
 * Robolectric tests of order actions and the badge counts on the orders tab. Orders are created on
 * the test server with a given pay way and status, then acted on from list rows and from the
 * details screen. After each action the test checks the server status, the toast, the list and the
 * badges. Other tests hold, fail or stop the server's answers to check how the screens fail.
 * Several statuses recur: 0 unpaid, 1 waiting to ship, 2 shipped, 3 done, 4 cancelled and 5 cancel
 * or refund requested.
 */
package com.obveren.kuaichu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.order.OrderDetailsActivity;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew1;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew2;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew3;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew4;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew5;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew6;
import com.obveren.kuaichu.views.fragments.OrderFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest extends OrderScreens {

    private OrderDetailsActivity details(int id) {
        // Opens the details screen directly by its "orderid" extra and treats the "共…" order-count
        // text as the sign that the details have loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderid", id);
        OrderDetailsActivity page = open(OrderDetailsActivity.class, intent);
        waitFor(() -> text(page, R.id.tv_ordernumber).startsWith("共"));
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Logs in, lets the main screen load, holds the server's answers and taps the orders tab; its first two pages have asked for their lists. */
    private void openOrdersHeld() {
        login(PHONE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Holds answers only after the main screen has settled, so only the requests made by
        // tapping the orders tab are kept waiting.
        server.holdAnswers();
        orders = showTab(main.get(), 3, OrderFragment.class);
        // Two resumed child pages means the first status page and its neighbour in the pager have
        // both started loading.
        waitFor(() -> orders.getChildFragmentManager().getFragments().stream().filter(Fragment::isResumed).count() == 2);
    }

    @Test
    public void tabBadgesCountUnpaidShippingReceivingAndRefundOrders() {
        // Six orders, each given as pay way then status. Two have status 0, and one each has
        // status 1, 5, 3 and 4. The expected badges are therefore 2 unpaid, 1 waiting to ship and
        // 1 refund, with none on the done and cancelled tabs.
        order(2, 0);
        order(1, 0);
        order(3, 1);
        order(2, 5);
        order(2, 3);
        order(2, 4);
        openOrders();
        // badges lists titles in tab order, followed by a count only where a badge is shown, so
        // tabs without a count are plain titles.
        waitFor(() -> badges().equals(Arrays.asList("全部", "待支付", "2", "待发货", "1", "待收货", "退款中", "1", "已完成", "已取消")));
    }

    @Test
    public void aServerErrorEndsTheBadgeCounts() {
        order(2, 0);
        order(2, 1);
        openOrdersHeld();
        // Lets the held answers through, then makes every later request fail with 500. The
        // expected list shows the unpaid count arriving, while the waiting order's count never
        // does.
        server.releaseAnswers();
        answered();
        server.failWith(500);
        settle();
        assertEquals(Arrays.asList("全部", "待支付", "1", "待发货", "待收货", "退款中", "已完成", "已取消"), badges());
    }

    @Test
    public void badgeCountsArrivingAfterTheMainScreenIsClosedAreDropped() {
        order(2, 0);
        openOrdersHeld();
        // Destroys the main screen while answers are held; the late answers must not rebuild the
        // orders view, which stays null.
        main.pause().stop().destroy();
        server.releaseAnswers();
        settle();
        assertNull(orders.getView());
    }

    @Test
    public void cancelAndConfirmFromTheListChangeTheOrderTheListAndTheBadges() {
        int waiting = order(2, 1);
        int shipped = order(2, 2);
        openOrders();
        waitFor(() -> badges().equals(Arrays.asList("全部", "待支付", "待发货", "1", "待收货", "1", "退款中", "已完成", "已取消")));
        Fragment toShip = tab(2, OrderListFragmentNew2.class);
        waitFor(() -> ids(toShip).equals(Collections.singletonList(waiting)));
        // Row 0 on the waiting-to-ship tab is the only waiting order; its button cancels it, and
        // the server then reports status 4.
        button(toShip, 0).performClick();
        waitFor(() -> "订单取消成功".equals(toast()) && ids(toShip).isEmpty());
        assertEquals(4, server.orderStatus(waiting));
        waitFor(() -> badges().equals(Arrays.asList("全部", "待支付", "待发货", "待收货", "1", "退款中", "已完成", "已取消")));
        // After the cancel, the orders pager is back on page 0, the all tab.
        assertEquals(0, find(orders.getView(), ViewPager.class).getCurrentItem());
        Fragment toReceive = tab(3, OrderListFragmentNew3.class);
        waitFor(() -> ids(toReceive).equals(Collections.singletonList(shipped)));
        button(toReceive, 0).performClick();
        waitFor(() -> "收货成功".equals(toast()) && ids(toReceive).isEmpty());
        // Confirming receipt moves the shipped order to status 3 and clears its badge.
        assertEquals(3, server.orderStatus(shipped));
        waitFor(() -> badges().equals(Arrays.asList("全部", "待支付", "待发货", "待收货", "退款中", "已完成", "已取消")));
    }

    @Test
    public void cancelConfirmAndAskToCancelFromTheDetails() {
        int waiting = order(2, 1);
        int shipped = order(2, 2);
        int cod = order(3, 2);
        openOrders();
        Fragment all = tab(0, OrderListFragmentNew.class);
        waitFor(() -> ids(all).size() == 3);
        // The all tab lists the newest order first: cod, shipped, waiting. So row 2 is the waiting
        // order.
        row(all, 2).performClick();
        OrderDetailsActivity page = follow(main.get(), OrderDetailsActivity.class);
        waitFor(() -> text(page, R.id.tv_orderstatus).equals("待发货"));
        // On a waiting order, the order_status view is the cancel action.
        click(page, R.id.order_status);
        waitFor(() -> "订单取消成功".equals(toast()));
        assertEquals("已取消", text(page, R.id.tv_orderstatus));
        assertEquals(4, server.orderStatus(waiting));

        OrderDetailsActivity receiving = details(shipped);
        assertEquals("确认收货", text(receiving, R.id.order_status));
        click(receiving, R.id.order_status);
        waitFor(() -> "收货成功".equals(toast()));
        assertEquals("已完成", text(receiving, R.id.tv_orderstatus));
        assertEquals(View.GONE, receiving.findViewById(R.id.btn_receipt).getVisibility());
        assertEquals(3, server.orderStatus(shipped));
        // Once the order is done, tapping the action again shows no loading popup, so no request
        // is made.
        click(receiving, R.id.order_status);
        assertEquals(View.GONE, receiving.findViewById(R.id.load_pop).getVisibility());

        // cod has pay way 3 and status 2; its second button cancels. That request moves the order
        // to status 5, which the refund badge then counts.
        OrderDetailsActivity cash = details(cod);
        assertEquals("取消订单", text(cash, R.id.btn_receipt));
        click(cash, R.id.btn_receipt);
        waitFor(() -> "申请取消中".equals(toast()));
        assertEquals("申请取消中", text(cash, R.id.order_status));
        assertEquals(View.GONE, cash.findViewById(R.id.btn_receipt).getVisibility());
        assertEquals(5, server.orderStatus(cod));
        waitFor(() -> badges().equals(Arrays.asList("全部", "待支付", "待发货", "待收货", "退款中", "1", "已完成", "已取消")));
    }

    @Test
    public void detailsShowTheStatusAndItsActionsPerStatusAndPayWay() {
        // Columns are status, pay way, status text, action text, whether the action is clickable,
        // and the second button's text, or "" when it is hidden. For example, status 2 with pay
        // way 2 offers a refund, while pay way 3 offers a cancel.
        String[][] expected = {
                {"0", "2", "待支付", "支付", "true", ""}, {"1", "3", "待发货", "取消订单", "true", ""},
                {"2", "2", "待收货", "确认收货", "true", "退款"}, {"2", "3", "待收货", "确认收货", "true", "取消订单"},
                {"3", "2", "已完成", "已完成", "false", ""}, {"4", "2", "已取消", "已取消", "false", ""},
                {"5", "3", "申请取消中", "申请取消中", "false", ""}, {"5", "2", "申请退款中", "申请退款中", "false", ""},
                {"6", "2", "支付已取消", "已取消", "false", ""}};
        login(PHONE, PASSWORD);
        for (String[] e : expected) {
            // Each row creates a fresh order and opens its details directly, without going through
            // the orders tab.
            OrderDetailsActivity page = details(order(Integer.parseInt(e[1]), Integer.parseInt(e[0])));
            TextView action = (TextView) page.findViewById(R.id.order_status);
            View second = page.findViewById(R.id.btn_receipt);
            assertEquals(e[2], text(page, R.id.tv_orderstatus));
            assertEquals(e[3], action.getText().toString());
            assertEquals(Boolean.parseBoolean(e[4]), action.isClickable());
            // isShown is false when the button or any parent is hidden, and such a button is
            // compared as "".
            assertEquals(e[5], second.isShown() ? text(page, R.id.btn_receipt) : "");
        }
    }

    @Test
    public void actionsOnAnOrderChangedMeanwhileShowWhyTheyFailed() {
        int waiting = order(2, 1);
        int shipped = order(2, 2);
        openOrders();
        Fragment toShip = tab(2, OrderListFragmentNew2.class);
        waitFor(() -> ids(toShip).equals(Collections.singletonList(waiting)));
        // The server moves the order to status 3 while the list still shows status 1, so the
        // cancel is refused. The toast gives the reason, and the server status stays 3.
        server.setOrderStatus(waiting, 3);
        button(toShip, 0).performClick();
        waitFor(() -> "订单当前状态不能取消".equals(toast()));
        assertEquals(3, server.orderStatus(waiting));

        OrderDetailsActivity page = details(shipped);
        server.setOrderStatus(shipped, 3);
        click(page, R.id.order_status);
        waitFor(() -> "订单当前状态不能确认收货".equals(toast()));
        // A refused confirmation leaves the old status text and closes the loading popup.
        assertEquals("待收货", text(page, R.id.tv_orderstatus));
        assertEquals(View.GONE, page.findViewById(R.id.load_pop).getVisibility());

        // With the server stopped, the request fails without an HTTP answer and shows the same
        // network toast.
        server.stop();
        button(toShip, 0).performClick();
        waitFor(() -> "请检查网络".equals(toast()));
    }

    @Test
    public void anHttpErrorOnEveryOrderPageAndRowActionShowsTheNetworkMessage() {
        // One order each of status 0, 1, 2 and 5, so every non-empty status tab has exactly one
        // row.
        order(2, 0);
        order(2, 1);
        order(2, 2);
        order(2, 5);
        openOrders();
        waitFor(() -> badges().equals(Arrays.asList("全部", "待支付", "1", "待发货", "1", "待收货", "1", "退款中", "1", "已完成", "已取消")));
        // The array is in tab order, so index i is tab position i; tab 4 is OrderListFragmentNew6
        // and tab 5 is OrderListFragmentNew4.
        Class<?>[] pages = {OrderListFragmentNew.class, OrderListFragmentNew1.class, OrderListFragmentNew2.class,
                OrderListFragmentNew3.class, OrderListFragmentNew6.class, OrderListFragmentNew4.class, OrderListFragmentNew5.class};
        // Expected row counts per tab: 4 on the all tab, 1 on each of the next four, and none on
        // the done and cancelled tabs.
        int[] rows = {4, 1, 1, 1, 1, 0, 0};
        for (int i = 0; i < pages.length; i++) {
            // failWith(0) is used here to let answers succeed again while the page reloads.
            server.failWith(0);
            @SuppressWarnings("unchecked")
            Fragment page = tab(i, (Class<? extends Fragment>) pages[i]);
            int count = rows[i];
            // Reloaded first, as this page may have been loaded beside the last one while it failed.
            pull(page);
            waitFor(() -> ids(page).size() == count);
            server.failWith(500);
            for (int r = 0; r < count; r++) {
                TextView button = button(page, r);
                // Only clickable buttons send a request; rows whose status allows no action are
                // skipped.
                if (button.isClickable()) {
                    ShadowToast.reset();
                    button.performClick();
                    // The toast alone is not enough; the test also waits for the loading dialog to
                    // close before the next row is tried.
                    waitFor(() -> "请检查网络".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
                }
            }
            ShadowToast.reset();
            // A pull to reload against the failing server shows the network message too.
            pull(page);
            waitFor(() -> "请检查网络".equals(toast()));
        }
    }
}
