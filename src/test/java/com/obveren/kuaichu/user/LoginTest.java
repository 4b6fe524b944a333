/*
 * Drives LoginActivity under Robolectric with the UserHarness helpers: tryLogin opens a fresh
 * screen, types phone and password and taps login. Each test then checks the toast, the next
 * started screen, what was stored through Remember and whether a push to topic KC_1 reaches the
 * device. The tests cover a successful login, the input checks before the server's refusal,
 * leaving by toolbar or back key, and a server that answers HTTP 500.
 */
package com.obveren.kuaichu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.tumblr.remember.Remember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserHarness {

    private LoginActivity tryLogin(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void loginStoresTheUserSubscribesItsTopicAndOpensMain() {
        // The seeded user is 1, so token_value becomes 1 and the subscribed topic is KC_ plus that
        // id; RegisterTest's new user 3 gets KC_3 the same way.
        LoginActivity login = tryLogin(PHONE, PASSWORD);
        Intent next = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登陆成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(1, Remember.getInt("token_value", 0));
        assertTrue(Remember.getBoolean("login_status", false));
        assertTrue(Remember.getString("userinfo", "").contains("\"name\":\"张三\""));
        assertEquals("CUS1", Remember.getString("DSADASDSADASD", ""));
        assertEquals("CUS1:6f1c2a", Remember.getString("DSADASDSADASDTOKEN", ""));
        assertTrue(subscribed("KC_1"));
    }

    @Test
    public void loginChecksThePhoneAndPasswordAndShowsTheServersRefusal() {
        // Spaces alone count as an empty phone, a ten-digit number starting with 2 is rejected as
        // malformed, and a whitespace-only password counts as empty.
        tryLogin(" ", PASSWORD);
        assertToast("请输入手机号码");
        tryLogin("2380013800", PASSWORD);
        assertToast("请输入正确的手机号码");
        tryLogin(PHONE, "  ");
        assertToast("请输入密码");
        // This case fails on the server's side; after the refusal toast nothing is started, stored
        // or subscribed.
        LoginActivity login = tryLogin(PHONE, "654321");
        assertToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Remember.getBoolean("login_status", false));
        assertEquals(0, Remember.getInt("token_value", 0));
        assertFalse(subscribed("KC_1"));
    }

    @Test
    public void leavingLoginByToolbarOrBackKeyReturnsToMain() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.back);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login = open(LoginActivity.class);
        // onKeyDown is called directly, so this checks the activity's own back-key handling rather
        // than key dispatch.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginClosesItsDialogAndStaysOutWhenTheServerAnswersWithAnError() {
        server.failWith(500);
        LoginActivity login = tryLogin(PHONE, PASSWORD);
        // awaitLoadingClosed watches whichever dialog is newest when it is called, so it runs
        // while the login's loading dialog is still that one.
        awaitLoadingClosed();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(Remember.getBoolean("login_status", false));
    }
}
