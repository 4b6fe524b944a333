/*
 * Builds small custom-layout confirmation dialogs on top of AlertDialog and reports the user's
 * choice through OnOKClickLisenter. Each helper follows the same order: create and show the
 * dialog, replace its window content with a layout resource, fill in texts, then attach one
 * listener to each of two buttons. The confirm button closes the dialog and calls OnClick, and the
 * cancel button closes it and calls dismiss. The back key closes the dialog without calling either
 * method, and a touch outside it does nothing.
 */
package com.obveren.myutils.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveren.myutils.R;

public class DiaLogUtils {
    /**
     * Sets only the message text, so the title, button labels and colours stay as the layout
     * defines them.
     */
    public static void showDialog(Context mContext, String textContent, final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout on first show and would overwrite content set earlier.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.check_version_update_dialog_new);
        Button closeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_cancel);
        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(R.id.tv_upgrade_text);
        upgradeText.setText(textContent);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_update);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a callback that opens another dialog or
                // ends the screen does not leave this one showing.
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });
        // With these two settings the back key can close the dialog but an outside touch cannot,
        // and a back-key close triggers no callback.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Same layout as the first overload, but it also sets the title and the right button's label,
     * and recolours both buttons with the colour parsed from #009e9f.
     */
    public static void showDialog(Context mContext,String titles,  String subtitle, String rightname, final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.check_version_update_dialog_new);
        Button closeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_cancel);
        TextView title = (TextView) alertDialog.getWindow().findViewById(R.id.title);
        title.setText(titles);
        closeBtn.setTextColor(Color.parseColor("#009e9f"));
        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(R.id.tv_upgrade_text);
        upgradeText.setText(subtitle);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(R.id.btn_update);
        upgradeBtn.setTextColor(Color.parseColor("#009e9f"));
        upgradeBtn.setText(rightname);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Uses the unlogin layout, whose buttons are TextViews rather than Buttons; the cancel label
     * keeps its layout default.
     */
    public static void unloginDialog(Context mContext, String titles, String subtitle, String rightname, final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.unlogin);

        TextView tv_title = (TextView) alertDialog.getWindow().findViewById(R.id.tv_title);
        tv_title.setText(titles);
        TextView tv_subtitle = (TextView) alertDialog.getWindow().findViewById(R.id.tv_subtitle);
        tv_subtitle.setText(subtitle);
        TextView btn_cancle = (TextView) alertDialog.getWindow().findViewById(R.id.btn_cancle);
        TextView btn_ok = (TextView) alertDialog.getWindow().findViewById(R.id.btn_ok);
        btn_ok.setText(rightname);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }




    /**
     * Callers must pass a non-null listener that implements both methods, because each button
     * click calls exactly one of them after the dialog has been dismissed.
     */
    public interface OnOKClickLisenter {

        void OnClick();
        void dismiss();
    }


}
