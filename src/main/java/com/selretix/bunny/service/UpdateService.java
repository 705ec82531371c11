/*
 * Ignores any start while the downloading flag is set; otherwise it posts an ongoing 0%
 * notification and hands DownLoadUtils the URL and a main-looper handler. Progress messages update
 * that notification. On success the handler removes the notification, opens the installer on the
 * apk and stops the service. On failure it leaves a dismissible notice and a toast, then stops
 * too.
 */
package com.selretix.bunny.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.core.DownLoadUtils;

import java.io.File;

/**
 * Downloads the new version offered by the update dialog (extra "updateUrl"), shows the progress
 * in a notification and then opens the installer.
 */
public class UpdateService extends Service {

    private static final int NOTIFICATION_ID = 1001;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private File apkFile;
    private boolean downloading;
    /**
     * Last percentage shown; starting at 0 matches the initial "0%" notification, so a first 0 is
     * skipped.
     */
    private int lastProgress;

    /**
     * DownLoadUtils messages: 1 progress, 2 done, 3 failed; obj is the percentage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages come per block read; the notification changes once per percent.
                    if (!msg.obj.equals(lastProgress)) {
                        // obj must be an Integer: equals compares it with the boxed lastProgress,
                        // and this line casts it.
                        lastProgress = (Integer) msg.obj;
                        builder.setProgress(100, lastProgress, false).setContentText(lastProgress + "%");
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }
                    break;
                case 2:
                    notificationManager.cancel(NOTIFICATION_ID);
                    install();
                    stopSelf();
                    break;
                case 3:
                    // A zero max hides the bar, and dropping ongoing lets the user dismiss the
                    // failure notice.
                    builder.setProgress(0, 0, false).setOngoing(false).setContentText("下载失败");
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    ShowMessage.showToast(UpdateService.this, "下载失败");
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding yields no interface; all work starts in onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives no URL, so that start is ignored.
        String url = intent == null ? null : intent.getStringExtra("updateUrl");
        // A second tap while downloading does not start another download.
        if (TextUtils.isEmpty(url) || downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        // The same file name is reused on every download, so a new download targets the previous
        // apk's path.
        apkFile = new File(AppUtils.getPath(this, AppUtils.StorageFile.file), "bunny_update.apk");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("0%")
                .setProgress(100, 0, false)
                .setOngoing(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        new DownLoadUtils(apkFile.getPath()).startDownload(url, handler);
        return START_NOT_STICKY;
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The archive MIME type routes the file URI to the package installer; NEW_TASK is required
        // because a Service has no task to start an activity in.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
