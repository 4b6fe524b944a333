/*
 * Robolectric tests of the goods tab lists, run through ShopBase. They cover plus and minus on a
 * plain good's row, the spec dialog of a good with specs, a spec choice changing only the category
 * page it was made on, and the page after the cart is emptied. Each check compares the shown row
 * with the local cart kept in Remember.
 */
package com.obveren.kuaichu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.kuaichu.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GoodsPageTest extends ShopBase {

    @Test
    public void plainGoodCountsUpToStockAndMinusAtZeroAsksToAdd() {
        // With stock 2 the third plus tap changes nothing, so the result is count 2 and cart 101 x
        // 2. The badge counts one good.
        server.setStock(101, 2);
        View page = goods("上海青");
        for (int i = 0; i < 3; i++) {
            tap(page, "上海青", R.id.btn_jia);
        }
        waitFor(() -> text(row(page, "上海青"), R.id.tv_count).equals("2"));
        assertEquals(Arrays.asList("101 x 2"), localCart());
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_gouwuche_num));
        tap(page, "上海青", R.id.btn_jian);
        tap(page, "上海青", R.id.btn_jian);
        waitFor(() -> text(row(page, "上海青"), R.id.tv_count).equals("0"));
        assertEquals(Collections.emptyList(), localCart());
        // At 0 the minus is made unclickable. performClick still runs its listener, which shows
        // the add-goods toast and leaves the count at 0.
        assertFalse(row(page, "上海青").findViewById(R.id.btn_jian).isClickable());
        tap(page, "上海青", R.id.btn_jian);
        assertEquals("请添加商品", toast());
        assertEquals("0", text(row(page, "上海青"), R.id.tv_count));
    }

    @Test
    public void specDialogShowsStockAndCountsEachSpecUpToItsStock() {
        server.setStock(104, 1);
        View page = goods("上海青");
        tap(page, "根茎类", R.id.tv_title);
        waitFor(() -> row(page, "胡萝卜") != null);
        // A good with no stock shows 暂无库存 where the spec button would be.
        assertEquals("暂无库存", text(row(page, "胡萝卜"), R.id.ll_spec));
        tap(page, "土豆", R.id.ll_spec);
        Dialog d = ShadowDialog.getLatestDialog();
        View w = d.getWindow().getDecorView();
        assertEquals(Arrays.asList("土豆", "12.00", "库存50件", "5斤装", "10斤装"), Arrays.asList(text(w, R.id.tv_shopname),
                text(w, R.id.tv_price), text(w, R.id.tv_kucunnum), label(w, 0).getText().toString(), label(w, 1).getText().toString()));
        // ll_spec and then one plus give 2 for label 0. Switching to label 1 shows that spec's own
        // price, stock 1 and count 0, so counts are kept per spec.
        press(w.findViewById(R.id.ll_spec));
        press(w.findViewById(R.id.btn_jia));
        assertEquals("2", text(w, R.id.tv_count));
        press(label(w, 1));
        assertEquals(Arrays.asList("22.00", "库存1件", "0"),
                Arrays.asList(text(w, R.id.tv_price), text(w, R.id.tv_kucunnum), text(w, R.id.tv_count)));
        press(w.findViewById(R.id.ll_spec));
        // Plus stops at 1, the stock set for 104.
        press(w.findViewById(R.id.btn_jia));
        assertEquals("1", text(w, R.id.tv_count));
        press(w.findViewById(R.id.btn_close));
        assertFalse(d.isShowing());
        // After the dialog closes, the row's total is 2 + 1 = 3 and the cart holds both specs.
        waitFor(() -> text(row(page, "土豆"), R.id.tv_guigecount).equals("3"));
        assertEquals(Arrays.asList("103 x 2", "104 x 1"), localCart());
    }

    @Test
    public void aSpecChoiceChangesOnlyThePageItWasMadeOn() {
        View page = goods("上海青");
        // Page 2 is loaded first so that the later checks prove it kept its own goods after the
        // spec choice on page 1.
        waitFor(() -> page(2) != null && row(page(2), "五花肉") != null);
        tap(page, "根茎类", R.id.tv_title);
        waitFor(() -> row(page, "土豆") != null);
        tap(page, "土豆", R.id.ll_spec);
        View w = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        press(w.findViewById(R.id.ll_spec));
        press(w.findViewById(R.id.btn_close));
        // The wait for page 2's list to settle keeps the row checks from reading a layout that is
        // still pending.
        waitFor(() -> text(row(page, "土豆"), R.id.tv_guigecount).equals("1")
                && settled(page(2).findViewById(R.id.mEasyRecylerViewRight)));
        assertNotNull(row(page(2), "五花肉"));
        assertNull(row(page(2), "土豆"));
        assertEquals(Arrays.asList("103 x 1"), localCart());
    }

    @Test
    public void afterACartDeleteTheGoodsPageStillListsItsGoods() {
        View page = goods("上海青");
        tap(page, "上海青", R.id.btn_jia);
        waitFor(() -> localCart().size() == 1);
        tab(2);
        waitFor(() -> row(main.getWindow().getDecorView(), "鲜丰蔬果行") != null);
        // Selecting the shop's goods, confirming and deleting empties the local cart.
        press(main, R.id.iv_select);
        press(main, R.id.btn_ok);
        press(main, R.id.btn_delete);
        assertEquals(Collections.emptyList(), localCart());
        tab(0);
        tap(main.getWindow().getDecorView(), "蔬菜", R.id.ll_item);
        // Back on the goods page, after the list settles, it still lists its goods and 上海青 shows 0
        // again.
        waitFor(() -> page.isShown() && settled(page.findViewById(R.id.mEasyRecylerViewRight)));
        assertNotNull(row(page, "菠菜"));
        assertEquals("0", text(row(page, "上海青"), R.id.tv_count));
    }

}
