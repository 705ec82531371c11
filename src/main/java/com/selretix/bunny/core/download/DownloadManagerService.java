/*
 * A bound service whose binder gives a DownLoadManager to the service and returns that manager's
 * DownloadDBManager. The service never creates the manager, so setManager must be called before
 * getDbManager. onStartCommand only logs.
 */
package com.selretix.bunny.core.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.core.db.DownloadDBManager;

@SuppressWarnings("ALL")
public class DownloadManagerService extends Service {

    private DMBinder binder;
    private DownLoadManager manager;
    private static final String TAG = "DownloadManagerService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG+"--oncreate");
        binder = new DMBinder();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(TAG + "--onStartCommand");
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless new start requests arrive.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("downLoadService--onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e(TAG+"--onBind");
         return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e(TAG+"--onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public boolean stopService(Intent name) {
        LogUtils.e("stopdownLoadService");
        return super.stopService(name);
    }

    public class DMBinder extends Binder {

        public void setManager(DownLoadManager manager) {
            DownloadManagerService.this.manager = manager;
        }

        public DownloadDBManager getDbManager() {
            // The manager is read at call time, so a later setManager changes what this returns.
            return manager.dbManager;
        }
    }

}
