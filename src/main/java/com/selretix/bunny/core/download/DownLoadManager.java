/*
 * Coordinates download tasks keyed by taskKey, keeping one listener and at most one callable per
 * key. It writes state changes through DownloadDBManager, submits callables to DownLoadExecutor,
 * and posts the DownloadInfo to a handler on the main looper. The handler reads the posted state
 * and calls the matching listener method; for stop, finish and delete it also drops the callable
 * or removes the task. Most state changes follow the same order: set the state, write it to the
 * table, then post.
 */
package com.selretix.bunny.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.core.db.DownloadDBManager;
import com.selretix.bunny.core.db.DownloadInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadManager {

    public static final int STATE_NONE = -1;
    public static final int STATE_START = 0;
    public static final int STATE_PREPARE = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_DELETE = 6;
    public static final int STATE_UPDATE = 7;

    /**
     * toggleDownload adds to this map from the calling thread, and the handler removes entries on
     * the main looper.
     */
    public Map<String, MultiplyDownLoadCallable> callables;

    public String downloadPath;
    public static MutiplyHandler handler;
    private static DownLoadManager instance;
    public DownloadDBManager dbManager;
    public HashMap<String, DownLoadListener> listeners;
    /**
     * The last task the handler saw in progress while its callable was registered; stopAll marks
     * it stopped.
     */
    public DownloadInfo currentInfo;

    /**
     * The first context passed builds the instance, and contexts passed later are ignored.
     */
    public static DownLoadManager getInstance(Context context) {

        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager(context);
                }
            }
        }
        return instance;
    }


    private DownLoadManager(Context context) {
        dbManager = new DownloadDBManager(context);
        handler = new MutiplyHandler(this, Looper.getMainLooper());
        callables = new ConcurrentHashMap<String, MultiplyDownLoadCallable>();
        listeners = new HashMap<String, DownLoadListener>();
        downloadPath = AppUtils.getPath(context, AppUtils.StorageFile.videoDownload);

    }

    public void download(DownloadInfo downloadInfo, DownLoadListener listener) {
        // The first listener registered for a key is kept; a later call with another listener for
        // the same key does not replace it. The post then tells that listener the task's current
        // state.
        if (!listeners.containsKey(downloadInfo.getTaskKey())) {
            listeners.put(downloadInfo.getTaskKey(), listener);
        }
        notifyHandler(downloadInfo);
    }

    /**
     * 切换状态
     */
    public void toggleDownload(DownloadInfo downloadInfo) {
        // Idle states start the task. A finished task (state 4) matches neither branch, so nothing
        // happens to it.
        if (downloadInfo.state == STATE_NONE || downloadInfo.state == STATE_STOP
                || downloadInfo.state == STATE_DELETE || downloadInfo.state == STATE_ERROR || downloadInfo.state==STATE_UPDATE) {
            downloadInfo.state = STATE_PREPARE;
            // updateAndGet inserts a row when none exists for this key, so a task first seen here
            // gets stored.
            dbManager.updateAndGet(downloadInfo);
            notifyHandler(downloadInfo);
            // A new callable is built on every start and replaces any earlier one held for the
            // key.
            MultiplyDownLoadCallable runnable = createCallable(downloadInfo, downloadPath);
            callables.put(downloadInfo.getTaskKey(), runnable);
            DownLoadExecutor.execute(runnable);
        } else if (downloadInfo.state == STATE_PROGRESS || downloadInfo.state == STATE_START
                || downloadInfo.state == STATE_PREPARE) {
            LogUtils.e("下载中变暂停");
            if (callables.containsKey(downloadInfo.getTaskKey())) {
                LogUtils.e("---------download cancle");
                MultiplyDownLoadCallable runnable = callables.get(downloadInfo.getTaskKey());
                // The callable's own DownloadInfo may be a different object from the argument, so
                // its state and pauseState are the ones changed and stored.
                runnable.downloadInfo.state = STATE_STOP;
                runnable.pauseState = STATE_STOP;
                dbManager.updateInfo(runnable.downloadInfo);
                notifyHandler(runnable.downloadInfo);
                // remove2 succeeds only while the callable is still waiting in the executor queue
                // and has never started. In that case onStop is called here directly.
                if (DownLoadExecutor.remove2(runnable)) {
                    if (listeners != null) {
                        if (listeners.containsKey(downloadInfo.getTaskKey())) {
                            listeners.get(downloadInfo.getTaskKey()).onStop(runnable.downloadInfo);
                        }
                    }
                }
            } else {
                downloadInfo.state = STATE_STOP;
                dbManager.updateInfo(downloadInfo);
                notifyHandler(downloadInfo);
            }
        }
    }

    /**
     * 删除任务
     */
    public void deleteDownload(DownloadInfo downloadInfo) {
        // Takes the same steps as pausing in toggleDownload, but a callable taken off the queue is
        // reported through onDelete. The row and the files are kept; removeDownload is what
        // deletes them.
        if (callables.containsKey(downloadInfo.getTaskKey())) {
            LogUtils.e("---------cancle");
            MultiplyDownLoadCallable runnable = callables.get(downloadInfo.getTaskKey());
            runnable.downloadInfo.state = STATE_STOP;
            runnable.pauseState = STATE_STOP;
            dbManager.updateInfo(runnable.downloadInfo);
            notifyHandler(runnable.downloadInfo);
            if (DownLoadExecutor.remove2(runnable)) {
                if (listeners != null) {
                    if (listeners.containsKey(downloadInfo.getTaskKey())) {
                        listeners.get(downloadInfo.getTaskKey()).onDelete(runnable.downloadInfo);
                    }
                }
            }
        } else {
            downloadInfo.state = STATE_STOP;
            dbManager.updateInfo(downloadInfo);
            notifyHandler(downloadInfo);
        }
    }

    /**
     * 移除任务
     */
    public void removeDownload(DownloadInfo downloadInfo) {
        // Deletes the row and the slice files; a task that still has a callable is marked deleted
        // and the listener told first.
        if (callables.containsKey(downloadInfo.getTaskKey())) {

            // The callable's info may be a different object from the argument, so both are marked
            // deleted.
            callables.get(downloadInfo.getTaskKey()).downloadInfo.state = STATE_DELETE;
            downloadInfo.state = STATE_DELETE;
            // The posted DELETE makes the handler call removeDownload again. That call finds the
            // callable already removed below and posts nothing more.
            notifyHandler(downloadInfo);
        }
        dbManager.deleteByTaskKey(downloadInfo.getTaskKey());
        // Files are found through the argument's messages; when messages is null, no file is
        // deleted.
        downloadInfo.deleteFiles();
        callables.remove(downloadInfo.getTaskKey());
    }



    /**
     * 停止下载
     */
    public void stopAll() {
        // shutdownNow interrupts the running worker and drops queued tasks; a later toggleDownload
        // builds a new pool.
        DownLoadExecutor.shutdownPool();
        // Once listeners and callables are cleared, messages already posted for any task find no
        // listener and are ignored by the handler.
        listeners.clear();
        callables.clear();
        // Only the in-memory currentInfo moves from progress to stop; the rows read below change
        // only from prepare to stop.
        if (currentInfo != null && currentInfo.state == STATE_PROGRESS) {
            currentInfo.state = STATE_STOP;
            dbManager.updateInfo(currentInfo);
        }
        List<DownloadInfo> infoList = dbManager.findAll();
        for (DownloadInfo downloadInfo : infoList) {
            if (downloadInfo.state == STATE_PREPARE) {
                downloadInfo.state = STATE_STOP;
                dbManager.updateInfo(downloadInfo);
            }
        }
    }


    public void pauseAll() {
        // Changes only stored rows, from prepare or progress to stop. Callables, the executor and
        // the listeners are untouched, so a running task is not interrupted by this method.
        List<DownloadInfo> infoList = dbManager.findAll();
        for (DownloadInfo downloadInfo : infoList) {
            if (downloadInfo.state == STATE_PREPARE) {
                downloadInfo.state = STATE_STOP;
                dbManager.updateInfo(downloadInfo);
            }
            if (downloadInfo.state == STATE_PROGRESS) {
                downloadInfo.state = STATE_STOP;
                dbManager.updateInfo(downloadInfo);
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 创建下载任务
     */
    public MultiplyDownLoadCallable createCallable(DownloadInfo downloadInfo, String downloadPath) {
        return new MultiplyDownLoadCallable(dbManager, downloadInfo, downloadPath);
    }

    public static class MutiplyHandler extends Handler {

        public WeakReference<DownLoadManager> manager;

        public MutiplyHandler(DownLoadManager manager, Looper looper) {
            super(looper);
            // Holding the manager weakly keeps the handler from keeping it alive; once the manager
            // is collected, messages are dropped.
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (manager.get() != null) {
                // The posted object is shared, not copied, so the state read here is its state at
                // dispatch time, which may differ from its state when it was posted.
                DownloadInfo bean = (DownloadInfo) msg.obj;
                if (bean.state == STATE_FINISH) {
                    LogUtils.e("dll下载完毕handler" + bean.getTaskKey());
                }

                if (manager.get() != null) {
                    // A task without a registered listener gets no callback and no cleanup,
                    // including the callable removals below.
                    if (manager.get().listeners.containsKey(bean.getTaskKey())) {
                        DownLoadListener listener = manager.get().listeners.get(bean.getTaskKey());
                        if (bean.state == STATE_FINISH) {
                            LogUtils.e("dll下载完毕进入handler" + bean.getTaskKey());
                            LogUtils.e(manager.get().listeners.size() + "====" + bean.getTaskKey() + listener + "bean.STATE----" + bean.state);
                        }
                        if (listener != null) {
                            switch (bean.getState()) {
                                case STATE_NONE:
                                    listener.onStateNo(bean);
                                    break;
                                case STATE_START:
                                    listener.onStart(bean);
                                    break;

                                case STATE_PREPARE:
                                    listener.onPrepare(bean);
                                    break;
                                case STATE_PROGRESS:
                                    if (manager.get().callables != null) {
                                        // Progress is delivered only while the task's callable is
                                        // registered, so a progress post that arrives after a stop
                                        // or finish has removed the callable is dropped.
                                        if (manager.get().callables.containsKey(bean.getTaskKey())) {
                                            manager.get().currentInfo = bean;
                                            listener.onProgress(bean);

                                        }
                                    }
                                    break;

                                case STATE_UPDATE:
                                    listener.onUpdate(bean);
                                    break;

                                case STATE_STOP:
                                    if (manager.get().callables != null) {
                                        // The callable is removed after onStop, so a second stop
                                        // post for the same task finds nothing and is ignored.
                                        if (manager.get().callables.containsKey(bean.getTaskKey())) {
                                            listener.onStop(bean);
                                            manager.get().callables.remove(bean.getTaskKey());
                                            LogUtils.e("dll下载暂停干掉" + bean.getTaskKey());
                                        }
                                    }
                                    break;
                                case STATE_FINISH:
                                    // onFinish is called whether or not the callable is still
                                    // registered; only the removal depends on that.
                                    listener.onFinish(bean);

                                    if (manager.get().callables != null) {
                                        if (manager.get().callables.containsKey(bean.getTaskKey())) {
                                            manager.get().callables.remove(bean.getTaskKey());
                                            LogUtils.e("dll下载完毕删除" + bean.getTaskKey());
                                        }
                                    }
                                    break;
                                case STATE_ERROR:
                                    listener.onError(bean);

                                    break;
                                case STATE_DELETE:
                                    //删除单个任务,同时也要删除这个文件;
                                    listener.onDelete(bean);
                                    // Deletes the task's row and its slice files.
                                    manager.get().removeDownload(bean);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

    }

    private void notifyHandler(DownloadInfo info) {
        Message msg = handler.obtainMessage();
        msg.obj = info;
        handler.sendMessage(msg);
    }


}
