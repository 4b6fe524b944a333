/*
 * Places orders from a pre-order on the place-order screen for the seeded user, with a local cart
 * stored as JSON under the ShopDataBean preference key. It checks the address and goods shown and
 * how goods, discount and freight add up over one or two stores. It also checks the pay-way choice
 * and its icons, and what placing a cash-on-delivery order does to the server order, the local
 * cart and the main screen's tab.
 */
package com.obveren.kuaichu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.params.order.OrderDetailsParams;
import com.obveren.kuaichu.views.activitys.order.PlaceOrderActivity;
import com.obveren.kuaichu.views.activitys.shop.ManyShopActivity;
import com.obveren.kuaichu.views.fragments.OrderFragment;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest extends PayBase {

    /** Stores the local cart: {goodInfoId, goodStandId, count, selected 0/1} per entry. */
    private static void cart(int... e) {
        // Entries are read four ints at a time, so the argument count must be a multiple of four.
        ShopDataBean cart = new ShopDataBean();
        for (int i = 0; i < e.length; i += 4) {
            ShopDataBean.ListBean b = new ShopDataBean.ListBean();
            b.setGoodInfoId(e[i]);
            b.setGoodStandId(e[i + 1]);
            b.setGoodCount(e[i + 2]);
            b.setShopCateIsSelect(e[i + 3] == 1);
            cart.getList().add(b);
        }
        Remember.putString("ShopDataBean", new Gson().toJson(cart));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndShowsTheOrdersTab() throws Exception {
        main();
        // Two cart entries: good 1 spec 101 selected, and good 9 spec 108 not selected; only the
        // first is in the pre-order.
        cart(1, 101, 2, 1, 9, 108, 1, 0);
        PlaceOrderActivity p = placeOrder(preOrder(1, 101, 2));
        assertEquals("提交订单", text(p, R.id.toolbar_title));
        assertEquals(Arrays.asList("张三", "13800138000", "朝阳服务点"),
                Arrays.asList(text(p, R.id.tv_name), text(p, R.id.tv_phone), text(p, R.id.tv_address)));
        assertTrue(p.findViewById(R.id.is_oneshop).isShown());
        assertEquals(Arrays.asList("上海青", "￥3.50", "500g", "2", "x2"), Arrays.asList(text(p, R.id.tv_shopname),
                text(p, R.id.tv_shopdanjia), text(p, R.id.tv_shopguige), text(p, R.id.tv_count), text(p, R.id.tv_shopnum)));
        // 3.50 x 2 = 7.0 of goods plus 5.0 freight, the same freight the details screen shows for
        // this store.
        assertEquals("￥12.0", text(p, R.id.shiji_price));

        // ll_huofu picks cash on delivery, so submitting places the order without any payment app.
        press(p, R.id.ll_huofu);
        type(p, R.id.ed_beizhu, "放门口");
        press(p, R.id.submint_orderdown);
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(p.isFinishing());
        int id = server.orderIds(1).get(0);
        // Cash on delivery reaches status 1 at once, and the details endpoint returns the remark
        // typed before submitting.
        assertEquals(1, server.orderStatus(id));
        OrderDetailsParams q = new OrderDetailsParams();
        q.setAgentOrderId("" + id);
        assertEquals("放门口", api().orderDetails(q).execute().body().getData().getRemarks());
        // Placing the order removes the ordered entry from the local cart and keeps the unselected
        // good 9.
        ShopDataBean left = new Gson().fromJson(Remember.getString("ShopDataBean", ""), ShopDataBean.class);
        assertEquals(1, left.getList().size());
        assertEquals(9, left.getList().get(0).getGoodInfoId());

        // After a pause and resume the main screen shows the orders tab, index 3, with
        // OrderFragment as the only visible fragment.
        main.pause().resume();
        waitFor(() -> true);
        assertEquals(3, find(main.get().getWindow().getDecorView(), CommonTabLayout.class).getCurrentTab());
        List<String> shown = new ArrayList<>();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        assertEquals(Arrays.asList(OrderFragment.class.getSimpleName()), shown);
    }

    @Test
    public void totalsAddUpEveryStoreAndEverySpec() {
        main();
        // With the 201 spec at 18.00, as the cart screen shows it, store two has 36.0 and store
        // one 139.0, for 175.0 of goods. Store one reaches its 100 tier for -10.0 and free
        // freight, and store two pays 8.0, so 175.0 - 10.0 + 8.0 = 173.0.
        PlaceOrderActivity p = placeOrder(preOrder(1, 101, 30, 3, 103, 1, 3, 104, 1, 5, 201, 2));
        assertTrue(p.findViewById(R.id.is_moreshop).isShown());
        // Counts the four spec lines, not the 34 units.
        assertEquals("共4件商品", text(p, R.id.tv_more));
        assertEquals(Arrays.asList("￥175.0", "-￥10.0", "+￥8.0", "￥173.0", "￥173.0"), Arrays.asList(text(p, R.id.tv_shopprice),
                text(p, R.id.tv_youhuiprice), text(p, R.id.tv_yunshuprice), text(p, R.id.tv_allrice), text(p, R.id.shiji_price)));
        press(p, R.id.look_youhui);
        assertEquals("鲜丰蔬果行:优惠10.0元\n好味肉禽铺:优惠0.0元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(p, R.id.look_yunfei);
        assertEquals("鲜丰蔬果行:运费0.0元\n好味肉禽铺:运费8.0元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Two stores show the is_moreshop row, which opens the full goods list.
        press(p, R.id.is_moreshop);
        ManyShopActivity many = follow(p, ManyShopActivity.class);
        RecyclerView list = (RecyclerView) many.findViewById(R.id.mEasyRecylerView);
        // More than one child means the rows have been bound.
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("共4件", text(many, R.id.tv_right));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("上海青", "500g", "￥3.50", "x30", "土豆", "5斤装", "￥12.00", "x1"),
                texts(list).subList(0, 8));
    }

    @Test
    public void onlyWeChatNeedsTheAppAndTheChosenWayIsMarked() {
        main();
        // Without WeChat the default choice refuses to submit, and no order is created on the
        // server.
        WXAPIFactory.setInstalled(false);
        PlaceOrderActivity p = placeOrder(preOrder(1, 101, 2));
        press(p, R.id.submint_orderdown);
        assertEquals("此设备没有安装微信！", toast());
        assertEquals(0, server.orderIds(1).size());

        press(p, R.id.ll_huofu);
        // Icons are in the order WeChat, Alipay, cash on delivery; only the chosen one uses
        // shopcateselecttrue.
        assertEquals(Arrays.asList(R.mipmap.shopcateselect, R.mipmap.shopcateselect, R.mipmap.shopcateselecttrue), icons(p));
        press(p, R.id.ll_zhifubao);
        assertEquals(Arrays.asList(R.mipmap.shopcateselect, R.mipmap.shopcateselecttrue, R.mipmap.shopcateselect), icons(p));
        // Alipay needs no app check: the order is created, payment fails, the status stays 0 and
        // the button can be tapped again.
        press(p, R.id.submint_orderdown);
        waitFor(() -> "支付失败".equals(toast()));
        assertTrue(p.findViewById(R.id.submint_orderdown).isClickable());
        assertEquals(0, server.orderStatus(server.orderIds(1).get(0)));
    }

    /**
     * Reads the resource each choice icon was created from, so the check does not rely on drawable
     * equality.
     */
    private static List<Integer> icons(PlaceOrderActivity p) {
        List<Integer> ids = new ArrayList<>();
        for (int id : new int[]{R.id.iv_choose_weixin, R.id.iv_choose_zhifubao, R.id.iv_choose_huofu}) {
            ids.add(shadowOf(((ImageView) p.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        return ids;
    }
}
