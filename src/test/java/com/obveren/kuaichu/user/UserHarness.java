package com.obveren.kuaichu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.me.AccountNumberActivity;
import com.obveren.kuaichu.views.fragments.MeFragment;

import io.yunba.android.manager.YunBaManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Moves shared by the user-area tests: the me tab, account settings, results, the push topic. */
abstract class UserHarness extends AppHarness {

    /** Logs in as the seeded user 1, opens the me tab and waits for the profile. */
    static View meTab(MainActivity[] main) {
        login(PHONE, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main[0] = open(MainActivity.class);
        View me = showTab(main[0], 4, MeFragment.class).getView();
        waitFor(() -> text(me, R.id.tv_phone).equals(PHONE));
        return me;
    }

    /** Logs in and opens account settings from the me tab. */
    static AccountNumberActivity account() {
        MainActivity[] main = new MainActivity[1];
        meTab(main).findViewById(R.id.btn_me).performClick();
        return follow(main[0], AccountNumberActivity.class);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Asks for a code and checks the countdown starts; returns the code sent. */
    static String sendCode(Activity screen, int button, String phone) {
        click(screen, button);
        assertToast("发送成功");
        TextView b = screen.findViewById(button);
        waitFor(() -> b.getText().toString().matches("5\\dS"));
        assertFalse(b.isClickable());
        assertEquals(Color.parseColor("#c7c7c7"), b.getCurrentTextColor());
        int first = Integer.parseInt(b.getText().toString().replace("S", ""));
        waitFor(() -> Integer.parseInt(b.getText().toString().replace("S", "")) < first);
        return ShopServer.lastCode(phone);
    }

    /** Hands the result the started screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, Intent started, Activity callee) {
        waitFor(callee::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Whether a push to the topic would reach this device. */
    static boolean subscribed(String topic) {
        return YunBaManager.publish(topic, "{\"title\":\"SystemPush\",\"content\":\"t\"}");
    }

    static void assertToast(String text) {
        waitFor(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    /** Waits until the loading dialog that is showing now is closed. */
    static void awaitLoadingClosed() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /**
     * Lets the held answer through and, once it has reached the app but before the app acts on
     * it, makes the server fail every later call with HTTP 500.
     */
    void answerThenFail() throws InterruptedException {
        server.releaseAnswers();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        server.failWith(500);
    }
}
