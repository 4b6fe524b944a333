/*
 * Tests of the service-site choice, site pushes and the cart badge. Carts are first saved on the
 * server per user and site through cart(). The tests then open the site dialog, found through
 * ShadowDialog.getLatestDialog, and check the site and cart kept in Remember under SiteIdBean and
 * ShopDataBean, plus the carts the server holds. Failure paths use server.failWith to make
 * requests fail, and holdAnswers/releaseAnswers to delay answers until after the screen is gone.
 */
package com.obveren.kuaichu.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.receiver.YunBaReceiver;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.tumblr.remember.Remember;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SiteTest extends HomeScreens {

    /**
     * Returns a sorted copy so server carts compare without regard to order. The argument is left
     * as it is.
     */
    private static List<String> sorted(List<String> list) {
        List<String> out = new ArrayList<>(list);
        Collections.sort(out);
        return out;
    }

    /**
     * Builds a ShopDataBean value with n entries that share goodInfoId 1 but have distinct
     * goodStandIds 1000+i. For n=2 the stands are 1000 and 1001. For n=0 the result is
     * {"list":[]}.
     */
    private static String entries(int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < n; i++) {
            list.append(i == 0 ? "" : ",").append("{\"goodInfoId\":1,\"goodStandId\":").append(1000 + i).append(",\"goodCount\":1}");
        }
        return "{\"list\":[" + list + "]}";
    }

    @Test
    public void theSiteDialogSwitchesSiteCarryingTheLocalCartOverAndLoadingTheNewSitesCart() throws Exception {
        // User 1 starts with one entry at site 1 and three entries at site 2. The badge counts
        // entries at the active site, so it reads 1 before the switch and 3 after.
        cart(1, 1, new int[] {2, 102, 2});
        cart(1, 2, new int[] {3, 103, 1}, new int[] {3, 104, 1}, new int[] {9, 108, 2});
        start();
        assertEquals("朝阳服务点", homeView(R.id.tv_site).toString());
        assertEquals(View.VISIBLE, home(R.id.iv_site).getVisibility());
        waitFor(() -> "1".equals(badge()));
        tab(1);
        waitFor(() -> goods(0).equals(asList("上海青", "菠菜")) && goods(1).size() == 2);
        // Tapping plus on this row raises the badge from 1 to 2, so this row adds a second cart
        // entry.
        row(right(0), R.id.tv_shopname, "上海青").findViewById(R.id.btn_jia).performClick();
        assertEquals("2", badge());
        tab(0);

        home(R.id.btn_siteselect).performClick();
        Dialog sites = ShadowDialog.getLatestDialog();
        RecyclerView list = sites.findViewById(R.id.mEasyRecylerView);
        waitFor(() -> rows(list) == 2);
        assertEquals(asList("朝阳服务点", "海淀服务点"), column(list, R.id.tv_content));
        // The current site is drawn in R.color.lvse.
        assertEquals(color(R.color.lvse), textColor(list, R.id.tv_content, "朝阳服务点"));
        row(list, R.id.tv_content, "海淀服务点").performClick();
        // Choosing a site closes the site dialog at once and opens a progress dialog for the
        // switch.
        assertFalse(sites.isShowing());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在切换站点...", shadowOf(loading).getMessage().toString());

        // The switch is over once the loading dialog has closed and the badge shows site 2's three
        // entries.
        waitFor(() -> !loading.isShowing() && "3".equals(badge()));
        assertEquals("海淀服务点", homeView(R.id.tv_site).toString());
        assertEquals("{\"siteid\":2,\"sitename\":\"海淀服务点\",\"bindid\":2}", Remember.getString("SiteIdBean", ""));
        // The local cart at site 1 was uploaded before the switch. The server now holds the
        // original 102 entry plus the 101 entry added on the goods tab, which leaves two entries.
        assertEquals(asList("101 x 1", "102 x 2"), sorted(server.cart(1, 1)));
        String local = Remember.getString("ShopDataBean", "");
        // Local storage now holds site 2's cart (103 and 108), not the site 1 entry 101.
        assertTrue(local.contains("\"goodStandId\":103") && local.contains("\"goodStandId\":108") && !local.contains("\"goodStandId\":101"));
        tab(1);
        // The goods tab reloads for the new site.
        waitFor(() -> goods(0).equals(asList("上海青", "菠菜")) && goods(1).isEmpty() && rows(right(1)) == 2);
    }

    @Test
    public void aServerErrorWhileChoosingASiteClosesTheLoadingDialogAndKeepsTheSiteAndTheLocalCart() throws Exception {
        cart(1, 1, new int[] {2, 102, 2});
        start();
        waitFor(() -> "1".equals(badge()));
        server.failWith(500);
        home(R.id.btn_siteselect).performClick();
        // With the server failing, the dialog opens with an empty list. The test then closes it.
        Dialog failed = ShadowDialog.getLatestDialog();
        settle();
        assertEquals(0, rows(failed.findViewById(R.id.mEasyRecylerView)));
        failed.findViewById(R.id.btn_close).performClick();

        // failWith(0) restores normal answers, so the site list loads. Failures are switched back
        // on only for the switch that follows.
        server.failWith(0);
        RecyclerView list = sites();
        server.failWith(500);
        row(list, R.id.tv_content, "海淀服务点").performClick();
        ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !upload.isShowing());
        // A failed upload leaves site 1 and its local cart in place.
        assertEquals("{\"siteid\":1,\"sitename\":\"朝阳服务点\",\"bindid\":1}", Remember.getString("SiteIdBean", ""));
        assertTrue(Remember.getString("ShopDataBean", "").contains("\"goodStandId\":102"));

        server.failWith(0);
        // Site 1's server cart is emptied so that the upload of the local cart can be seen
        // arriving.
        cart(1, 1);
        row(sites(), R.id.tv_content, "海淀服务点").performClick();
        ProgressDialog load = (ProgressDialog) ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 10000;
        // Polls the server in real time for up to 10 s until the upload has landed. Only then does
        // it make the next request, the load of the new site's cart, fail.
        while (server.cart(1, 1).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        server.failWith(500);
        // Even when the later step fails, the loading dialog must close.
        waitFor(() -> !load.isShowing());
    }

    /** Opens the site dialog and gives its list once both sites are in. */
    private RecyclerView sites() {
        waitFor(() -> true);
        home(R.id.btn_siteselect).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.mEasyRecylerView);
        waitFor(() -> rows(list) == 2);
        return list;
    }

    @Test
    public void bindSitesAnsweredAfterTheMainScreenIsClosedAreDropped() {
        login(PHONE, PASSWORD);
        // The activity is built through a controller so the test can destroy it later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        waitFor(() -> homeView(R.id.tv_site).length() > 0);
        settle();
        // Answers are held back so that the reply to the push only arrives after the screen has
        // been destroyed.
        server.holdAnswers();
        new YunBaReceiver().onReceive(main, new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("topic", "KC_1")
                .putExtra("message", "{\"title\":\"User_BindSite\",\"content\":\"您绑定的服务点已开通\"}"));
        screen.pause().stop().destroy();
        server.releaseAnswers();
        settle();
        // The late answer must not replace the stored site 1.
        assertTrue(Remember.getString("SiteIdBean", "").contains("\"siteid\":1"));
    }

    @Test
    public void oneBoundSiteLeavesNothingToChooseUntilTheServerBindsAnotherAndTheChosenSiteStays() {
        // This account is bound to one site, so the arrow is hidden and the site button is not
        // clickable.
        start("13900139000", "654321");
        assertEquals("海淀服务点", homeView(R.id.tv_site).toString());
        assertEquals(View.GONE, home(R.id.iv_site).getVisibility());
        assertFalse(home(R.id.btn_siteselect).isClickable());

        // bindSite(2, 1) is called on the server first, so the push on topic KC_2 finds a second
        // site to offer.
        server.bindSite(2, 1);
        Intent push = new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("topic", "KC_2")
                .putExtra("message", "{\"title\":\"User_BindSite\",\"content\":\"您绑定的服务点已开通\"}");
        new YunBaReceiver().onReceive(main, push);
        waitFor(() -> home(R.id.iv_site).getVisibility() == View.VISIBLE);
        assertTrue(home(R.id.btn_siteselect).isClickable());
        // The picker becomes available, but the chosen site and the stored site 2 stay unchanged.
        assertEquals("海淀服务点", homeView(R.id.tv_site).toString());
        assertTrue(Remember.getString("SiteIdBean", "").contains("\"siteid\":2"));
    }

    @Test
    public void theCartBadgeCountsCartEntriesUpTo99ThenShows99Plus() {
        // The cart is written straight into Remember before the screen opens. With 100 entries the
        // badge shows 99+.
        Remember.putString("ShopDataBean", entries(100));
        main = open(MainActivity.class);
        assertEquals("99+", badge());
        Remember.putString("ShopDataBean", entries(99));
        // A ShopCateCountMsg on the EventBus makes the screen recount from Remember. That gives 99
        // for 99 entries and a hidden badge for none.
        EventBus.getDefault().post(new ShopCateCountMsg());
        assertEquals("99", badge());
        Remember.putString("ShopDataBean", entries(0));
        EventBus.getDefault().post(new ShopCateCountMsg());
        assertNull(badge());
    }
}
