/*
 * Shared helpers for the message tests: home logs in and opens MainActivity, and notifications
 * lists every notification posted through the Robolectric shadow of the NotificationManager.
 */
package com.obveren.kuaichu.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.views.activitys.MainActivity;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the message, chat and push tests share. */
abstract class MsgHarness extends AppHarness {

    static MainActivity home(String phone, String password) {
        login(phone, password);
        MainActivity main = open(MainActivity.class);
        waitFor(() -> true);
        return main;
    }

    static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Checks only this view's own visibility, unlike isShown: INVISIBLE and GONE both count as
     * hidden, and hidden parents are ignored.
     */
    static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
