package com.obveren.kuaichu.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;
import com.obveren.kuaichu.views.fragments.ShopCateFragment;
import com.obveren.kuaichu.views.activitys.shop.ShopSecondFragment;
import com.obveren.kuaichu.views.fragments.ShopFragment;
import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared moves of the goods, detail and cart tests. */
abstract class ShopBase extends AppHarness {

    ActivityController<MainActivity> mainCtl;
    MainActivity main;

    /** Logs in and starts the main screen, waiting until the bound site is stored. */
    MainActivity main() {
        login(PHONE, PASSWORD);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        waitFor(() -> !Remember.getString("SiteIdBean", "").isEmpty());
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    void tab(int i) {
        ((ViewGroup) find(main.getWindow().getDecorView(), CommonTabLayout.class)).getChildAt(i).performClick();
    }

    /** The shown fragment of the given class among the main screen's fragments and their children. */
    <T extends Fragment> T fragment(Class<T> cls) {
        return fragment(main.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T fragment(java.util.List<Fragment> list, Class<T> cls) {
        for (Fragment f : list) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
            if (f.isAdded()) {
                T t = fragment(f.getChildFragmentManager().getFragments(), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) that shows the given text, or null. */
    static View row(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The goods page of a top category, as its fragment shows it. */
    View page(int parentId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p instanceof ShopSecondFragment && p.getArguments().getInt("parentId") == parentId) {
                        return p.getView();
                    }
                }
            }
        }
        return null;
    }

    /** Opens the goods tab and waits until its first page lists the given good. */
    View goods(String shown) {
        main();
        tab(1);
        waitFor(() -> page(1) != null && row(page(1), shown) != null);
        return page(1);
    }

    /** Taps a view (id, or the row itself for 0) of the list row showing the given text, once the list is laid out. */
    static void tap(View root, String rowText, int id) {
        View[] r = new View[1];
        waitFor(() -> (r[0] = row(root, rowText)) != null && settled(r[0]));
        press(id == 0 ? r[0] : r[0].findViewById(id));
    }

    /** A tap; the main looper then runs, which also lets ButterKnife take the next tap. */
    static void press(View v) {
        v.performClick();
        waitFor(() -> true);
    }

    static void press(Activity a, int id) {
        press(a.findViewById(id));
    }

    static boolean settled(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof RecyclerView && (((RecyclerView) v).hasPendingAdapterUpdates() || v.isLayoutRequested())) {
                return false;
            }
        }
        return true;
    }

    /** The goods detail of a good, as a list row opens it, loaded. */
    ShopInfoActivity detail(int gid) {
        ShopInfoActivity d = open(ShopInfoActivity.class, new Intent(main, ShopInfoActivity.class).putExtra("gid", gid));
        waitFor(() -> !text(d.getWindow().getDecorView(), R.id.tv_shopname).isEmpty());
        return d;
    }

    /** Puts count of a good's spec (label index) into the cart from its detail screen, then leaves it. */
    void addToCart(int gid, int label, int count) {
        ShopInfoActivity d = detail(gid);
        press(label(d.getWindow().getDecorView(), label));
        for (int i = 1; i < count; i++) {
            press(d, R.id.btn_jia);
        }
        press(d, R.id.btn_addshopcate);
        press(d, R.id.back);
    }

    static TextView label(View root, int i) {
        return (TextView) ((ViewGroup) root.findViewById(R.id.labes)).getChildAt(i);
    }

    /** The cart tab, opened and showing the given text. */
    View cart(String shown) {
        tab(2);
        waitFor(() -> fragment(ShopCateFragment.class) != null && row(fragment(ShopCateFragment.class).getView(), shown) != null);
        return fragment(ShopCateFragment.class).getView();
    }

    static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root, id));
        }
        return out;
    }

    /** The local cart as "gSid x count" lines, sorted. */
    static List<String> localCart() {
        String json = Remember.getString("ShopDataBean", "");
        List<String> out = new ArrayList<>();
        if (!json.isEmpty()) {
            for (ShopDataBean.ListBean l : new Gson().fromJson(json, ShopDataBean.class).getList()) {
                out.add(l.getGoodStandId() + " x " + l.getGoodCount());
            }
        }
        Collections.sort(out);
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
