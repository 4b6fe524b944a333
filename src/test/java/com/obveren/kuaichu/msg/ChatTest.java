/*
 * Covers the RongIM chat wiring. The contact button on goods details opens a conversation with the
 * seller, opening MainActivity after login signs in to chat, and connection changes become toasts.
 * A received message stores the seller's name, id and avatar in Remember and raises the
 * MainActivity badge. RongIM.receiveMessage returns false while chat is not signed in and true
 * once it is, and the tests use that result to tell whether the sign-in happened.
 */
package com.obveren.kuaichu.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.msg.ConversationActivity;
import com.obveren.kuaichu.views.activitys.shop.ShopInfoActivity;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends MsgHarness {

    @Test
    public void goodsDetailsChatOpensTheConversationWithTheSeller() {
        login(PHONE, PASSWORD);
        ShopInfoActivity info = open(ShopInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("gid", 1));
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("上海青"));
        click(info, R.id.btn_lianxikefu);
        ConversationActivity chat = follow(info, ConversationActivity.class);
        assertEquals("AGENT1", chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("鲜丰蔬果行", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void startSignsInToChatWithTheStoredTokenAndAGuestStaysOut() {
        MainActivity guest = open(MainActivity.class);
        waitFor(() -> true);
        assertFalse(RongIM.receiveMessage(new Message("AGENT1")));
        guest.finish();
        login(PHONE, PASSWORD);
        RongIM.reportConnectionStatus(ConnectionStatus.DISCONNECTED);
        waitFor(() -> true);
        assertFalse(RongIM.receiveMessage(new Message("AGENT1")));
        open(MainActivity.class);
        waitFor(() -> RongIM.getInstance().getUserInfo("CUS1") != null);
        assertEquals("张三", RongIM.getInstance().getUserInfo("CUS1").getName());
        assertTrue(RongIM.receiveMessage(new Message("AGENT1")));
    }

    @Test
    public void connectionChangesAreToldToTheUser() {
        open(MainActivity.class);
        waitFor(() -> true);
        String[][] cases = {{"DISCONNECTED", "已断开连接!"}, {"NETWORK_UNAVAILABLE", "请检查您的网络!"},
                {"KICKED_OFFLINE_BY_OTHER_CLIENT", "用户账户在其他设备登录,请重新登陆"}};
        for (String[] c : cases) {
            // The toast shadow is reset before each report so a toast from the previous case
            // cannot satisfy this case's wait. The last case checks that CONNECTING shows no
            // toast.
            ShadowToast.reset();
            RongIM.reportConnectionStatus(ConnectionStatus.valueOf(c[0]));
            waitFor(() -> c[1].equals(toast()));
        }
        ShadowToast.reset();
        RongIM.reportConnectionStatus(ConnectionStatus.CONNECTING);
        waitFor(() -> true);
        assertNull(toast());
    }

    @Test
    public void aReceivedMessageFetchesTheSellerAndRaisesTheBadge() {
        MainActivity main = home(PHONE, PASSWORD);
        assertFalse(shown(main, R.id.tv_newmsg));
        assertTrue(RongIM.receiveMessage(new Message("AGENT2")));
        waitFor(() -> "好味肉禽铺".equals(Remember.getString("MYNAMEISTO", "")));
        assertEquals("AGENT2", Remember.getString("DSADASDSADASDTO", ""));
        assertTrue(Remember.getString("IVATARRONGJGWKIRTO", "").endsWith("img/store-2.png"));
        assertTrue(shown(main, R.id.tv_newmsg));
        assertTrue(shown(main, R.id.tv_msg_num));
        assertEquals(1, Remember.getInt("mainactivitynewmsg", 0));
    }
}
