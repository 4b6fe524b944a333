package com.obveren.kuaichu.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.flyco.tablayout.SlidingTabLayout;
import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.domain.params.order.AddGoodOrderParams;
import com.obveren.kuaichu.domain.params.order.SubmitGoodOrderParams;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.order.PlaceOrderActivity;
import com.obveren.kuaichu.views.fragments.OrderFragment;
import com.obveren.kuaichu.wxapi.WXPayEntryActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tumblr.remember.Remember;

import java.io.IOException;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Orders of the seeded user (cUid 1, site bind 1) made through the order endpoints, and the screens that pay them. */
abstract class PayBase extends AppHarness {

    ActivityController<MainActivity> main;

    @After
    public void unpaidStandIns() {
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
        WXAPIFactory.setInstalled(true);
    }

    static OrderReoisition api() {
        return RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
    }

    /** The pre-order the checkout gets for {goodInfoId, goodStandardId, count} triples. */
    static AddGoodOrderResult preOrder(int... goods) {
        AddGoodOrderParams p = new AddGoodOrderParams();
        p.setCusUserId(1);
        p.setSiteId(1);
        for (int i = 0; i < goods.length; i += 3) {
            AddGoodOrderParams.DetailListBean d = new AddGoodOrderParams.DetailListBean();
            d.setGoodInfoId(goods[i]);
            d.setGoodStandardId(goods[i + 1]);
            d.setCount(goods[i + 2]);
            p.getDetailList().add(d);
        }
        try {
            AddGoodOrderResult r = api().addOrder(p).execute().body();
            assertEquals(1, r.getFlag());
            return r;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Submits a one-store pre-order with the pay way and remarks; its aOiId. */
    static int submitted(String payWay, String remarks, int... goods) {
        AddGoodOrderResult pre = preOrder(goods);
        SubmitGoodOrderParams s = new SubmitGoodOrderParams();
        s.setCusUserId(1);
        s.setoId(pre.getData().get(0).getGoodOrderId());
        s.setPayWay(payWay);
        s.setRemarks(remarks);
        try {
            assertEquals(1, api().submitGoodOrder(s).execute().body().getFlag());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return pre.getData().get(0).getAOiId();
    }

    /** Logs in and starts the main screen, waiting until it has stored the bound site. */
    MainActivity main() {
        login(PHONE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !Remember.getString("SiteIdBean", "").isEmpty());
        forgetStarted(main.get());
        return main.get();
    }

    /** Taps the orders tab of the main screen; the status tab strip. */
    SlidingTabLayout ordersTab() {
        return find(showTab(main.get(), 3, OrderFragment.class).getView(), SlidingTabLayout.class);
    }

    static PlaceOrderActivity placeOrder(AddGoodOrderResult pre) {
        return open(PlaceOrderActivity.class, new Intent().putExtra("orderDetails", pre));
    }

    /** Waits for the shown TextView with the text under the view and taps it. */
    static void tap(View root, String text) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = shown(root, text)) != null);
        v[0].performClick();
    }

    static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view and lets the main looper run, so that ButterKnife takes the next tap too. */
    static void press(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the WeChat answer the stand-in started from the screen, as WeChat would. */
    static void weChatAnswers(Activity from) {
        Intent answer = awaitStarted(from);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        open(WXPayEntryActivity.class, answer);
    }

    /** Forgets the screens started so far (they are recorded for the whole app). */
    static void forgetStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }
}
