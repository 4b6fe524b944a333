/*
 * Exercises the cart fragment of the main screen against the test server: goods are added, the
 * cart tab is shown, and its rows, store discount policies and totals are read. It covers
 * selection and quantity changes, and edit mode deleting goods or moving them to favourites. It
 * also covers goods that are off the shelf or out of stock, discount tiers reached and lost at
 * their threshold, a comma decimal separator, server and network failures, and an answer arriving
 * while the fragment's view is detached. Server cart entries and localCart() both use the "spec x
 * count" form.
 */
package com.obveren.kuaichu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;
import com.obveren.kuaichu.views.fragments.ShopCateFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CartTest extends ShopBase {

    /**
     * Selected count, goods subtotal, discount and amount to pay, in that order.
     */
    private static List<String> totals(View c) {
        return texts(c, R.id.tv_selectnum, R.id.tv_xiaoziallprice, R.id.tv_xiaoziyouhuiprice, R.id.tv_Totalprice);
    }

    private static List<String> sorted(List<String> l) {
        Collections.sort(l);
        return l;
    }

    @Test
    public void cartSyncsShowsStoresAndTotalsBySelectionAndQuantity() {
        // Stock 2 for spec 101 caps that good's quantity at 2.
        server.setStock(101, 2);
        main();
        addToCart(8, 1, 2);
        addToCart(1, 0, 1);
        addToCart(5, 0, 1);
        View c = cart("五花肉");
        // The three adds are synced to the server cart of user 1 and site 1, sorted before
        // comparing.
        assertEquals(Arrays.asList("101 x 1", "107 x 2", "201 x 1"), sorted(server.cart(1, 1)));
        assertEquals("满99免费送 ,满100优惠10元,满200优惠25元", text(row(c, "鲜丰蔬果行"), R.id.tv_youhuizhengce));
        assertEquals("满150免费送 ,满150优惠15元", text(row(c, "好味肉禽铺"), R.id.tv_youhuizhengce));
        assertEquals(Arrays.asList("10kg", "￥109.00", "2"), texts(row(c, "东北大米"), R.id.tv_shopguige, R.id.tv_shopprice, R.id.tv_count));
        assertEquals(Arrays.asList("已选（0）", "￥0.00", "￥0.00", "￥0.00"), totals(c));
        // The first iv_select selects everything: 3.50 + 2 x 109.00 + 18.00 = 239.50. The first
        // store's 221.50 reaches its 200 tier for 25.00 and the second store's 18.00 reaches none,
        // so the total is 214.50.
        press(c.findViewById(R.id.iv_select));
        assertEquals(Arrays.asList("已选（3）", "￥239.50", "￥25.00", "￥214.50"), totals(c));
        // Deselecting the second store drops 18.00, and the first store keeps its 25.00 off:
        // 221.50 - 25.00 = 196.50.
        tap(c, "好味肉禽铺", R.id.iv_select);
        assertEquals(Arrays.asList("已选（2）", "￥221.50", "￥25.00", "￥196.50"), totals(c));
        // Only 3.50 is left, under every tier, so there is no discount.
        tap(c, "东北大米", R.id.iv_select);
        assertEquals(Arrays.asList("已选（1）", "￥3.50", "￥0.00", "￥3.50"), totals(c));
        // Two taps on plus from 1 stop at the stock of 2: 2 x 3.50 = 7.00.
        for (int i = 0; i < 2; i++) {
            tap(c, "上海青", R.id.btn_jia);
        }
        assertEquals(Arrays.asList("已选（1）", "￥7.00", "￥0.00", "￥7.00"), totals(c));
        // Two taps on minus stop at 1, and the local cart shows the same counts as at the start.
        for (int i = 0; i < 2; i++) {
            tap(c, "上海青", R.id.btn_jian);
        }
        assertEquals("￥3.50", text(c, R.id.tv_xiaoziallprice));
        assertEquals(Arrays.asList("101 x 1", "107 x 2", "201 x 1"), localCart());
    }

    @Test
    public void editModeDeletesAndMovesSelectedGoodsToFavourites() {
        main();
        addToCart(1, 0, 1);
        addToCart(2, 0, 1);
        addToCart(5, 0, 1);
        View c = cart("五花肉");
        // Ordering with nothing selected only toasts.
        press(c.findViewById(R.id.btn_orderdown));
        assertEquals("请选择商品", toast());
        // btn_ok toggles edit mode: its label reads 完成, the edit bar is shown and the order bar is
        // gone.
        press(c.findViewById(R.id.btn_ok));
        assertEquals("完成", text(c, R.id.btn_ok));
        assertEquals(View.VISIBLE, c.findViewById(R.id.llstatus_edit).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.llstatus_order).getVisibility());
        press(c.findViewById(R.id.btn_delete));
        assertEquals("请选择商品", toast());
        tap(c, "上海青", R.id.iv_select);
        press(c.findViewById(R.id.btn_delete));
        // Waits for both the server cart and the redrawn list; the deleted good leaves both carts.
        waitFor(() -> server.cart(1, 1).size() == 2 && row(c, "菠菜") != null);
        assertNull(row(c, "上海青"));
        assertEquals(Arrays.asList("102 x 1", "201 x 1"), localCart());
        tap(c, "菠菜", R.id.iv_select);
        // Moving to favourites removes good 2 from both carts, adds it to user 1's favourites and
        // clears the selection.
        press(c.findViewById(R.id.btn_collection));
        waitFor(() -> "移入收藏夹成功".equals(toast()) && server.cart(1, 1).size() == 1 && row(c, "五花肉") != null);
        assertEquals(Arrays.asList(2), server.collects(1));
        assertEquals(Arrays.asList("201 x 1"), localCart());
        assertEquals("已选（0）", text(c, R.id.tv_selectnum));
        press(c.findViewById(R.id.btn_ok));
        assertEquals(Arrays.asList("编辑", "" + View.VISIBLE), Arrays.asList(text(c, R.id.btn_ok), "" + c.findViewById(R.id.llstatus_order).getVisibility()));
    }

    @Test
    public void blockedGoodsAreNotSelectableOutsideEditModeAndDoNotOpen() {
        main();
        addToCart(1, 0, 1);
        addToCart(2, 0, 1);
        addToCart(6, 0, 1);
        // Audit status 3 for good 1 shows it as 已下架, and stock 0 for spec 102 shows 暂无库存.
        server.setAuditStatus(1, 3);
        server.setStock(102, 0);
        View c = cart("猪里脊");
        assertEquals("已下架", text(row(c, "上海青"), R.id.ll_spec));
        assertEquals("暂无库存", text(row(c, "菠菜"), R.id.ll_spec));
        // Outside edit mode, select-all picks only the available good at 22.00, and tapping the
        // off-shelf good's box changes nothing.
        press(c.findViewById(R.id.iv_select));
        assertEquals(Arrays.asList("已选（1）", "￥22.00"), texts(c, R.id.tv_selectnum, R.id.tv_xiaoziallprice));
        tap(c, "上海青", R.id.iv_select);
        assertEquals("已选（1）", text(c, R.id.tv_selectnum));
        // Id 0 taps the row itself: an off-shelf good only toasts, while an out-of-stock good
        // still opens its page with gid 2.
        tap(c, "上海青", 0);
        assertEquals("商品已下架", toast());
        tap(c, "菠菜", 0);
        Intent open = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("gid", 0));
        // In edit mode the off-shelf good can be selected, raising the count to 2.
        press(c.findViewById(R.id.btn_ok));
        tap(c, "上海青", R.id.iv_select);
        assertEquals("已选（2）", text(c, R.id.tv_selectnum));
    }

    @Test
    public void discountTierIsReachedAtItsAmountPerStoreAndLostBelowIt() {
        main();
        // 25 x 4.00 = 100.00 in the first store meets its 100 tier (10.00), and three of the
        // second spec at 150.00 meet the 150 tier (15.00). That gives 250.00 of goods, 25.00 off
        // and 225.00 to pay.
        addToCart(2, 0, 25);
        addToCart(5, 1, 3);
        View c = cart("五花肉");
        press(c.findViewById(R.id.iv_select));
        assertEquals(Arrays.asList("已选（2）", "￥250.00", "￥25.00", "￥225.00"), totals(c));
        // 24 units make 96.00, under 100, so only the 15.00 remains: 246.00 - 15.00 = 231.00.
        tap(c, "菠菜", R.id.btn_jian);
        assertEquals(Arrays.asList("已选（2）", "￥246.00", "￥15.00", "￥231.00"), totals(c));
    }

    @Test
    public void discountTierHoldsWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // The German format writes amounts as 100,00, and the 10,00 discount must still be
        // reached; the default locale is restored in finally so other tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            main();
            addToCart(2, 0, 25);
            View c = cart("菠菜");
            press(c.findViewById(R.id.iv_select));
            assertEquals(Arrays.asList("已选（1）", "￥100,00", "￥10,00", "￥90,00"), totals(c));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static boolean spinnerGone(View c) {
        return "请检查网络".equals(toast()) && c.findViewById(R.id.load_pop).getVisibility() == View.GONE;
    }

    @Test
    public void cartSaysSoAndHidesItsSpinnerWhenTheServerFailsOrTheNetworkDrops() throws Exception {
        main();
        addToCart(1, 0, 1);
        View c = cart("上海青");
        press(c.findViewById(R.id.iv_select));
        server.failWith(500);
        press(c.findViewById(R.id.btn_orderdown));
        // With the server failing, the loading dialog of the order button must still close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        press(c.findViewById(R.id.btn_ok));
        press(c.findViewById(R.id.btn_collection));
        press(c.findViewById(R.id.btn_ok));
        // For each failure setting, switching away from the cart tab and back refetches the cart
        // and must end with the network toast and the spinner gone.
        for (int status : new int[] {500, -1}) {
            server.failWith(status);
            ShadowToast.reset();
            tab(0);
            tab(2);
            waitFor(() -> spinnerGone(c));
        }
        // The upload goes through, then the network drops before the cart is fetched.
        server.failWith(0);
        addToCart(2, 0, 1);
        server.holdAnswers();
        ShadowToast.reset();
        tab(0);
        tab(2);
        server.releaseAnswers();
        // Polls the server for up to ten seconds until the second good's upload has arrived,
        // failing if it has not.
        for (long end = System.currentTimeMillis() + 10000; server.cart(1, 1).size() != 2; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The held fetch then meets the failure; the spinner still goes and the local cart keeps
        // both goods.
        server.failWith(-1);
        waitFor(() -> spinnerGone(c));
        assertEquals(Arrays.asList("101 x 1", "102 x 1"), localCart());
    }

    @Test
    public void cartViewRebuiltWhileItsAnswerIsOnTheWay() {
        main();
        addToCart(1, 0, 1);
        cart("上海青");
        ShopCateFragment f = fragment(ShopCateFragment.class);
        FragmentManager fm = main.getSupportFragmentManager();
        // While answers are held, the fragment is detached, reattached and detached again, so the
        // cart answer is released while its view is gone.
        server.holdAnswers();
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        fm.beginTransaction().detach(f).commitNow();
        server.releaseAnswers();
        // Gives the released answer two seconds to arrive before the view is rebuilt.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        fm.beginTransaction().attach(f).commitNow();
        // The rebuilt cart still lists the store row.
        assertTrue(row(cart("上海青"), "鲜丰蔬果行") != null);
    }
}
