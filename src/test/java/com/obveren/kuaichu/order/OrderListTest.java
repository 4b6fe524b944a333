/*
 * Robolectric tests of the order lists behind each status tab. They cover which orders each tab
 * holds and in what order, the contents of a row, and the empty view. They also cover paging ten
 * at a time with load-more and pull-to-refresh, paging starting over after a pause and resume, a
 * failed load-more being retried, and the row button for each status and pay way. Orders are made
 * newest-last, so each expected list is built by inserting at index 0, which matches the lists'
 * newest-first order.
 */
package com.obveren.kuaichu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew2;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew3;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew4;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew5;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew6;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderScreens {

    @Test
    public void eachStatusTabListsItsOrdersWithTheirButtonOrTheEmptyView() {
        // Three orders with pay way and status 2/0, 3/1 and 2/2; the all tab shows them newest
        // first.
        int unpaid = order(2, 0);
        int waiting = order(3, 1);
        int shipped = order(2, 2);
        openOrders();
        Fragment all = tab(0, OrderListFragmentNew.class);
        waitFor(() -> ids(all).equals(Arrays.asList(shipped, waiting, unpaid)));
        // The first row's texts in view order. Every order holds the same single item, so the
        // shop, item and price texts are the same for every order.
        assertEquals(Arrays.asList("鲜丰蔬果行", "上海青", "500g", "￥3.50", "x1", "共1件商品", "实付：￥8.50", "确认收货"),
                texts(row(all, 0)));
        Fragment awaitingShipment = tab(2, OrderListFragmentNew2.class);
        waitFor(() -> ids(awaitingShipment).equals(Collections.singletonList(waiting)));
        assertEquals("取消订单", button(awaitingShipment, 0).getText().toString());
        // Tab 6 is the cancelled list; no order is cancelled, so it must show the blank view.
        Fragment cancelled = tab(6, OrderListFragmentNew5.class);
        waitFor(() -> blankShown(cancelled));
        assertTrue(ids(cancelled).isEmpty());
    }

    private static boolean blankShown(Fragment page) {
        // The blank view may be absent or hidden while the page is still loading, so both cases
        // count as not shown.
        View blank = page.getView().findViewById(R.id.iv_blank);
        return blank != null && blank.isShown();
    }

    @Test
    public void pullReloadsTheFirstPageAndScrollingToTheEndAddsTheNextOne() {
        List<Integer> made = new ArrayList<>();
        // Eleven orders fill one page of ten plus one more. Inserting at index 0 keeps made in
        // list order.
        for (int i = 0; i < 11; i++) {
            made.add(0, order(3, 1));
        }
        openOrders();
        Fragment page = tab(2, OrderListFragmentNew2.class);
        // The first page holds the ten newest orders; the oldest appears only after load-more.
        waitFor(() -> ids(page).equals(made.subList(0, 10)));
        loadMore(page);
        waitFor(() -> ids(page).equals(made));
        // A twelfth order goes to the front; pulling reloads only the first ten, so the two oldest
        // drop off until load-more brings them back.
        made.add(0, order(3, 1));
        pull(page);
        waitFor(() -> ids(page).equals(made.subList(0, 10)));
        loadMore(page);
        waitFor(() -> ids(page).equals(made));
    }

    @Test
    public void comingBackToTheListStartsPagingAgainFromTheFirstPage() {
        List<Integer> done = new ArrayList<>();
        List<Integer> refund = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            done.add(0, order(2, 3));
        }
        for (int i = 0; i < 11; i++) {
            refund.add(0, order(2, 5));
        }
        // Twenty-two orders in all. The all tab's first two pages are the first twenty of the
        // server's list, while the refund and done tabs each have eleven.
        List<Integer> all = server.orderIds(1);
        openOrders();
        checkPagingAfterResume(tab(0, OrderListFragmentNew.class), all.subList(0, 20));
        checkPagingAfterResume(tab(4, OrderListFragmentNew6.class), refund);
        checkPagingAfterResume(tab(5, OrderListFragmentNew4.class), done);
    }

    private void checkPagingAfterResume(Fragment page, List<Integer> twoPages) {
        waitFor(() -> ids(page).equals(twoPages.subList(0, 10)));
        loadMore(page);
        waitFor(() -> ids(page).equals(twoPages));
        // Pausing and resuming the main screen makes the page reload from its first page, which
        // the next wait checks.
        main.pause().resume();
        waitFor(() -> ids(page).equals(twoPages.subList(0, 10)));
        loadMore(page);
        // A timeout here is swallowed so that the comparison below reports the ids actually held,
        // not just a failed wait.
        try {
            waitFor(() -> ids(page).size() > 10);
        } catch (AssertionError pageSkipped) {
            // checked below
        }
        assertEquals(twoPages, ids(page));
    }

    @Test
    public void aLoadMoreThatFailsShowsTheNetworkMessageAndIsAskedForAgain() {
        List<Integer> receiving = new ArrayList<>();
        List<Integer> done = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            receiving.add(0, order(2, 2));
        }
        for (int i = 0; i < 11; i++) {
            done.add(0, order(2, 3));
        }
        openOrders();
        checkFailedLoadMore(tab(3, OrderListFragmentNew3.class), receiving);
        checkFailedLoadMore(tab(5, OrderListFragmentNew4.class), done);
    }

    private void checkFailedLoadMore(Fragment page, List<Integer> twoPages) {
        waitFor(() -> ids(page).equals(twoPages.subList(0, 10)));
        // failWith(-1) makes the load-more request fail; failWith(0) below lets the retry through.
        server.failWith(-1);
        ShadowToast.reset();
        loadMore(page);
        waitFor(() -> "请检查网络".equals(toast()));
        server.failWith(0);
        // Scrolls back up first, so that loadMore's scroll reaches the end afresh and asks for the
        // page again.
        list(page).scrollBy(0, -1000);
        loadMore(page);
        try {
            waitFor(() -> ids(page).size() > 10);
        } catch (AssertionError pageSkipped) {
            // checked below
        }
        assertEquals(twoPages, ids(page));
    }

    @Test
    public void rowButtonFollowsTheStatusAndThePayWay() {
        // Columns are status, pay way, button text and whether the button is clickable. Status 5
        // reads differently for pay way 3 and pay way 2.
        String[][] expected = {
                {"0", "2", "支付", "true"}, {"1", "3", "取消订单", "true"}, {"2", "2", "确认收货", "true"},
                {"3", "2", "已完成", "false"}, {"4", "2", "已取消", "false"}, {"5", "3", "申请取消中", "false"},
                {"5", "2", "申请退款中", "false"}, {"6", "2", "支付已取消", "false"}};
        for (String[] e : expected) {
            order(Integer.parseInt(e[1]), Integer.parseInt(e[0]));
        }
        openOrders();
        Fragment all = tab(0, OrderListFragmentNew.class);
        waitFor(() -> ids(all).size() == expected.length);
        for (int i = 0; i < expected.length; i++) {
            // The list is newest first, so row i is the order made from expected[length − 1 − i];
            // row 0 is the status 6 order.
            String[] e = expected[expected.length - 1 - i];
            TextView button = button(all, i);
            assertEquals(e[2], button.getText().toString());
            assertEquals(Boolean.parseBoolean(e[3]), button.isClickable());
        }
    }
}
