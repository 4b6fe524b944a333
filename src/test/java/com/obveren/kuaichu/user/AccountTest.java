/*
 * Robolectric tests of the me tab and the account settings screen against the test server. They
 * cover the profile display, an avatar change from the album or the camera through a crop step,
 * user name and bound phone changes, and logout. Each is also checked under HTTP errors, a session
 * the server no longer knows, or a reply arriving after the main screen is destroyed. Screens are
 * driven by clicks, started intents are checked by request code, and results go back to the caller
 * with returnResult. Server user 1 and values in Remember confirm that each change took effect or
 * was left alone.
 */
package com.obveren.kuaichu.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.me.AccountNumberActivity;
import com.obveren.kuaichu.views.activitys.me.EditUserNameActivity;
import com.obveren.kuaichu.views.activitys.me.PhoneNumberActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.fragments.MeFragment;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserHarness {

    /**
     * Takes the next activity a started for a result and asserts its request code, then returns
     * the intent so the test can open it or answer it. The codes used here are 0 for the camera, 1
     * for the album, 2 for the crop, 3 for the name edit and 0x111 for the phone change.
     */
    private Intent nextForResult(Activity a, int requestCode) {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void meTabShowsTheProfileAndOpensAccountSettingsWithIt() {
        // One-element array through which meTab hands back the main activity it started.
        MainActivity[] main = new MainActivity[1];
        View me = meTab(main);
        assertEquals("张三", text(me, R.id.tv_username));
        // Loading the profile also stores the name under MYNAMEIS.
        assertEquals("张三", Remember.getString("MYNAMEIS", ""));
        me.findViewById(R.id.btn_me).performClick();
        AccountNumberActivity account = follow(main[0], AccountNumberActivity.class);
        assertEquals(Arrays.asList("账号", "张三", PHONE), Arrays.asList(text(account, R.id.toolbar_title),
                text(account, R.id.tv_username), text(account, R.id.tv_phone)));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsShowsItsMessageAndKeepsAccountSettingsShut() {
        login(PHONE, PASSWORD);
        // After login the stored token is replaced by 99, a value the server does not hold, so the
        // me tab's profile load is refused.
        Remember.putInt("token_value", 99);
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) find(main.getWindow().getDecorView(), CommonTabLayout.class)).getChildAt(4).performClick();
        assertToast("用户不存在，请重新登录");
        // Activities started so far are cleared, so the null check below sees only what btn_me
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.btn_me);
        // With no profile loaded, btn_me only shows the loading text and opens nothing.
        assertEquals("正在获取数据...", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        AccountNumberActivity account = account();
        click(account, R.id.ll_avatar);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("更换头像", text(chooser.getWindow().getDecorView(), R.id.tv_titleName));
        // Choosing the album closes the chooser and asks for an image with ACTION_PICK under
        // request 1.
        chooser.findViewById(R.id.tv_album).performClick();
        assertFalse(chooser.isShowing());
        Intent pick = nextForResult(account, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked photo goes on to the crop under request 2, which asks for 300 px output
        // returned inline as data.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = nextForResult(account, 2);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertTrue(crop.getBooleanExtra("return-data", false));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertToast("头像设置成功");
        String url = server.user(1).get("avatarUrl").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "files/") && url.endsWith(".jpg"));
        // The file stored on the server must hold exactly the cropped bitmap's bytes as PNG at
        // quality 100. Its URL lies under files/ and ends in .jpg.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void cameraPhotoIsSharedThroughTheAppsFileProviderAndCropped() {
        AccountNumberActivity account = account();
        click(account, R.id.ll_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = nextForResult(account, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write into a content URI of the app's file provider, passed as
        // EXTRA_OUTPUT.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.toString().startsWith("content://com.obveren.kuaichu.fileprovider/"));
        // The camera result carries no data, so the crop must reuse the saved output URI.
        // FLAG_GRANT_READ_URI_PERMISSION lets the crop activity read that content URI.
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextForResult(account, 2);
        assertEquals(photo, crop.getData());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void userNameIsChangedAndTheMeTabReloadsItOnReturn() {
        MainActivity[] main = new MainActivity[1];
        View me = meTab(main);
        me.findViewById(R.id.btn_me).performClick();
        // The started intent is kept so that the account screen's result can later be returned to
        // main.
        Intent toAccount = shadowOf(main[0]).getNextStartedActivity();
        AccountNumberActivity account = open(AccountNumberActivity.class, toAccount);
        click(account, R.id.ll_username);
        Intent edit = nextForResult(account, 3);
        EditUserNameActivity name = open(EditUserNameActivity.class, edit);
        assertEquals("张三", text(name, R.id.et_new_phone));
        // An empty name is refused with a toast.
        type(name, R.id.et_new_phone, "");
        click(name, R.id.tv_sure);
        assertToast("请输入姓名");
        type(name, R.id.et_new_phone, "张小三");
        click(name, R.id.tv_sure);
        assertToast("设置成功");
        // Returning the edit's result makes the account screen show the new name, and the server
        // already stores it.
        returnResult(account, edit, name);
        assertEquals("张小三", text(account, R.id.tv_username));
        assertEquals("张小三", server.user(1).get("name").getAsString());
        click(account, R.id.back);
        // Back on main, the me tab reloads the profile, and the stored userinfo JSON then holds
        // the new name.
        returnResult(main[0], toAccount, account);
        waitFor(() -> text(me, R.id.tv_username).equals("张小三"));
        assertTrue(Remember.getString("userinfo", "").contains("\"name\":\"张小三\""));
    }

    @Test
    public void boundPhoneIsChangedWithANewCode() {
        AccountNumberActivity account = account();
        click(account, R.id.ll_phonenumber);
        Intent change = nextForResult(account, 0x111);
        PhoneNumberActivity p = open(PhoneNumberActivity.class, change);
        assertEquals(PHONE, text(p, R.id.phonenumber));
        // Checks come in this order: an empty number, then a 10-digit number when asking for a
        // code, then a missing code. Next is a number already bound, reported even with the
        // made-up code 000000, and last a wrong code for a free number.
        type(p, R.id.phonenumber, "");
        click(p, R.id.btn_register);
        assertToast("请输入手机号");
        type(p, R.id.phonenumber, "1370013700");
        click(p, R.id.btn_Sendyzcode);
        assertToast("请输入正确的手机号码");
        type(p, R.id.phonenumber, "13900139000");
        click(p, R.id.btn_register);
        assertToast("请输入验证码");
        type(p, R.id.edyzcode, "000000");
        click(p, R.id.btn_register);
        assertToast("该手机号已被绑定");
        type(p, R.id.phonenumber, "13700137001");
        click(p, R.id.btn_register);
        assertToast("验证码错误");
        // sendCode supplies the code the server sent, so the change goes through and the new
        // number reaches both the screen and the server.
        type(p, R.id.edyzcode, sendCode(p, R.id.btn_Sendyzcode, "13700137001"));
        click(p, R.id.btn_register);
        returnResult(account, change, p);
        assertEquals("13700137001", text(account, R.id.tv_phone));
        assertEquals("13700137001", server.user(1).get("telPhone").getAsString());
    }

    @Test
    public void logoutSavesTheCartEndsChatAndDropsTheUsersPushTopic() {
        AccountNumberActivity account = account();
        // A one-line cart and a bound site are seeded, so logout has a cart to save for the user.
        Remember.putString("ShopDataBean", "{\"list\":[{\"goodInfoId\":1,\"goodStandId\":101,\"goodCount\":3}]}");
        Remember.putString("SiteIdBean", "{\"siteid\":1,\"sitename\":\"朝阳服务点\",\"bindid\":1}");
        // The logged-in user starts subscribed to its own push topic KC_1.
        assertTrue(subscribed("KC_1"));
        click(account, R.id.ll_unlogin);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号?", text(confirm.getWindow().getDecorView(), R.id.tv_subtitle));
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(account).getComponent().getClassName());
        // Logout saves the cart as server.cart(1, 1) and clears login_status, token_value and
        // DSADASDSADASDTOKEN. It also stops chat messages and moves the push subscription from
        // KC_1 to KC.
        assertEquals(Arrays.asList("101 x 3"), server.cart(1, 1));
        assertFalse(Remember.getBoolean("login_status", true));
        assertEquals(0, Remember.getInt("token_value", -1));
        assertEquals("", Remember.getString("DSADASDSADASDTOKEN", "x"));
        assertFalse(RongIM.receiveMessage(new Message("AGENT1")));
        assertFalse(subscribed("KC_1"));
        assertTrue(subscribed("KC"));
    }

    @Test
    public void logoutWithNoCartKeptLogsOutAtOnce() {
        AccountNumberActivity account = account();
        // With an empty cart there is nothing to upload, so LoginActivity has already been started
        // when the click returns, with no wait.
        Remember.putString("ShopDataBean", "");
        click(account, R.id.ll_unlogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
        assertFalse(Remember.getBoolean("login_status", true));
        assertFalse(subscribed("KC_1"));
    }

    @Test
    public void meTabKeepsRunningWhenTheProfileReloadGetsAnHttpError() {
        MainActivity[] main = new MainActivity[1];
        View me = meTab(main);
        me.findViewById(R.id.btn_me).performClick();
        Intent toAccount = shadowOf(main[0]).getNextStartedActivity();
        AccountNumberActivity account = open(AccountNumberActivity.class, toAccount);
        // The profile reload on return fails with 500. The loading dialog must still close and the
        // old name stay shown.
        server.failWith(500);
        click(account, R.id.back);
        returnResult(main[0], toAccount, account);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("张三", text(me, R.id.tv_username));
        // Toasts are reset so the check below sees only the toast from this press.
        ShadowToast.reset();
        me.findViewById(R.id.btn_me).performClick();
        // After the failed reload, btn_me again shows the loading text.
        assertEquals("正在获取数据...", toast());
    }

    @Test
    public void aProfileReplyAfterTheMainScreenIsGoneIsDropped() {
        login(PHONE, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View me = showTab(main, 4, MeFragment.class).getView();
        waitFor(() -> text(me, R.id.tv_phone).equals(PHONE));
        me.findViewById(R.id.btn_me).performClick();
        Intent toAccount = shadowOf(main).getNextStartedActivity();
        AccountNumberActivity account = open(AccountNumberActivity.class, toAccount);
        // Answers are held so the reload started by the returned result is still pending when main
        // is destroyed. They are then released, and the test needs only that settling runs through
        // and main stays destroyed.
        server.holdAnswers();
        click(account, R.id.back);
        returnResult(main, toAccount, account);
        controller.pause().stop().destroy();
        server.releaseAnswers();
        settle();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void accountSettingsStayLoggedInWhenTheServerAnswersWithAnHttpError() {
        AccountNumberActivity account = account();
        // With every request failing, the avatar upload leaves the server's avatarUrl at its
        // starting value, img/avatar-1.png.
        server.failWith(500);
        click(account, R.id.ll_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = nextForResult(account, 1);
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextForResult(account, 2);
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(server.baseUrl() + "img/avatar-1.png", server.user(1).get("avatarUrl").getAsString());

        // Logout with a cart to save then fails too: the screen stays open, login_status stays
        // true and KC_1 stays subscribed.
        Remember.putString("ShopDataBean", "{\"list\":[{\"goodInfoId\":1,\"goodStandId\":101,\"goodCount\":3}]}");
        click(account, R.id.ll_unlogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        assertFalse(account.isFinishing());
        assertTrue(Remember.getBoolean("login_status", false));
        assertTrue(subscribed("KC_1"));
    }

    @Test
    public void userNameChangeShowsTheNetworkMessageOnAnHttpError() {
        AccountNumberActivity account = account();
        click(account, R.id.ll_username);
        EditUserNameActivity name = open(EditUserNameActivity.class, nextForResult(account, 3));
        // The name request fails, so the network toast shows, the edit screen stays open and the
        // server keeps the old name.
        server.failWith(500);
        type(name, R.id.et_new_phone, "张小三");
        click(name, R.id.tv_sure);
        assertToast("请检查网络");
        assertFalse(name.isFinishing());
        assertEquals("张三", server.user(1).get("name").getAsString());
    }

    @Test
    public void phoneChangeStaysOpenWhenTheServerAnswersWithAnHttpError() {
        AccountNumberActivity account = account();
        click(account, R.id.ll_phonenumber);
        PhoneNumberActivity p = open(PhoneNumberActivity.class, nextForResult(account, 0x111));
        // Both the code request and the change request fail, so the screen stays open and the
        // server keeps the original phone.
        server.failWith(500);
        type(p, R.id.phonenumber, "13700137001");
        click(p, R.id.btn_Sendyzcode);
        settle();
        type(p, R.id.edyzcode, "123456");
        click(p, R.id.btn_register);
        settle();
        assertFalse(p.isFinishing());
        assertEquals(PHONE, server.user(1).get("telPhone").getAsString());
    }
}
