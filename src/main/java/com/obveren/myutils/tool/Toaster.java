/*
 * Shows a text as a short toast; call it on the main thread.
 */
package com.obveren.myutils.tool;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
