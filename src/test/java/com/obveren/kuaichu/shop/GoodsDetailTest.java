/*
 * Robolectric tests of the goods detail screen, ShopInfoActivity, run through the ShopBase helpers
 * against the test server. They check how the detail shows a good and its shop, favouriting and
 * the seller chat, and how the chosen spec and quantity go into the local cart. They also cover
 * buy-now into the pre-order screen, refusals when no quantity is chosen or stock is short, error
 * toasts, and checkout from the cart tab. For good 3 (土豆), label 0 is gSid 103 and label 1 is gSid
 * 104, the 10斤装 spec.
 */
package com.obveren.kuaichu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.views.activitys.msg.ConversationActivity;
import com.obveren.kuaichu.views.activitys.order.PlaceOrderActivity;
import com.obveren.kuaichu.views.activitys.shop.ManyShopActivity;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GoodsDetailTest extends ShopBase {

    @Test
    public void detailShowsTheGoodTogglesFavouriteAndOpensTheSellerChat() {
        // The detail is reached the way a user reaches it: page 1 of the goods tab, then the 根茎类
        // category, then the 土豆 row itself (id 0 taps the row).
        View page = goods("上海青");
        tap(page, "根茎类", R.id.tv_title);
        tap(page, "土豆", 0);
        ShopInfoActivity d = follow(main, ShopInfoActivity.class);
        View v = d.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.tv_shopname).equals("土豆"));
        // The 1/3 counter matches the three images added to add_shopimg. Price ￥12.00 and stock 50
        // are shown before any label is pressed, and the count starts at 1.
        assertEquals(Arrays.asList("1/3", "鲜丰蔬果行", "地址：北京市朝阳区农贸市场A区12号", "联系方式：13600000001", "运费：5.00元",
                "月销：410件", "收藏：0人", "塞外", "内蒙古乌兰察布", "现货产品", "优惠：满99免费送 ,满100优惠10元,满200优惠25元",
                "￥12.00", "库存50", "1"), texts(v, R.id.tv_vp_count, R.id.tv_dianpu_Name, R.id.tv_dianpuaddress,
                R.id.tv_pianpu_Tel, R.id.tv_yunfei, R.id.tv_xiaoliang, R.id.tv_shoucang, R.id.tv_shoppinpai,
                R.id.tv_shopaddress, R.id.tv_istore, R.id.tv_shopyouhui, R.id.tv_shopprice, R.id.tv_shopkucun_num, R.id.tv_count));
        assertEquals(3, ((ViewGroup) v.findViewById(R.id.add_shopimg)).getChildCount());
        assertEquals("10斤装", label(v, 1).getText().toString());
        press(d, R.id.btn_shoucang);
        waitFor(() -> "收藏成功".equals(toast()));
        // The first press puts gid 3 into server.collects(1) and swaps the icon to shoucangla. The
        // second press empties that list again.
        assertEquals(Arrays.asList(3), server.collects(1));
        assertEquals(R.mipmap.shoucangla, shadowOf(((ImageView) v.findViewById(R.id.btn_shoucang)).getDrawable()).getCreatedFromResId());
        press(d, R.id.btn_shoucang);
        waitFor(() -> "取消收藏".equals(toast()));
        assertEquals(Collections.emptyList(), server.collects(1));
        // Contacting the seller opens a chat whose targetId is AGENT1 and whose title is the shop
        // name.
        press(d, R.id.btn_lianxikefu);
        ConversationActivity chat = follow(d, ConversationActivity.class);
        assertEquals("AGENT1", chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("鲜丰蔬果行", text(chat.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void detailSpecAndQuantityGoIntoTheCartThenTheCartTabOpens() {
        // Stock of gSid 104 is cut to 2 so that the plus button reaches its cap.
        server.setStock(104, 2);
        main();
        // Main stays paused while the detail is in front. It is resumed only after the cart button
        // has finished the detail.
        mainCtl.pause();
        ShopInfoActivity d = detail(3);
        View v = d.getWindow().getDecorView();
        press(label(v, 1));
        assertEquals(Arrays.asList("￥22.00", "库存2", "1"), texts(v, R.id.tv_shopprice, R.id.tv_shopkucun_num, R.id.tv_count));
        // Minus at count 1 leaves it at 1. Two pluses reach 2 and then stop at the stock of 2.
        press(d, R.id.btn_jian);
        assertEquals("1", text(v, R.id.tv_count));
        press(d, R.id.btn_jia);
        press(d, R.id.btn_jia);
        assertEquals("2", text(v, R.id.tv_count));
        press(d, R.id.btn_addshopcate);
        assertEquals("加入购物车成功", toast());
        // A successful add sets the badge to the number of distinct specs (1) and resets the count
        // to 0. That is why the next add is refused with the quantity toast.
        assertEquals(Arrays.asList("1", "0"), texts(v, R.id.tv_gouwuche_num, R.id.tv_count));
        press(d, R.id.btn_addshopcate);
        assertEquals("请选择商品数量", toast());
        // One more 104 is added, then label 0 is pressed, which restarts the count at 1, and 103
        // is added. The cart sums to 104 x 3 (2 + 1) and 103 x 1, and the badge shows 2 distinct
        // specs.
        press(d, R.id.btn_jia);
        press(d, R.id.btn_addshopcate);
        press(label(v, 0));
        press(d, R.id.btn_addshopcate);
        assertEquals(Arrays.asList("103 x 1", "104 x 3"), localCart());
        assertEquals("2", text(v, R.id.tv_gouwuche_num));
        // The cart button finishes the detail. On resume, main is on tab 2, the cart, which lists
        // both specs.
        press(d, R.id.btn_gouwuche);
        assertTrue(d.isFinishing());
        mainCtl.resume();
        View cart = cart("10斤装");
        assertEquals(2, find(main.getWindow().getDecorView(), CommonTabLayout.class).getCurrentTab());
        assertTrue(row(cart, "5斤装") != null);
    }

    @Test
    public void buyNowSendsTheChosenSpecAndOpensThePreOrder() {
        main();
        ShopInfoActivity d = detail(3);
        press(label(d.getWindow().getDecorView(), 1));
        press(d, R.id.btn_jia);
        // Buy now with label 1 and count 2 starts an intent carrying an AddGoodOrderResult under
        // orderDetails. Its single good has that spec name and count.
        press(d, R.id.btn_pay);
        Intent next = awaitStarted(d);
        AddGoodOrderResult.DataBean pre = ((AddGoodOrderResult) next.getSerializableExtra("orderDetails")).getData().get(0);
        assertEquals(1, pre.getGoodMap().size());
        assertEquals(Arrays.asList("土豆", "10斤装", "2"), Arrays.asList(pre.getGoodMap().get(0).getGoodName(),
                pre.getGoodMap().get(0).getStandardName(), "" + pre.getGoodMap().get(0).getCount()));
        PlaceOrderActivity p = open(PlaceOrderActivity.class, next);
        // The pre-order screen shows x2 and the total ￥44.0, which is 22.00 × 2.
        assertEquals(Arrays.asList("土豆", "x2", "￥44.0"), texts(p.getWindow().getDecorView(), R.id.tv_shopname, R.id.tv_shopnum, R.id.tv_shopprice));
    }

    @Test
    public void buyNowRefusesWithoutQuantityAndWhenTheServerLacksStock() {
        main();
        ShopInfoActivity plain = detail(1);
        // Adding to the cart resets the count to 0, so buy now straight after is refused with the
        // quantity toast. This holds for the plain good 1 and for good 3.
        press(plain, R.id.btn_addshopcate);
        press(plain, R.id.btn_pay);
        assertEquals("请选择商品数量", toast());
        ShopInfoActivity d = detail(3);
        press(d, R.id.btn_addshopcate);
        press(d, R.id.btn_pay);
        assertEquals("请选择商品数量", toast());
        ShopInfoActivity d2 = detail(3);
        // Stock of 103 drops to 0 only after d2 has loaded with its count. The server then refuses
        // with its stock toast and no screen is started.
        server.setStock(103, 0);
        press(d2, R.id.btn_pay);
        waitFor(() -> "土豆库存不足".equals(toast()));
        assertNull(shadowOf(d2).getNextStartedActivity());
        // The chosen spec has no stock, so its count is 0, while the other spec counts 1.
        ShopInfoActivity d3 = detail(3);
        press(d3, R.id.btn_pay);
        assertEquals("请选择商品数量", toast());
        assertNull(shadowOf(d3).getNextStartedActivity());
    }

    @Test
    public void detailSaysSoWhenTheServerFailsOrTheNetworkDrops() {
        main();
        ShopInfoActivity d = detail(3);
        View v = d.getWindow().getDecorView();
        // From here every request fails with 500. Favourite and buy now both end in the network
        // toast with the loading dialog closed, and the icon stays wodeshoucang.
        server.failWith(500);
        press(d, R.id.btn_shoucang);
        press(d, R.id.btn_pay);
        waitFor(() -> "请检查网络".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.wodeshoucang, shadowOf(((ImageView) v.findViewById(R.id.btn_shoucang)).getDrawable()).getCreatedFromResId());
        // Toasts are reset so that the next wait needs a new network toast, not the one already
        // shown.
        ShadowToast.reset();
        // The second failure mode must give the same toast and start nothing.
        server.failWith(-1);
        press(d, R.id.btn_pay);
        waitFor(() -> "请检查网络".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void cartCheckoutOpensThePreOrderAndItsGoodsList() {
        main();
        // The cart gets good 1 with label 0 and count 1, and good 5 with label 1 and count 2 (one
        // plus press).
        addToCart(1, 0, 1);
        addToCart(5, 1, 2);
        View c = cart("五花肉");
        // The first iv_select found in the cart view is pressed before ordering.
        press(c.findViewById(R.id.iv_select));
        press(c.findViewById(R.id.btn_orderdown));
        PlaceOrderActivity p = open(PlaceOrderActivity.class, awaitStarted(main));
        // The pre-order screen reports 2 goods. Its more-goods entry opens ManyShopActivity, which
        // lists each good with its spec, price and count.
        assertEquals("共2件商品", text(p.getWindow().getDecorView(), R.id.tv_more));
        press(p, R.id.is_moreshop);
        ManyShopActivity m = follow(p, ManyShopActivity.class);
        View v = m.getWindow().getDecorView();
        assertEquals(Arrays.asList("商品详情", "共2件"), texts(v, R.id.toolbar_title, R.id.tv_right));
        waitFor(() -> row(v, "五花肉") != null);
        assertEquals(Arrays.asList("3斤", "￥50.00", "x2"), texts(row(v, "五花肉"), R.id.tv_shopguige, R.id.tv_shopprice, R.id.tv_shopNum));
        assertEquals("x1", text(row(v, "上海青"), R.id.tv_shopNum));
    }
}
