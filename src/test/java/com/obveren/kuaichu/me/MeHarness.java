package com.obveren.kuaichu.me;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.fragments.MeFragment;

import org.robolectric.shadows.ShadowDialog;

/** The me tab reached as the user reaches it, and the few moves the me-screen tests share. */
abstract class MeHarness extends AppHarness {

    /** Logs in, opens the me tab and waits for the profile. */
    MainActivity openMe() {
        login(PHONE, PASSWORD);
        MainActivity main = open(MainActivity.class);
        showTab(main, 4, MeFragment.class);
        waitFor(() -> main.findViewById(R.id.tv_username) != null
                && "张三".equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
        return main;
    }

    /** Taps a row of the me tab and opens the screen it starts. */
    <T extends Activity> T fromMe(int rowId, Class<T> cls) {
        MainActivity main = openMe();
        main.findViewById(rowId).performClick();
        T screen = follow(main, cls);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login's start of MainActivity and the like: not this screen's
        }
        return screen;
    }

    /** The row at an adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }
}
