/*
 * Robolectric tests that publish push messages with YunBaManager and check what the app does with
 * them: the notification, the new-message badge and its stored count, the orders pager and the
 * bound-site views. Each test publishes, then calls notified before it looks at the app, so the
 * push has been handled first. The count given to notified is the total for the test so far,
 * because earlier notifications stay listed. Topic KC reaches the app before login, while KC_1 and
 * KC_2 only succeed once an account is logged in.
 */
package com.obveren.kuaichu.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.fragments.OrderFragment;
import com.tumblr.remember.Remember;

import io.yunba.android.manager.YunBaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends MsgHarness {

    /** The notification with the given text, once the given number of them is there. */
    private static Notification notified(int count, String text) {
        // Waits for exactly this many notifications, so a second push in the same test must pass 2
        // and not 1.
        waitFor(() -> notifications().size() == count);
        // The receiver numbers its notifications by the millisecond: a next push in the same one
        // would replace this notification.
        long shownAt = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() > shownAt);
        // Matches only the notification's text extra, exactly, and returns the first match; the
        // title is checked by the caller where it matters.
        for (Notification n : notifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return n;
            }
        }
        // Reached when the count was right but no notification carries this text.
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void anOrderPushNotifiesRaisesTheBadgeAndTakesTheOrdersBackToTheFirstTab() {
        MainActivity main = home(PHONE, PASSWORD);
        ((ViewGroup) find(main.getWindow().getDecorView(), CommonTabLayout.class)).getChildAt(3).performClick();
        waitFor(() -> true);
        ViewPager pages = null;
        // Keeps the pager of the last OrderFragment found; if none is found, pages stays null and
        // the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                pages = f.getView().findViewById(R.id.mViewPager);
            }
        }
        // Moves off page 0, so the assertion on page 0 below shows that the push brought the pager
        // back.
        pages.setCurrentItem(2);
        // Topic KC_1 is accepted only after login, as the test further down shows, so a true
        // result here confirms the account is subscribed.
        assertTrue(YunBaManager.publish("KC_1", "{\"title\":\"Order_Send\",\"content\":\"您的订单已发货\"}"));
        Notification n = notified(1, "您的订单已发货");
        assertEquals(main.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shown(main, R.id.tv_newmsg));
        // The stored "mainactivitynewmsg" count goes from 0 to 1 for one order push; the system
        // and plain pushes in the last test leave it at 0.
        assertEquals(1, Remember.getInt("mainactivitynewmsg", 0));
        assertEquals(0, pages.getCurrentItem());
        // Reads the intents saved in the notification's pending intent; the last one is the intent
        // the tap delivers.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        Intent last = tap[tap.length - 1];
        assertEquals("notifi", last.getStringExtra("notifi"));
        // A main screen opened from the tap intent, which carries the "notifi" extra, still shows
        // the badge.
        assertTrue(shown(open(MainActivity.class, last), R.id.tv_newmsg));
    }

    @Test
    public void aSitePushReloadsTheBoundSites() {
        // Uses a second account; its site name is waited for so the views are checked only after
        // the bound sites have loaded.
        MainActivity main = home("13900139000", "654321");
        waitFor(() -> "海淀服务点".equals(((TextView) main.findViewById(R.id.tv_site)).getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.iv_site).getVisibility());
        assertFalse(main.findViewById(R.id.btn_siteselect).isClickable());
        // Changes the binding on the test server before the push, so the reload that User_BindSite
        // starts finds the new binding.
        server.bindSite(2, 1);
        assertTrue(YunBaManager.publish("KC_2", "{\"title\":\"User_BindSite\",\"content\":\"服务点申请已通过\"}"));
        notified(1, "服务点申请已通过");
        waitFor(() -> main.findViewById(R.id.iv_site).getVisibility() == View.VISIBLE);
        assertTrue(main.findViewById(R.id.btn_siteselect).isClickable());
        assertTrue(shown(main, R.id.tv_newmsg));
    }

    @Test
    public void startSubscribesEveryoneAndLoginSubscribesTheUser() {
        // No login here, so only the topic for everyone is subscribed.
        open(MainActivity.class);
        waitFor(() -> true);
        assertFalse(YunBaManager.publish("KC_1", "{\"title\":\"Order_Send\",\"content\":\"a\"}"));
        assertTrue(YunBaManager.publish("KC", "{\"title\":\"SystemPush\",\"content\":\"全场八折\"}"));
        notified(1, "全场八折");
        login(PHONE, PASSWORD);
        assertTrue(YunBaManager.publish("KC_1", "{\"title\":\"Order_Send\",\"content\":\"b\"}"));
        // The count is 2 because the earlier system notification is still listed.
        notified(2, "b");
    }

    @Test
    public void systemAndPlainTextPushesOnlyNotify() {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> true);
        // Publish results are not asserted here; the notifications that follow show that both
        // pushes arrived.
        YunBaManager.publish("KC", "{\"title\":\"SystemPush\",\"content\":\"全场八折\"}");
        notified(1, "全场八折");
        // A payload that is not JSON is still shown, with the whole string as the notification
        // text.
        YunBaManager.publish("KC", "今晚系统维护");
        notified(2, "今晚系统维护");
        assertFalse(shown(main, R.id.tv_newmsg));
        assertEquals(0, Remember.getInt("mainactivitynewmsg", 0));
    }
}
