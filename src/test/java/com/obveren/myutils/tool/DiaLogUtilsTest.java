/*
 * Checks DiaLogUtils.unloginDialog: it shows an AlertDialog with the given title, message and OK
 * text. The OK and cancel buttons each close the dialog and call exactly one of the listener's two
 * methods, which the calls counters record.
 */
package com.obveren.myutils.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obveren.myutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiaLogUtilsTest {

    /**
     * calls[0] counts OnClick and calls[1] counts dismiss; JUnit makes a new instance per test, so
     * both start at zero.
     */
    private final int[] calls = new int[2];

    private AlertDialog show() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DiaLogUtils.unloginDialog(activity, "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                calls[0]++;
            }

            @Override
            public void dismiss() {
                calls[1]++;
            }
        });
        // Takes the newest dialog Robolectric recorded and casts it, so this assumes unloginDialog
        // shows an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unloginDialogShowsItsTextsAndOkCallsOnClick() {
        AlertDialog dialog = show();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定退出当前账号?", ((TextView) dialog.findViewById(R.id.tv_subtitle)).getText().toString());
        TextView ok = (TextView) dialog.findViewById(R.id.btn_ok);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }

    @Test
    public void unloginDialogCancelCallsDismiss() {
        AlertDialog dialog = show();
        dialog.findViewById(R.id.btn_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }
}
