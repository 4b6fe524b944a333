/*
 * Checks the goods tab against the server's categories and goods: the top category tabs, each
 * page's left subcategory list and right goods list, sorting from the pop-up menu, pages rebuilt
 * after the category list changes, and recovery when answers are held or fail. The private helpers
 * wrap the tab's views and the sort menu. Each check waits on the shown lists, because answers
 * arrive only after the looper runs.
 */
package com.obveren.kuaichu.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.fragments.ShopFragment;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends HomeScreens {

    private View shop(int id) {
        // Looks inside the ShopFragment's own view, so that fragment must already have built its
        // view.
        return fragment(ShopFragment.class).getView().findViewById(id);
    }

    private void openGoods() {
        start();
        tab(1);
        // Ready once pages 0 and 1 each list two goods.
        waitFor(() -> goods(0).size() == 2 && goods(1).size() == 2);
    }

    private void pickLeft(int page, String name) {
        // Taps the title view inside the left row whose title is the given name.
        row(left(page), R.id.tv_title, name).findViewById(R.id.tv_title).performClick();
    }

    private void sort(int option) {
        shop(R.id.ll_select).performClick();
        // One looper pass lets the pop-up show before it is checked; tapping an option must hide
        // it again at once.
        waitFor(() -> true);
        assertEquals(View.VISIBLE, shop(R.id.pop_select).getVisibility());
        shop(option).performClick();
        assertEquals(View.GONE, shop(R.id.pop_select).getVisibility());
    }

    @Test
    public void theGoodsTabShowsTopCategoriesTheirSubcategoriesAndTheirGoods() {
        openGoods();
        assertEquals(asList("蔬菜", "肉禽", "粮油调料"), texts(shop(R.id.tabs)));
        assertEquals(asList("叶菜类", "根茎类"), column(left(0), R.id.tv_title));
        assertEquals(asList("上海青", "菠菜"), goods(0));
        assertEquals(asList("￥3.50", "￥4.00"), column(right(0), R.id.tv_shopprice));

        pickLeft(0, "根茎类");
        waitFor(() -> goods(0).equals(asList("土豆", "胡萝卜")));
        // After the pick, the two goods rows show different texts in their spec slot.
        assertEquals(asList("选择规格", "暂无库存"), column(right(0), R.id.ll_spec));

        // The top tabs are the children of the first LinearLayout under R.id.tabs; its second
        // child moves the pager to page 1.
        find(shop(R.id.tabs), LinearLayout.class).getChildAt(1).performClick();
        waitFor(() -> pager().getCurrentItem() == 1);
        assertEquals(asList("猪肉", "禽类"), column(left(1), R.id.tv_title));
        assertEquals(asList("五花肉", "猪里脊"), goods(1));
    }

    @Test
    public void sortingOrdersEveryOpenPageByPriceUpOrDownOrBySalesAndBackToTheServersOrder() {
        openGoods();
        pickLeft(0, "根茎类");
        waitFor(() -> goods(0).equals(asList("土豆", "胡萝卜")));

        sort(R.id.btn_d_g_price);
        waitFor(() -> goods(0).equals(asList("胡萝卜", "土豆")));
        // This option is stored as 2 under ShopPaiXuMsg; the chosen button takes R.color.lvse
        // while btn_nomle stays #707070.
        assertEquals(2, Remember.getInt("ShopPaiXuMsg", -1));
        assertEquals(color(R.color.lvse), ((TextView) shop(R.id.btn_d_g_price)).getCurrentTextColor());
        assertEquals(Color.parseColor("#707070"), ((TextView) shop(R.id.btn_nomle)).getCurrentTextColor());

        sort(R.id.btn_g_d_price);
        // A sort must reorder every page already built, so page 1 changes too, not only the page
        // on screen.
        waitFor(() -> goods(0).equals(asList("土豆", "胡萝卜")) && goods(1).equals(asList("猪里脊", "五花肉")));

        sort(R.id.btn_g_d_xiaoliang);
        // The sales order puts each page's two goods the reverse of the btn_g_d_price order.
        waitFor(() -> goods(0).equals(asList("胡萝卜", "土豆")) && goods(1).equals(asList("五花肉", "猪里脊")));

        sort(R.id.btn_nomle);
        // btn_nomle brings back the server's order, the same as the lists first shown.
        waitFor(() -> goods(0).equals(asList("土豆", "胡萝卜")) && goods(1).equals(asList("五花肉", "猪里脊")));
    }

    @Test
    public void aSecondCategoryAnswerBuildsPagesFromItsOwnIds() {
        start();
        ShopFragment shop = fragment(ShopFragment.class);
        // The pager must hold the three starting categories before the server gets a fourth.
        waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 3);
        server.addCategory(4, 0, "水产");
        FragmentManager fm = main.getSupportFragmentManager();
        fm.beginTransaction().remove(shop).commitNow();
        // Removing and re-adding the same instance makes it build its view and load categories
        // again; it goes back hidden, so the later tap must show it.
        fm.beginTransaction().add(R.id.content_main, shop).hide(shop).commitNow();
        waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 4);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ids.add(page(i).getArguments().getInt("parentId"));
        }
        // Each page's parentId comes from the new answer's ids, in order.
        assertEquals(asList(1, 2, 3, 4), ids);

        // Tapping the first item of the home list must show the goods tab at its first page.
        find(home(R.id.mEasyRecylerView), EasyRecylerView.class).getChildAt(0).findViewById(R.id.ll_item).performClick();
        waitFor(() -> shop.isVisible());
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void theGoodsTabRebuildsItsViewWhenItsAnswersComeLateOrFail() {
        openGoods();
        ShopFragment shop = fragment(ShopFragment.class);
        FragmentManager fm = main.getSupportFragmentManager();
        server.holdAnswers();
        fm.beginTransaction().detach(shop).commitNow();
        fm.beginTransaction().attach(shop).commitNow();
        fm.beginTransaction().detach(shop).commitNow();
        // Answers are held while the view is built and torn down, then released to a fragment with
        // no view; the two-second wait lets those late answers land.
        server.releaseAnswers();
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        fm.beginTransaction().attach(shop).commitNow();
        // Once reattached, the pages must be filled again from fresh answers.
        waitFor(() -> pager().getAdapter() != null && page(0).getView() != null && goods(0).equals(asList("上海青", "菠菜")));
        assertEquals(asList("蔬菜", "肉禽", "粮油调料"), texts(shop(R.id.tabs)));
        server.failWith(500);
        fm.beginTransaction().detach(shop).commitNow();
        fm.beginTransaction().attach(shop).commitNow();
        long later = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > later);
        // When the answers fail, the rebuilt view's pager gets no adapter.
        assertNull(pager().getAdapter());
    }
}
