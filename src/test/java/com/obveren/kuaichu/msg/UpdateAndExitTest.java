/*
 * Robolectric tests of what happens at startup when the test server reports an app version, and of
 * the back-press exit confirmation. startApp goes through the launcher entry: WelcomActivity
 * starts first, and the intent it starts opens MainActivity. If an update dialog is shown, it is
 * found among the dialogs shown so far. Whether exit is armed lives in MainActivity's private
 * static field isExit. That field is read by reflection and reset after each test, because a
 * static value would otherwise carry from one test into the next.
 */
package com.obveren.kuaichu.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.WelcomActivity;
import com.obveren.myutils.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndExitTest extends MsgHarness {

    private static MainActivity startApp() {
        // Builds the same launch intent the home screen would use, so the welcome screen runs its
        // real startup path.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obveren.kuaichu");
        MainActivity main = open(MainActivity.class, awaitStarted(open(WelcomActivity.class, launch)));
        waitFor(() -> true);
        return main;
    }

    private static Dialog updateDialog() {
        // Takes the first dialog that is still showing and contains the update button; gives null
        // when no offer is on screen, which the tests assert.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_update) != null) {
                return d;
            }
        }
        return null;
    }

    private static Field exitArmed() throws Exception {
        // set(null, …) and get(null) work on this field only because it is static; it is private,
        // so access has to be opened first.
        Field f = MainActivity.class.getDeclaredField("isExit");
        f.setAccessible(true);
        return f;
    }

    @After
    public void disarmExit() throws Exception {
        exitArmed().set(null, false);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The server reports version 2 before the app starts, so the startup check sees a newer
        // version and shows the offer.
        server.setVersion(2);
        MainActivity main = startApp();
        Dialog offer = updateDialog();
        assertEquals("发现新版本，是否立即更新？", ((TextView) offer.findViewById(R.id.tv_upgrade_text)).getText().toString());
        // Tapping update closes the dialog at once; the download runs, and the install intent is
        // waited for next.
        offer.findViewById(R.id.btn_update).performClick();
        assertFalse(offer.isShowing());
        // The installer gets the downloaded file as a content URI from the app's file provider,
        // with read permission granted, because it cannot read the app's private files directly.
        Intent install = awaitStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.obveren.kuaichu.fileprovider/files/kuaichu.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file in the app's files directory holds exactly the body the server sent for version
        // 2.
        assertEquals("kuaichu update package, version 2",
                new String(Files.readAllBytes(new File(main.getFilesDir(), "kuaichu.apk").toPath()), "UTF-8"));
    }

    @Test
    public void noOfferForTheSameVersionAndLaterDownloadsNothing() {
        // The server is left at its starting version, so no offer is expected.
        MainActivity same = startApp();
        assertNull(updateDialog());
        // Finishes the first main screen before starting the app again with the newer server
        // version.
        same.finish();
        server.setVersion(2);
        MainActivity main = startApp();
        Dialog offer = updateDialog();
        offer.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> true);
        assertFalse(offer.isShowing());
        // After cancel, nothing was started and no package file was written.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new File(main.getFilesDir(), "kuaichu.apk").exists());
    }

    @Test
    public void backOnceAsksForASecondPressWithinThreeSeconds() throws Exception {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> true);
        // A single ACTION_DOWN back event is enough to trigger the exit check.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出快厨", toast());
        assertFalse(main.isFinishing());
        Field armed = exitArmed();
        // The first press arms the flag without finishing the screen.
        assertTrue((Boolean) armed.get(null));
        // The flag clears on a timer, so the test sleeps the full three seconds of real time and
        // then polls until it is false.
        Thread.sleep(3000);
        waitFor(() -> {
            try {
                return !(Boolean) armed.get(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Clears the earlier toast, so the assertion below can only pass if the second press shows
        // a new one.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出快厨", toast());
        // Once the flag has cleared, the next press counts as a first press again: the toast is
        // shown and the screen stays open.
        assertFalse(main.isFinishing());
    }
}
