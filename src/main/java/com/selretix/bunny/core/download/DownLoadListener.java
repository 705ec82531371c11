/*
 * Callbacks registered per task; DownLoadManager's handler calls the one that matches the task's
 * state, on the main thread.
 */
package com.selretix.bunny.core.download;

import com.selretix.bunny.core.db.DownloadInfo;

public interface DownLoadListener {
    String tag = null;

    void onStart(DownloadInfo downloadInfo);

    void onUpdate(DownloadInfo downloadInfo);

    void onPrepare(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    void onStop(DownloadInfo downloadInfo);

    void onFinish(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo);

    void onDelete(DownloadInfo downloadInfo);

    void onStateNo(DownloadInfo downloadInfo);
}
