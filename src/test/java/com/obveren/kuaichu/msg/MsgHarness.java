package com.obveren.kuaichu.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.views.activitys.MainActivity;

import io.yunba.android.manager.YunBaManager;

import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the message, chat and push tests share. */
abstract class MsgHarness extends AppHarness {

    /** Robolectric hands no broadcast to manifest receivers here: register what the manifest declares, as the system would. */
    @Before
    public void manifestReceivers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).setPackage(app.getPackageName());
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(push, 0)) {
            app.registerReceiver((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance(), new IntentFilter(push.getAction()));
        }
    }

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

    static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
