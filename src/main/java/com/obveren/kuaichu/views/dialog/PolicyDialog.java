package com.obveren.kuaichu.views.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a note with a title, such as the discount or freight lines of an order, one line per agent.
 * The button, back or a touch outside closes it.
 */
public class PolicyDialog {

    public static void showDialog(Context mContext, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
