/*
 * Works the message centre that opens from the MainActivity messages button. Opening it hides the
 * badge, zeroes the mainactivitynewmsg counter and sets FLAG to 1; leaving by the back key or the
 * back button sets FLAG to 0. While FLAG is 1, incoming messages and pushes do not raise the
 * badge. The system-message tab pages through server messages: pull-down reloads, scrolling to the
 * end loads the next page, and status colours change from #303541 (unread) to #999999 once read. A
 * failed next page shows a toast and is fetched again on the next scroll to the end.
 */
package com.obveren.kuaichu.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.msg.ConversationActivity;
import com.obveren.kuaichu.views.activitys.msg.MsgActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.yunba.android.manager.YunBaManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgCentreTest extends MsgHarness {

    private static final String FLAG = "是否在聊天界面";

    /**
     * Moves the main looper's clock 200 ms forward so tasks posted with short delays run before
     * the next check.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static MsgActivity openCentre(MainActivity main) {
        click(main, R.id.btn_msg);
        return follow(main, MsgActivity.class);
    }

    /** Status texts of the system-message rows on screen, with their colours. */
    private static List<String> rows(PullToRefreshRecyclerView list) {
        // Only rows currently attached to the list are read, so rows scrolled off screen are
        // missing. Rows without tv_status, such as header or footer rows, are skipped.
        later();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView status = list.getChildAt(i).findViewById(R.id.tv_status);
            if (status != null) {
                // Masking drops the alpha byte, so an opaque 0xFF303541 prints as "#303541 通知10".
                out.add(String.format("#%06X %s", status.getCurrentTextColor() & 0xFFFFFF, status.getText()));
            }
        }
        return out;
    }

    /**
     * Drags from y=10 to y=410 at x=100 in eight 50-pixel moves (60 through 410), all with the
     * same timestamp, then releases at 410.
     */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    @Test
    public void messagesButtonClearsTheBadgeAndTheChatTabOpensTheSeller() {
        MainActivity main = home(PHONE, PASSWORD);
        RongIM.receiveMessage(new Message("AGENT2"));
        waitFor(() -> "好味肉禽铺".equals(Remember.getString("MYNAMEISTO", "")) && shown(main, R.id.tv_newmsg));
        MsgActivity msg = openCentre(main);
        assertFalse(shown(main, R.id.tv_newmsg));
        assertFalse(shown(main, R.id.tv_msg_num));
        assertEquals(0, Remember.getInt("mainactivitynewmsg", 0));
        assertEquals(1, Remember.getInt(FLAG, 0));
        assertEquals("消息", ((TextView) msg.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(0, ((ViewPager) msg.findViewById(R.id.vp)).getCurrentItem());
        ListView chats = msg.findViewById(R.id.lv_conversation);
        assertEquals("好味肉禽铺", chats.getAdapter().getItem(0));
        chats.performItemClick(null, 0, 0);
        ConversationActivity chat = follow(msg, ConversationActivity.class);
        assertEquals("好味肉禽铺", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void systemMessagesArePagedAndTurnGreyOnceRead() {
        for (int i = 1; i <= 10; i++) {
            server.addSysMessage(1, "通知" + i);
        }
        MsgActivity msg = openCentre(home(PHONE, PASSWORD));
        click(msg, R.id.btn_sysmsg);
        assertEquals(1, ((ViewPager) msg.findViewById(R.id.vp)).getCurrentItem());
        int green = msg.getResources().getColor(R.color.lvse);
        assertEquals(green, ((TextView) msg.findViewById(R.id.tv_sysmsg)).getCurrentTextColor());
        assertEquals(msg.getResources().getColor(R.color.text_black), ((TextView) msg.findViewById(R.id.tv_msg)).getCurrentTextColor());
        assertTrue(msg.findViewById(R.id.line_sysmsg).isShown());
        assertFalse(msg.findViewById(R.id.line_msg).isShown());
        PullToRefreshRecyclerView list = find(msg.getWindow().getDecorView(), PullToRefreshRecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("#303541 通知10", rows(list).get(0));
        // After the pull-to-refresh reload the count is still 11, and the first row turns grey, as
        // read.
        pullDown(list);
        later();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("#999999 通知10", rows(list).get(0));
        // Scrolling to the end loads the next page and the count goes from 11 to 13. The last row
        // is then the welcome message, still unread.
        list.scrollBy(0, 5000);
        later();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 5000);
        List<String> last = rows(list);
        assertEquals("#303541 欢迎使用快厨，新用户首单满100减10。", last.get(last.size() - 1));
    }

    @Test
    public void aServerErrorOnTheNextPageOfSystemMessagesIsToldAndThatPageIsAskedForAgain() {
        for (int i = 1; i <= 10; i++) {
            server.addSysMessage(1, "通知" + i);
        }
        MsgActivity msg = openCentre(home(PHONE, PASSWORD));
        click(msg, R.id.btn_sysmsg);
        PullToRefreshRecyclerView list = find(msg.getWindow().getDecorView(), PullToRefreshRecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Only the next-page request fails. It must show the network toast, and setting 0
        // afterwards takes the failure away.
        server.failWith(500);
        list.scrollBy(0, 5000);
        later();
        waitFor(() -> "请检查网络".equals(toast()));
        server.failWith(0);
        // Scrolling back and then to the end again asks for the same page, and it arrives,
        // bringing the count to 13.
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        later();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void theBadgeStaysDownWhileTheCentreIsOpenAndGuestsAreSentToLogin() {
        MainActivity guest = open(MainActivity.class);
        waitFor(() -> true);
        click(guest, R.id.btn_msg);
        follow(guest, LoginActivity.class);
        guest.finish();
        MainActivity main = home(PHONE, PASSWORD);
        MsgActivity msg = openCentre(main);
        RongIM.receiveMessage(new Message("AGENT1"));
        assertTrue(YunBaManager.publish("KC_1", "{\"title\":\"Order_Send\",\"content\":\"您的订单已发货\"}"));
        waitFor(() -> "鲜丰蔬果行".equals(Remember.getString("MYNAMEISTO", "")) && notifications().size() == 1);
        assertEquals(0, Remember.getInt("mainactivitynewmsg", 0));
        assertFalse(shown(main, R.id.tv_newmsg));
        // FLAG is read with a default of 1, so the 0 proves it was written when the centre closed.
        // After that, the next message raises the badge again with the counter at 1.
        msg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(msg.isFinishing());
        assertEquals(0, Remember.getInt(FLAG, 1));
        RongIM.receiveMessage(new Message("AGENT1"));
        waitFor(() -> shown(main, R.id.tv_newmsg));
        assertEquals(1, Remember.getInt("mainactivitynewmsg", 0));
        MsgActivity again = openCentre(main);
        // The toolbar back button must close the centre and clear FLAG the same way the back key
        // does.
        click(again, R.id.back);
        waitFor(() -> true);
        assertTrue(again.isFinishing());
        assertEquals(0, Remember.getInt(FLAG, 1));
    }
}
