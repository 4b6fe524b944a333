/*
 * Tests the forgotten-password screen, reached from login, and the change-password screen, reached
 * from account settings after logging in. The happy paths end by logging in with the new password.
 * Validation tests check the toasts in the order the screens test their fields. Error tests use
 * server.failWith and holdAnswers to make a call or a follow-up call fail, then check that the
 * screen stays open and the stored login state is kept.
 */
package com.obveren.kuaichu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.me.AccountNumberActivity;
import com.obveren.kuaichu.views.activitys.user.FindPasswordActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.activitys.user.UpPassWordActivity;
import com.tumblr.remember.Remember;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends UserHarness {

    private FindPasswordActivity findPassword() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.Forget_password);
        return follow(login, FindPasswordActivity.class);
    }

    /**
     * Goes through account(), which logs in as user 1, so each test using it starts logged in with
     * KC_1 subscribed.
     */
    private UpPassWordActivity upPassword() {
        AccountNumberActivity account = account();
        click(account, R.id.ll_updatapassword);
        return follow(account, UpPassWordActivity.class);
    }

    private void submit(UpPassWordActivity up, String old, String new1, String new2) {
        type(up, R.id.input_oldpassword, old);
        type(up, R.id.input_newspassword1, new1);
        type(up, R.id.input_newspassword2, new2);
        click(up, R.id.Reset_password);
    }

    /**
     * A successful change logs the user out. The defaults here, -1 and true, are the opposite of
     * the expected values, so a key that was removed instead of reset still fails. The general
     * topic KC stays while the user's KC_1 is dropped.
     */
    private void assertLoggedOutTo(UpPassWordActivity up) {
        assertEquals(LoginActivity.class.getName(), awaitStarted(up).getComponent().getClassName());
        assertTrue(up.isFinishing());
        assertEquals(0, Remember.getInt("token_value", -1));
        assertFalse(Remember.getBoolean("login_status", true));
        assertFalse(subscribed("KC_1"));
        assertTrue(subscribed("KC"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        FindPasswordActivity f = findPassword();
        type(f, R.id.input_phonenumber, PHONE);
        // sendCode checks the sent toast and the running countdown, then returns the code the
        // server recorded for this phone.
        String code = sendCode(f, R.id.send_Verificationcode, PHONE);
        type(f, R.id.input_Verificationcode, code);
        type(f, R.id.input_newspassword, "newpass1");
        click(f, R.id.Reset_password);
        assertToast("密码设置成功");
        assertTrue(f.isFinishing());
        login(PHONE, "newpass1");
    }

    @Test
    public void findPasswordChecksItsInputInOrderAndShowsTheServersRefusal() {
        FindPasswordActivity f = findPassword();
        // Checks come in this order: empty phone, an eleven-digit number starting with 2, empty
        // code, empty password, a five-character password against the six minimum, and only then
        // the server's wrong-code refusal for 000000.
        click(f, R.id.send_Verificationcode);
        assertToast("请输入手机号");
        type(f, R.id.input_phonenumber, "23800138000");
        click(f, R.id.Reset_password);
        assertToast("请输入正确的手机号码");
        type(f, R.id.input_phonenumber, PHONE);
        click(f, R.id.Reset_password);
        assertToast("验证码不能为空");
        type(f, R.id.input_Verificationcode, "000000");
        click(f, R.id.Reset_password);
        assertToast("请设置密码");
        type(f, R.id.input_newspassword, "abc12");
        click(f, R.id.Reset_password);
        assertToast("密码至少6位");
        type(f, R.id.input_newspassword, "abc123");
        click(f, R.id.Reset_password);
        assertToast("验证码错误");
        assertFalse(f.isFinishing());
    }

    @Test
    public void changingThePasswordLogsOutAndDropsTheUsersPushTopic() {
        UpPassWordActivity up = upPassword();
        // An empty ShopDataBean counts as no cart, so the change goes straight to logout.
        Remember.putString("ShopDataBean", "");
        assertTrue(subscribed("KC_1"));
        submit(up, PASSWORD, "newpass1", "newpass1");
        assertLoggedOutTo(up);
        login(PHONE, "newpass1");
    }

    @Test
    public void changingThePasswordWithACartSavesTheCartFirst() {
        UpPassWordActivity up = upPassword();
        // One cart line, stand 104 times 2. After the change the server holds it as "104 x 2" and
        // ShopDataBean is emptied; the default "x" makes a missing key fail.
        Remember.putString("ShopDataBean", "{\"list\":[{\"goodInfoId\":3,\"goodStandId\":104,\"goodCount\":2}]}");
        Remember.putString("SiteIdBean", "{\"siteid\":1,\"sitename\":\"朝阳服务点\",\"bindid\":1}");
        submit(up, PASSWORD, "newpass1", "newpass1");
        assertLoggedOutTo(up);
        assertEquals("密码修改成功", toast());
        assertEquals(Arrays.asList("104 x 2"), server.cart(1, 1));
        assertEquals("", Remember.getString("ShopDataBean", "x"));
    }

    @Test
    public void changePasswordChecksItsInputInOrderAndShowsTheServersRefusal() {
        UpPassWordActivity up = upPassword();
        // Order: empty old password, empty new one, mismatched repeats, fewer than six characters,
        // then the server's refusal of wrong1. The user stays logged in and subscribed throughout.
        submit(up, "", "newpass1", "newpass1");
        assertToast("原密码不能为空");
        submit(up, PASSWORD, "", "");
        assertToast("新密码不能为空");
        submit(up, PASSWORD, "newpass1", "newpass2");
        assertToast("两次新密码不一致");
        submit(up, PASSWORD, "abc12", "abc12");
        assertToast("密码至少6位");
        submit(up, "wrong1", "newpass1", "newpass1");
        assertToast("原密码错误");
        assertTrue(Remember.getBoolean("login_status", false));
        assertTrue(subscribed("KC_1"));
    }

    @Test
    public void findPasswordStaysOnItsScreenWhenTheServerAnswersWithAnError() {
        FindPasswordActivity f = findPassword();
        // The server fails before the code is requested, yet the countdown still runs: the wait
        // ends once the label reads 50S to 58S. No toast follows the failed reset.
        server.failWith(500);
        type(f, R.id.input_phonenumber, PHONE);
        click(f, R.id.send_Verificationcode);
        TextView send = f.findViewById(R.id.send_Verificationcode);
        waitFor(() -> send.getText().toString().matches("5[0-8]S"));
        type(f, R.id.input_Verificationcode, "123456");
        type(f, R.id.input_newspassword, "newpass1");
        click(f, R.id.Reset_password);
        awaitLoadingClosed();
        assertNull(toast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void changePasswordStaysLoggedInWhenTheChangeOrTheCartSaveFails() throws Exception {
        UpPassWordActivity up = upPassword();
        // First the change itself fails. Then failWith(0) restores answers and holdAnswers keeps
        // them back. answerThenFail releases the held answer before failing every later call, so
        // the sequence breaks after its first step. The user stays logged in and the cart stays
        // stored.
        server.failWith(500);
        submit(up, PASSWORD, "newpass1", "newpass1");
        awaitLoadingClosed();
        assertFalse(up.isFinishing());
        server.failWith(0);
        String cart = "{\"list\":[{\"goodInfoId\":3,\"goodStandId\":104,\"goodCount\":2}]}";
        Remember.putString("ShopDataBean", cart);
        server.holdAnswers();
        submit(up, PASSWORD, "newpass1", "newpass1");
        answerThenFail();
        awaitLoadingClosed();
        assertFalse(up.isFinishing());
        assertTrue(Remember.getBoolean("login_status", false));
        assertEquals(cart, Remember.getString("ShopDataBean", ""));
    }
}
