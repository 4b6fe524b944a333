/*
 * Starts the app from its launcher entry, waits for the splash to start the main screen, then
 * checks the result. It covers the values stored from the version answer, the five bottom tabs
 * with only HomeFragment in the content area, the splash moving on after failed checks, and a
 * guest's tab tap opening login.
 */
package com.obveren.kuaichu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.WelcomActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.fragments.HomeFragment;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    private MainActivity startApp() {
        return open(MainActivity.class, leaveSplash());
    }

    /** Starts the app from its launcher entry and gives the main screen's intent that the splash sends. */
    private Intent leaveSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obveren.kuaichu");
        // The manifest's launcher entry must be the splash, so each test starts where a user
        // would.
        assertEquals(WelcomActivity.class.getName(), launch.getComponent().getClassName());
        WelcomActivity welcome = open(WelcomActivity.class, launch);
        // Idles the main looper until the splash starts another screen, failing after the
        // harness's ten-second limit.
        Intent next = awaitStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherChecksTheVersionThenShowsTheHomeTab() {
        MainActivity main = startApp();
        // These hold the values stored from the server's version answer; a 0 here means none was
        // written.
        assertEquals(1, Remember.getInt("service_code", 0));
        assertEquals(1, Remember.getInt("package_code", 0));
        assertTrue(Remember.getString("", "").endsWith("kuaichu.apk"));
        CommonTabLayout tabs = find(main.getWindow().getDecorView(), CommonTabLayout.class);
        assertEquals(Arrays.asList("首页", "商品", "购物车", "订单", "我的"), texts(tabs));
        assertEquals(0, tabs.getCurrentTab());
        // A condition that already holds still runs the main looper once, so pending fragment
        // transactions finish before fragments are counted.
        waitFor(() -> true);
        List<String> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only visible fragments whose view sits directly in content_main count, so nested
            // fragments and other tabs are left out.
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == main.findViewById(R.id.content_main)) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        assertEquals(Arrays.asList(HomeFragment.class.getSimpleName()), shown);
    }

    @Test
    public void aFailedVersionCheckStillLeavesTheSplashForTheMainScreen() {
        // Three runs in turn: an HTTP 500 answer, failWith(-1), and then, after failWith(0), a
        // base URL with an extra old/ segment. The splash must reach the main screen each time.
        server.failWith(500);
        leaveSplash();
        server.failWith(-1);
        leaveSplash();
        server.failWith(0);
        System.setProperty("kuaichu.base_url", server.baseUrl() + "old/");
        leaveSplash();
        // None of the three runs stored a service code.
        assertEquals(0, Remember.getInt("service_code", 0));
    }

    @Test
    public void guestTappingAnotherTabIsSentToLoginAndTheBarStaysOnHome() {
        MainActivity main = startApp();
        CommonTabLayout tabs = find(main.getWindow().getDecorView(), CommonTabLayout.class);
        ((ViewGroup) tabs).getChildAt(3).performClick();
        // Read without idling the looper, so the login screen must be started within the click
        // itself.
        Intent login = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());
    }
}
