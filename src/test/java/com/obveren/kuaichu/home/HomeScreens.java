package com.obveren.kuaichu.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.shop.ShopSecondFragment;
import com.obveren.kuaichu.views.fragments.HomeFragment;
import com.obveren.kuaichu.views.fragments.ShopFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Moves and looks shared by the home and goods tests. */
abstract class HomeScreens extends AppHarness {

    MainActivity main;

    /** Logs in, opens the main screen and waits for the home data and the active site. */
    MainActivity start(String phone, String password) {
        login(phone, password);
        openMain();
        waitFor(() -> homeView(R.id.tv_site).length() > 0);
        return main;
    }

    /** Opens the main screen and waits for the home rows. */
    void openMain() {
        main = open(MainActivity.class);
        waitFor(() -> rows(home(R.id.mEasyRecylerView)) > 2);
    }

    MainActivity start() {
        return start(PHONE, PASSWORD);
    }

    <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    <T extends View> T home(int id) {
        return (T) fragment(HomeFragment.class).getView().findViewById(id);
    }

    CharSequence homeView(int id) {
        return ((TextView) home(id)).getText();
    }

    void tab(int position) {
        ((ViewGroup) find(main.getWindow().getDecorView(), CommonTabLayout.class)).getChildAt(position).performClick();
        waitFor(() -> true);
    }

    ViewPager pager() {
        return (ViewPager) fragment(ShopFragment.class).getView().findViewById(R.id.mViewPager);
    }

    ShopSecondFragment page(int i) {
        return (ShopSecondFragment) ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(i);
    }

    RecyclerView left(int page) {
        return (RecyclerView) page(page).getView().findViewById(R.id.mEasyRecylerView);
    }

    RecyclerView right(int page) {
        return (RecyclerView) page(page).getView().findViewById(R.id.mEasyRecylerViewRight);
    }

    List<String> goods(int page) {
        return column(right(page), R.id.tv_shopname);
    }

    /** The cart badge on the tab bar, or null when hidden. */
    String badge() {
        TextView badge = (TextView) main.findViewById(R.id.tv_gouwuche_num);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    int color(int res) {
        return main.getResources().getColor(res);
    }

    /** Taps the view and gives the screen it started, or null (earlier starts are dropped first). */
    Intent tap(View view) {
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        view.performClick();
        waitFor(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and gives the text of the view with the given id in each shown row. */
    static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The shown row whose view with the given id has the given text (after column()). */
    static View row(RecyclerView list, int id, String text) {
        column(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static int textColor(RecyclerView list, int id, String text) {
        return ((TextView) row(list, id, text).findViewById(id)).getCurrentTextColor();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves a user's cart at a site on the server; each entry is {goodInfoId, goodStandId, goodCount}. */
    void cart(int cUid, int siteId, int[]... entries) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int[] e : entries) {
            list.append(list.length() == 0 ? "" : ",").append("{\"goodInfoId\":").append(e[0])
                    .append(",\"goodStandId\":").append(e[1]).append(",\"goodCount\":").append(e[2]).append("}");
        }
        post("shopOrder/addShoppingCart", "{\"siteId\":" + siteId + ",\"cusUserId\":" + cUid + ",\"list\":[" + list + "]}");
    }

    /** Calls the server as another client of the shop would (e.g. the same user on another device). */
    void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200 || !new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"flag\":1")) {
            throw new AssertionError("server refused " + path);
        }
    }
}
