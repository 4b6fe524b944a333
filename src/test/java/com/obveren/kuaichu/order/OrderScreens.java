/*
 * Base class for the order tests. It creates orders by posting to the test server's own endpoints,
 * and it drives the orders tab of the main screen. openOrders logs in, builds the main screen and
 * keeps both the controller and the OrderFragment. Every tab, badge and list helper reads those
 * fields, so openOrders or an equivalent has to run first. Row lookups and list ids read the live
 * RecyclerView and its adapter, which the helpers poll with waitFor until layout and loading have
 * finished.
 */
package com.obveren.kuaichu.order;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.order.OrderListAdapternew;
import com.obveren.kuaichu.views.fragments.OrderFragment;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Orders made through the server's own endpoints, and the orders tab of the main screen. */
abstract class OrderScreens extends AppHarness {

    /**
     * Held as a controller so that tests can pause, resume or destroy the main screen.
     */
    protected ActivityController<MainActivity> main;
    protected OrderFragment orders;

    /** Places and submits a one-item order for the logged-in user and moves it to the status. */
    protected int order(int payWay, int status) {
        // Creates the order in two steps. addGoodOrder returns a data array whose first entry
        // holds goodOrderId, which submit needs, and aOiId, which every other call uses as the
        // order id.
        JsonObject pre = post("shopOrder/addGoodOrder",
                "{cusUserId:1,siteId:1,detailList:[{goodInfoId:1,goodStandardId:101,count:1}]}");
        JsonObject row = pre.getAsJsonArray("data").get(0).getAsJsonObject();
        // The pay way goes in as a quoted string, and submitting leaves the order in whatever
        // status the server chooses.
        post("shopOrder/submitGoodOrder", "{cusUserId:1,oId:" + row.get("goodOrderId") + ",payWay:'" + payWay + "'}");
        int id = row.get("aOiId").getAsInt();
        // Changes the status only when submitting left a different one.
        if (server.orderStatus(id) != status) {
            server.setOrderStatus(id, status);
        }
        return id;
    }

    private JsonObject post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // Bodies are written in lenient JSON, with unquoted keys and single quotes. Gson's
                // parseString accepts that, and toString writes it back as strict JSON.
                out.write(JsonParser.parseString(body).toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = JsonParser.parseReader(r).getAsJsonObject();
                // Any answer whose flag is not 1 fails the test with the server's message. IO and
                // parse errors are wrapped as AssertionError too.
                if (answer.get("flag").getAsInt() != 1) {
                    throw new AssertionError(path + ": " + answer.get("message"));
                }
                return answer;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, opens the main screen and taps its orders tab. */
    protected OrderFragment openOrders() {
        login(PHONE, PASSWORD);
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the orders tab is tapped.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        orders = showTab(main.get(), 3, OrderFragment.class);
        return orders;
    }

    protected SlidingTabLayout tabs() {
        return find(orders.getView(), SlidingTabLayout.class);
    }

    /** Taps the status tab and gives its page once it is resumed. */
    protected Fragment tab(int position, Class<? extends Fragment> page) {
        ((ViewGroup) tabs().getChildAt(0)).getChildAt(position).performClick();
        // A one-slot array lets the lambda store its result. If several matching pages are
        // resumed, the last one listed wins.
        final Fragment[] f = new Fragment[1];
        waitFor(() -> {
            for (Fragment c : orders.getChildFragmentManager().getFragments()) {
                if (page.isInstance(c) && c.isResumed()) {
                    f[0] = c;
                }
            }
            return f[0] != null;
        });
        return f[0];
    }

    protected static PullToRefreshRecyclerView list(Fragment page) {
        return find(page.getView(), PullToRefreshRecyclerView.class);
    }

    /** The i-th order row, scrolled into view. */
    protected static View row(Fragment page, int i) {
        PullToRefreshRecyclerView rv = list(page);
        // Adapter position 0 comes before the first order row, so row i sits at position i + 1.
        rv.scrollToPosition(i + 1);
        // Waits for layout to finish and the holder to be bound before the row is returned;
        // otherwise the holder could be null.
        waitFor(() -> !rv.isLayoutRequested() && rv.findViewHolderForAdapterPosition(i + 1) != null);
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    protected static TextView button(Fragment page, int i) {
        return (TextView) row(page, i).findViewById(R.id.btn_receipt);
    }

    /** Scrolls to the end of the list, as the user does to load the next page. */
    protected static void loadMore(Fragment page) {
        PullToRefreshRecyclerView rv = list(page);
        waitFor(() -> !rv.isLayoutRequested());
        // Scrolls far beyond any list length to reach the end, then runs the main looper for 100
        // ms so the posted page request starts.
        rv.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Drags the list down from its top and lets go. */
    protected static void pull(Fragment page) {
        PullToRefreshRecyclerView rv = list(page);
        rv.scrollToPosition(0);
        waitFor(() -> !rv.isLayoutRequested());
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 400 in 30-pixel steps, 13 moves in all, all stamped with the
        // same time, followed by a release at 400.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The tab titles with their shown badges. */
    protected List<String> badges() {
        // Reads the texts of the status tab strip, so each title is followed by its badge count
        // only when that badge is shown.
        return texts(tabs());
    }

    /** The order ids the list holds, in order. */
    protected static List<Integer> ids(Fragment page) {
        try {
            // getDeclaredField does not search superclasses, so each page class must declare its
            // own "adapter" field; if it does not, the test fails with an AssertionError.
            Field f = page.getClass().getDeclaredField("adapter");
            f.setAccessible(true);
            OrderListAdapternew adapter = (OrderListAdapternew) f.get(page);
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ids.add(adapter.getorderId(i));
            }
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
