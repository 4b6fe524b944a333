package com.obveren.myutils.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One dialog at a time: a loading dialog or a confirm dialog. {@link #dimissDialog()} closes
 * whichever is showing and may be called when none is.
 */
public class DialogManager {

    private static Dialog dialog;

    public static void showLoading(Context context) {
        dimissDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        dialog = progressDialog;
    }

    /**
     * Changes the text of the loading dialog that is showing.
     */
    public static void setMsg(String msg) {
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(msg);
        }
    }

    public static void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * The dialog closes itself on OK; on cancel the listener decides.
     */
    public static void showConfirmDialog(Context context, String title, String message, String okText,
                                         String cancelText, final OnConfirmListener listener) {
        dimissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dimissDialog();
                        listener.Ok();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public interface OnConfirmListener {
        void Ok();

        void cancel();
    }
}
