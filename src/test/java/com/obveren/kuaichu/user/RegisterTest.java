/*
 * Walks the two-step sign-up: RegisterActivity takes phone, SMS code, password and the agreement
 * tick. RegistShopInfoActivity, opened from the intent the first step starts, takes the shop name
 * and address. After success the tests check the token, the push topic and the user stored on the
 * server. They also check each validation toast in order, the agreement page, and that server
 * errors leave the user on the screen without logging in.
 */
package com.obveren.kuaichu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.WebActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.activitys.user.RegistShopInfoActivity;
import com.obveren.kuaichu.views.activitys.user.RegisterActivity;
import com.tumblr.remember.Remember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends UserHarness {

    /**
     * A number the seeded server doesn't know yet; PHONE is already registered, which is why the
     * order test gets 该手机号已注册 for it.
     */
    private static final String NEW_PHONE = "13700137000";

    private RegisterActivity register() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_register);
        return follow(login, RegisterActivity.class);
    }

    /**
     * Reads, through Robolectric's drawable shadow, which resource the tick image was created
     * from, so it can be compared with R.mipmap ids.
     */
    private int icon(RegisterActivity r) {
        return shadowOf(((ImageView) r.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void registerWithSmsCodeThenShopInfoLogsTheNewUserIn() {
        RegisterActivity r = register();
        type(r, R.id.phonenumber, NEW_PHONE);
        String code = sendCode(r, R.id.btn_Sendyzcode, NEW_PHONE);
        type(r, R.id.edyzcode, code);
        type(r, R.id.password, "abc123");
        click(r, R.id.btn_register);
        // Step one already stores the new user's id, 3, as token_value and hands the phone to step
        // two in the phone extra. Robolectric doesn't start that screen itself, so the test opens
        // it with this intent.
        Intent step2 = awaitStarted(r);
        assertEquals(3, Remember.getInt("token_value", 0));
        assertEquals(NEW_PHONE, step2.getStringExtra("phone"));
        RegistShopInfoActivity shop = open(RegistShopInfoActivity.class, step2);
        type(shop, R.id.ed_shopname, "王记面馆");
        type(shop, R.id.ed_shopaddress, "朝阳区光华路1号");
        click(shop, R.id.btn_register);
        assertEquals(MainActivity.class.getName(), awaitStarted(shop).getComponent().getClassName());
        assertTrue(Remember.getBoolean("login_status", false));
        assertEquals("王记面馆", Remember.getString("MYNAMEIS", ""));
        assertTrue(subscribed("KC_3"));
        // The name and address reached the server's user 3, not just local storage.
        JsonObject user = server.user(3);
        assertEquals("王记面馆", user.get("name").getAsString());
        assertEquals("朝阳区光华路1号", user.get("cusAddress").getAsString());
    }

    @Test
    public void theAgreementTickTogglesAndItsPageOpens() {
        RegisterActivity r = register();
        // The tick starts set and each tap on btn_xieyi flips it.
        assertEquals(R.mipmap.iv_xieyitrue, icon(r));
        click(r, R.id.btn_xieyi);
        assertEquals(R.mipmap.iv_xieyifalse, icon(r));
        type(r, R.id.phonenumber, NEW_PHONE);
        type(r, R.id.edyzcode, "123456");
        type(r, R.id.password, "abc123");
        // Every field is valid here, so the unticked agreement is the only reason to refuse.
        click(r, R.id.btn_register);
        assertToast("请同意用户协议");
        click(r, R.id.btn_xieyi);
        assertEquals(R.mipmap.iv_xieyitrue, icon(r));
        click(r, R.id.tv_disclaime_rstatement);
        WebActivity web = follow(r, WebActivity.class);
        assertEquals("用户协议", text(web, R.id.toolbar_title));
        assertEquals("http://app.example/H5/page/protocol.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void registerChecksItsInputInOrderAndShowsTheServersRefusal() {
        RegisterActivity r = register();
        // Order: empty phone; a ten-digit number on the send button; empty password; empty code,
        // though the password is five characters; then the six-character minimum. Last, the server
        // refuses the registered PHONE and, for NEW_PHONE, the code 000000. Here the code is
        // checked before the password length.
        click(r, R.id.btn_register);
        assertToast("请输入手机号码");
        type(r, R.id.phonenumber, "1380013800");
        click(r, R.id.btn_Sendyzcode);
        assertToast("请输入正确的手机号码");
        type(r, R.id.phonenumber, PHONE);
        click(r, R.id.btn_register);
        assertToast("请输入密码");
        type(r, R.id.password, "abc12");
        click(r, R.id.btn_register);
        assertToast("请设置验证码");
        type(r, R.id.edyzcode, "000000");
        click(r, R.id.btn_register);
        assertToast("密码至少6位");
        type(r, R.id.password, "abc123");
        click(r, R.id.btn_register);
        assertToast("该手机号已注册");
        type(r, R.id.phonenumber, NEW_PHONE);
        click(r, R.id.btn_register);
        assertToast("验证码错误");
        assertEquals(0, Remember.getInt("token_value", 0));
    }

    @Test
    public void shopInfoAsksForNameThenAddressByTheirHints() {
        // Opens step two directly, with the phone and password extras step one would pass.
        Intent step2 = new Intent().putExtra("phone", PHONE).putExtra("password", PASSWORD);
        RegistShopInfoActivity shop = open(RegistShopInfoActivity.class, step2);
        click(shop, R.id.btn_register);
        assertToast("请输入店铺名称");
        type(shop, R.id.ed_shopname, "王记面馆");
        click(shop, R.id.btn_register);
        assertToast("请输入店铺地址");
    }

    @Test
    public void registerStaysOnItsScreenWhenTheServerAnswersWithAnError() {
        RegisterActivity r = register();
        server.failWith(500);
        type(r, R.id.phonenumber, NEW_PHONE);
        click(r, R.id.btn_Sendyzcode);
        TextView send = r.findViewById(R.id.btn_Sendyzcode);
        waitFor(() -> send.getText().toString().matches("5[0-8]S"));
        type(r, R.id.edyzcode, "123456");
        type(r, R.id.password, "abc123");
        click(r, R.id.btn_register);
        awaitLoadingClosed();
        assertNull(toast());
        assertNull(shadowOf(r).getNextStartedActivity());
        assertEquals(0, Remember.getInt("token_value", 0));
    }

    @Test
    public void shopInfoStaysOnItsScreenWhenTheSaveOrTheLoginAfterItFails() throws Exception {
        // Presets token_value to 1, so the save targets user 1. The first tap fails outright. For
        // the second, the held save answer gets through and every later call fails, so the server
        // keeps the name while the screen neither moves on nor sets login_status.
        Remember.putInt("token_value", 1);
        Intent step2 = new Intent().putExtra("phone", PHONE).putExtra("password", PASSWORD);
        RegistShopInfoActivity shop = open(RegistShopInfoActivity.class, step2);
        type(shop, R.id.ed_shopname, "王记面馆");
        type(shop, R.id.ed_shopaddress, "朝阳区光华路1号");
        server.failWith(500);
        click(shop, R.id.btn_register);
        awaitLoadingClosed();
        server.failWith(0);
        server.holdAnswers();
        click(shop, R.id.btn_register);
        answerThenFail();
        awaitLoadingClosed();
        assertEquals("王记面馆", server.user(1).get("name").getAsString());
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertFalse(shop.isFinishing());
        assertFalse(Remember.getBoolean("login_status", false));
    }
}
