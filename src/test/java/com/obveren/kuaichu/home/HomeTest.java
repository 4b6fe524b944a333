/*
 * Robolectric tests of the home screen, built on the HomeScreens helpers. Each test either logs in
 * through start() or opens MainActivity as a guest through openMain(). It then works the views
 * found in the home fragment and checks what is shown, which activity a tap starts, and what is
 * saved through Remember. Server data or failures are set on the test server before the action
 * that reads them. Pull-to-refresh is played as raw touch events, and push messages are delivered
 * by calling YunBaReceiver.onReceive directly.
 */
package com.obveren.kuaichu.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.receiver.YunBaReceiver;
import com.obveren.kuaichu.views.activitys.WebActivity;
import com.obveren.kuaichu.views.activitys.msg.MsgActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.fragments.ShopFragment;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeScreens {

    /**
     * The category grid is the EasyRecylerView that find() returns from the home list. texts()
     * reads the category names from it.
     */
    private RecyclerView grid() {
        return find(home(R.id.mEasyRecylerView), EasyRecylerView.class);
    }

    /** The image slot of a home row (row 0 is the list's third item, after the refresh row and the header). */
    private View slot(int row, int id) {
        // column() lays the list out at 480 by 4000 first, because
        // findViewHolderForAdapterPosition only finds holders that are laid out. Example: row 1 is
        // adapter position 3.
        RecyclerView list = home(R.id.mEasyRecylerView);
        column(list, id);
        return list.findViewHolderForAdapterPosition(row + 2).itemView.findViewById(id);
    }

    /**
     * Plays one downward drag at x=100, from y=10 to y=400, over 150 ms. All four events share
     * down time t, so the list treats them as a single gesture.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        // Advances the main looper by the same 150 ms so the work the refresh posts can run.
        idle(150);
    }

    @Test
    public void homeShowsBannerCategoriesAndRowsAndPullToRefreshReloadsThemIntoTheGoodsTabs() {
        start();
        ViewGroup banner = home(R.id.mRollPagerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's own pager holds exactly two slides.
        assertEquals(2, find(banner, ViewPager.class).getAdapter().getCount());
        assertEquals(asList("蔬菜", "肉禽", "粮油调料"), texts(grid()));
        assertEquals(View.VISIBLE, home(R.id.tv_hottype).getVisibility());
        assertEquals(View.VISIBLE, slot(0, R.id.p1_iv4).getVisibility());
        assertEquals(View.VISIBLE, slot(1, R.id.p2_iv3).getVisibility());
        // A null badge means the cart badge is hidden, because the logged-in user has no cart
        // entries here.
        assertNull(badge());

        // The category is added before the pull so that the refresh request returns it.
        server.addCategory(4, 0, "水产");
        pull(home(R.id.mEasyRecylerView));
        waitFor(() -> texts(grid()).contains("水产"));
        // The refresh also writes the new data to Remember under this key, not just to the screen.
        assertTrue(Remember.getString("保存首页最新的以及分类数据", "").contains("水产"));
        // The goods tab builds its SlidingTabLayout from the refreshed categories, so the new one
        // appears last.
        tab(1);
        assertEquals(asList("蔬菜", "肉禽", "粮油调料", "水产"),
                texts(find(fragment(ShopFragment.class).getView(), SlidingTabLayout.class)));
    }

    @Test
    public void aServerErrorOnRefreshOrOnASitePushLeavesHomeAsItWas() {
        start();
        // From here on, every request gets an HTTP 500, both the refresh and the reload triggered
        // by the push.
        server.failWith(500);
        pull(home(R.id.mEasyRecylerView));
        new YunBaReceiver().onReceive(main, new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("topic", "KC_1")
                .putExtra("message", "{\"title\":\"User_BindSite\",\"content\":\"您绑定的服务点已开通\"}"));
        // Success here means nothing changes, so there is no condition to wait on. The test waits
        // about one second of wall time instead.
        long settle = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals(asList("蔬菜", "肉禽", "粮油调料"), texts(grid()));
        assertEquals("朝阳服务点", homeView(R.id.tv_site).toString());
    }

    @Test
    public void aBannerSlideOpensItsPageAndAPictureOnlySlideOpensNothing() {
        start();
        ViewPager slides = find(home(R.id.mRollPagerView), ViewPager.class);
        // tap() drops earlier starts, so the intent it returns is the one this slide started.
        Intent web = tap(slides.getChildAt(0));
        assertEquals("新鲜蔬菜每日直达", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("path").startsWith("<h3>新鲜蔬菜每日直达</h3>"));
        assertTrue(web.hasExtra("type"));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Opening WebActivity with the same intent checks that the page text actually appears.
        assertTrue(texts(open(WebActivity.class, web).getWindow().getDecorView()).contains("新鲜蔬菜每日直达"));

        // The second slide starts no activity at all.
        assertNull(tap(slides.getChildAt(1)));
    }

    @Test
    public void aCategoryIconOrARowPictureOpensTheGoodsTabOnThatCategory() {
        start();
        CommonTabLayout bar = find(main.getWindow().getDecorView(), CommonTabLayout.class);
        // Tapping the second category icon must switch the bottom bar to tab 1 and the pager to
        // page 1. Its goods load asynchronously, so the test waits for both.
        grid().getChildAt(1).findViewById(R.id.ll_item).performClick();
        waitFor(() -> pager().getCurrentItem() == 1 && goods(1).contains("五花肉"));
        assertEquals(1, bar.getCurrentTab());
        assertTrue(fragment(ShopFragment.class).isVisible());
        assertEquals(asList("猪肉", "禽类"), column(left(1), R.id.tv_title));

        tab(0);
        // A picture in home row 0 leads to page 0 of the goods tab instead. The bar still ends on
        // tab 1.
        slot(0, R.id.p1_iv2).performClick();
        waitFor(() -> pager().getCurrentItem() == 0 && goods(0).equals(asList("土豆", "胡萝卜")));
        assertEquals(1, bar.getCurrentTab());
        // The chosen category's left-list entry is drawn in R.color.lvse.
        assertEquals(color(R.color.lvse), textColor(left(0), R.id.tv_title, "根茎类"));
    }

    @Test
    public void aMessageLightsTheBadgesAndOpeningMessagesClearsThem() {
        // The message arrives after login but before MainActivity exists. The test waits for the
        // counter to reach 1 in Remember so openMain() can read it.
        login(PHONE, PASSWORD);
        RongIM.receiveMessage(new Message("AGENT1"));
        waitFor(() -> Remember.getInt("mainactivitynewmsg", 0) == 1);
        openMain();
        View homeBadge = home(R.id.tv_msg_num);
        View barBadge = main.findViewById(R.id.tv_newmsg);
        assertEquals(View.VISIBLE, homeBadge.getVisibility());
        assertEquals(View.VISIBLE, barBadge.getVisibility());

        // Opening the message screen hides both badges and stores 0. The default of -1 tells a
        // stored 0 apart from a missing key.
        assertEquals(MsgActivity.class.getName(), screen(tap(home(R.id.btn_msg))));
        assertEquals(View.GONE, homeBadge.getVisibility());
        assertEquals(View.GONE, barBadge.getVisibility());
        assertEquals(0, Remember.getInt("mainactivitynewmsg", -1));

        // A message that arrives while the screen is open lights both badges again.
        RongIM.receiveMessage(new Message("AGENT1"));
        waitFor(() -> homeBadge.getVisibility() == View.VISIBLE && barBadge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGuestTappingHomeControlsIsSentToLogin() {
        // No login here, so the screen runs as a guest with an empty site name.
        openMain();
        assertEquals("", homeView(R.id.tv_site).toString());
        View[] taps = {grid().getChildAt(0).findViewById(R.id.ll_item), slot(1, R.id.iv_bottom),
                home(R.id.btn_msg), home(R.id.btn_siteselect)};
        // Each of the four controls must start LoginActivity and nothing else.
        for (View view : taps) {
            assertEquals(LoginActivity.class.getName(), screen(tap(view)));
        }
        // The category tap must not switch the bar away from tab 0 for a guest.
        assertEquals(0, find(main.getWindow().getDecorView(), CommonTabLayout.class).getCurrentTab());
    }
}
