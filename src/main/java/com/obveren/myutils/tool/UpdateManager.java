/*
 * Asks the user through a dialog. On confirm, a loading dialog appears and a background thread
 * streams the file into the app's private files folder. The result is posted back to the main
 * thread, where the loading dialog closes and either the installer starts or a failure toast
 * appears. The loading dialog is DialogManager's single static dialog, so any other dialog opened
 * meanwhile replaces it.
 */
package com.obveren.myutils.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.obveren.myutils.manager.DialogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new version. On "update" it downloads the APK at apkUrl on a background thread and
 * hands it to the system installer through the app's FileProvider.
 */
public class UpdateManager {

    /**
     * Must match the authority of the app's declared FileProvider, and the files folder must be
     * among that provider's paths, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.obveren.kuaichu.fileprovider";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private Context mContext;
    private String apkUrl;
    /**
     * Bound to the main looper so that the download thread can post UI work back.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    public void checkUpdateInfo() {
        // Declining does nothing; only the OK path starts a download.
        DiaLogUtils.showDialog(mContext, "发现新版本，是否立即更新？", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                downloadApk();
            }

            @Override
            public void dismiss() {
            }
        });
    }

    private void downloadApk() {
        DialogManager.showLoading(mContext);
        // Set right after showLoading, while that progress dialog is the one DialogManager holds.
        DialogManager.setMsg("正在下载...");
        // The name is fixed, so each download overwrites the previous file.
        final File apkFile = new File(mContext.getFilesDir(), "kuaichu.apk");
        new Thread() {
            @Override
            public void run() {
                boolean done;
                try {
                    download(apkFile);
                    done = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    done = false;
                }
                // Copied into a final local so that the posted Runnable can read it.
                final boolean ok = done;
                // The UI calls are posted to the main thread because this code runs on the
                // download thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dimissDialog();
                        if (ok) {
                            installApk(apkFile);
                        } else {
                            Toaster.showToast(mContext, "下载失败");
                        }
                    }
                });
            }
        }.start();
    }

    private void download(File apkFile) throws IOException {
        // getInputStream throws IOException when the connection fails or the server answers with a
        // status of 400 or more, so such responses count as failed downloads.
        HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream; each pass writes only the n bytes
                // actually read.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed whether the copy finished or threw, and any exception
                // still reaches run, which reports the failure.
                out.close();
                in.close();
            }
        } finally {
            // Runs even when opening or writing fails, so the connection is always released.
            connection.disconnect();
        }
    }

    private void installApk(File apkFile) {
        Uri uri = FileProvider.getUriForFile(mContext, AUTHORITY, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // The read grant lets the installer open the content URI, and NEW_TASK is required when
        // mContext is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
