/*
 * Drives the me tab's list screens (favourites, recently browsed, addresses, help centre and the
 * about page) under Robolectric, most of them entered by tapping a me-tab row through fromMe, so
 * the login and the profile load always come first. Each test seeds the fake server, waits until
 * the RecyclerView adapter reaches the expected count and then reads rows by adapter position,
 * using row to force a layout first. Positions are not plain data indexes: the goods in these
 * lists start at position 1. The tests at the end set the server to answer 500 and check that the
 * lists keep their items and that the screens stay open.
 */
package com.obveren.kuaichu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.WebActivity;
import com.obveren.kuaichu.views.activitys.me.HelpCenterActivity;
import com.obveren.kuaichu.views.activitys.me.MyBrowseActivity;
import com.obveren.kuaichu.views.activitys.me.MyCollectionActivity;
import com.obveren.kuaichu.views.activitys.me.ReceivingAddressActivity;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeListsTest extends MeHarness {

    /**
     * Reads the next started activity from the application rather than from a screen, so the goods
     * screen is found whichever context started it. A missing gid extra reads back as 0 and fails
     * for any real id.
     */
    private static void assertOpensGood(View row, int gid) {
        row.findViewById(R.id.ll_item).performClick();
        Intent good = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), good.getComponent().getClassName());
        assertEquals(gid, good.getIntExtra("gid", 0));
    }

    /**
     * Two seeded favourites give three adapter items, with goods at positions 1 and 2: the first
     * seeded id is the one shown at position 1 (上海青) and id 3 is the one at position 2 (土豆), which
     * the tap check proves by its gid.
     */
    @Test
    public void favouritesListOpenAndLongPressRemoveAfterConfirm() {
        server.collect(1, 1, 3);
        MyCollectionActivity screen = fromMe(R.id.ll_Collection, MyCollectionActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("我的收藏", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("上海青", "￥3.50")));
        assertTrue(texts(row(list, 2)).containsAll(Arrays.asList("土豆", "￥12.00")));
        assertOpensGood(row(list, 2), 3);

        row(list, 1).findViewById(R.id.ll_item).performLongClick();
        Dialog confirm = dialog();
        assertEquals(Arrays.asList("提示", "是否取消收藏?", "取消", "确定"), texts(confirm.getWindow().getDecorView()));
        // btn_cancle is the dialog's cancel button. After it the server must still hold both
        // favourites, 1 and 3, in that order.
        confirm.findViewById(R.id.btn_cancle).performClick();
        waitFor(() -> true);
        assertEquals(Arrays.asList(1, 3), server.collects(1));

        // Confirming removes the good at position 1. The count drops from 3 to 2, 土豆 moves up to
        // position 1, and the server keeps only id 3.
        row(list, 1).findViewById(R.id.ll_item).performLongClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 1)).contains("土豆"));
        assertEquals(Collections.singletonList(3), server.collects(1));
    }

    /**
     * Goods 3 and then 2 are seeded, and the list shows 2 (菠菜) at position 1 above 3 (土豆), so the
     * newest entry comes first.
     */
    @Test
    public void recentlyBrowsedListsNewestFirstOpensAndClears() {
        server.browse(1, 3, 2);
        MyBrowseActivity screen = fromMe(R.id.ll_Recently_browse, MyBrowseActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(list, 1)).contains("菠菜"));
        assertTrue(texts(row(list, 2)).contains("土豆"));
        assertOpensGood(row(list, 1), 2);

        TextView clear = screen.findViewById(R.id.tv_right);
        assertEquals("清空", clear.getText().toString());
        assertTrue(clear.isShown());
        // Clearing leaves one adapter item, the non-goods row at position 0, and empties the
        // server history for user 1.
        clear.performClick();
        waitFor(() -> "清空成功".equals(toast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(server.history(1).isEmpty());
    }

    @Test
    public void addressesListTheBoundSitesAboveTheFooter() {
        ReceivingAddressActivity screen = fromMe(R.id.ll_Receiving_address, ReceivingAddressActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("朝阳服务点", "北京市朝阳区建国路88号"), texts(row(list, 1)));
        assertEquals(Arrays.asList("海淀服务点", "北京市海淀区中关村大街27号"), texts(row(list, 2)));
        assertEquals(Collections.singletonList("以上为全部收货地址"), texts(row(list, 3)));
    }

    @Test
    public void addressErrorShowsTheServersMessageNotTheFlag() {
        open(ReceivingAddressActivity.class);
        waitFor(() -> toast() != null);
        assertEquals("用户不存在，请重新登录", toast());
    }

    @Test
    public void aboutUsOpensItsPage() {
        WebActivity web = fromMe(R.id.ll_about_us, WebActivity.class);
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://app.example/QCookShop/H5/page/about.html?type=1",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void helpCentreTopicsOpenInWebAndThePhoneDialsAfterConfirm() {
        HelpCenterActivity screen = fromMe(R.id.ll_help_center, HelpCenterActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        TextView tel = row(list, 0).findViewById(R.id.tv_dianhua);
        assertEquals("400-800-1234", tel.getText().toString());
        assertEquals(Collections.singletonList("支持哪些支付方式"), texts(row(list, 2)));

        row(list, 2).findViewById(R.id.item_hilecenter_ll).performClick();
        WebActivity web = follow(screen, WebActivity.class);
        assertEquals("支持哪些支付方式", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("<p>支持微信支付、支付宝支付和货到付款。</p>",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        // First dial attempt without the CALL_PHONE permission. The confirm dialog shows the
        // number, but confirming starts no activity and closes the dialog.
        tel.performClick();
        assertEquals(Arrays.asList("是否进行拨号", "400-800-1234", "取消", "拨号"), texts(dialog().getWindow().getDecorView()));
        dialog().findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(dialog().isShowing());

        // Once the permission is granted, the same confirmation starts ACTION_CALL with a tel: URI
        // built from the shown number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tel.performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void favouritesStayWhenTheServerAnswersWithAnHttpError() {
        server.collect(1, 1, 3);
        MyCollectionActivity screen = fromMe(R.id.ll_Collection, MyCollectionActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The failure is set only after the list has loaded, so the 500 hits the removal call. All
        // three items and both favourites must survive it.
        server.failWith(500);
        row(list, 1).findViewById(R.id.ll_item).performLongClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(1, 3), server.collects(1));

        // Reopening with the server still failing must not finish the screen, whose first load now
        // meets the 500.
        MyCollectionActivity again = open(MyCollectionActivity.class);
        settle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void recentlyBrowsedStaysWhenTheServerAnswersWithAnHttpError() {
        server.browse(1, 3, 2);
        MyBrowseActivity screen = fromMe(R.id.ll_Recently_browse, MyBrowseActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        server.failWith(500);
        // The clear action in the toolbar meets the 500, and the list and the server's history for
        // user 1 stay as they were.
        screen.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(2, 3), server.history(1));

        MyBrowseActivity again = open(MyBrowseActivity.class);
        settle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void helpCentreStaysOpenWhenTheServerAnswersWithAnHttpError() {
        server.failWith(500);
        HelpCenterActivity screen = open(HelpCenterActivity.class);
        settle();
        assertFalse(screen.isFinishing());
        // When the load fails, the adapter still holds one item, the row-0 entry, and no topic
        // rows.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.mEasyRecylerView)).getAdapter().getItemCount());
    }
}
