/*
 * Single coordinator for file downloads into per-URL folders. Each download method records the URL
 * in pendingUrls and its callback in callbacks, then hands a DownLoadRuannable to the
 * FileExecutorService. The task reports back through DownloadHandler on the main looper, which
 * clears the pending entry and calls onSuccess or onError. While a URL is pending, further
 * requests for it are ignored, callback included. The sets and maps have no locking, so callers
 * that stay on the main thread avoid concurrent access with the handler.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.MD5;
import com.selretix.bunny.utils.MD5Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class VideoDowloadUtils {

    private static VideoDowloadUtils instance;
    private String cacheDirectory;
    public Handler handler;
    /**
     * One downloader instance is shared by every task submitted from this object.
     */
    private OkHttp3FileDownloader downloader = new OkHttp3FileDownloader();
    private FileExecutorService executor;
    private HashMap<String, Callback> callbacks;
    private WeakHashMap<String, View> viewMap;
    /**
     * URLs with a task queued or running. An entry is removed only when the handler receives a
     * success or error message for that URL.
     */
    private Set<String> pendingUrls;
    private Context context;

    /**
     * Message codes read by DownloadHandler, which expects the URL string in msg.obj.
     */
    public static final int MSG_DOWNLOAD_SUCCESS = 1001;
    public static final int MSG_DOWNLOAD_SUCCESS_WITH_CALLBACK = 1002;
    public static final int MSG_DOWNLOAD_PENDING = 1003;
    public static final int MSG_DOWNLOAD_ERROR = 1004;

    /**
     * The instance is built from the first context passed; contexts passed on later calls are
     * ignored.
     */
    public static VideoDowloadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoDowloadUtils.class) {
                if (instance == null) {
                    instance = new VideoDowloadUtils(context);
                }
            }
        }
        return instance;
    }

    private VideoDowloadUtils(Context context) {
        // The path builders below append the URL's MD5 directly to this text, so the directory
        // must end with a separator.
        this.cacheDirectory = AppUtils.getPath(context, AppUtils.StorageFile.videoCache);
        executor = new FileExecutorService();

        pendingUrls = new HashSet<>();
        handler = new DownloadHandler(this, Looper.getMainLooper());
        callbacks = new HashMap<>();
        viewMap = new WeakHashMap<>();
        this.context = context.getApplicationContext();
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * A URL that is already pending is dropped entirely, so a second caller's callback is never
     * registered or called.
     */
    public void download(final String url, final Callback callback) {
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
            callbacks.put(url, callback);
            executor.submit(
                    this.createDownloadTask(url, cacheDirectory, downloader, (DownloadHandler) this.handler)
            );
        }
    }

    public void downloadTo(final String url, final Callback callback, String directory) {
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
            callbacks.put(url, callback);
            executor.submit(this.createDownloadTask(url, directory, this.downloader, (DownloadHandler) this.handler));
        }
    }

    public void downloadToActionDirectory(final String url, final Callback callback, int action) {
        if (!pendingUrls.contains(url)) {
            // Targets the videoActionDownload folder, resolved on each call, instead of the cache
            // directory.
            String actionDirectory = AppUtils.getPath(this.context, AppUtils.StorageFile.videoActionDownload);
            pendingUrls.add(url);
            callbacks.put(url, callback);
            executor.submit(this.createDownloadTask(url, actionDirectory, this.downloader, (DownloadHandler) this.handler));
        }
    }

    /**
     * Same as downloadTo, but passes flag on to the task.
     */
    public void downloadToWithFlag(final String url, final Callback callback, String directory, boolean flag) {
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
            callbacks.put(url, callback);
            executor.submit(createDownloadTaskWithFlag(url, directory, downloader, (DownloadHandler) handler, flag));
        }
    }

    DownLoadRuannable createDownloadTask(
            String url, String directory, OkHttp3FileDownloader task, DownloadHandler handler) {

        return new DownLoadRuannable(url, directory, task, context, handler);
    }

    DownLoadRuannable createDownloadTaskWithFlag(
            String url, String directory, OkHttp3FileDownloader task, DownloadHandler handler, boolean flag) {
        return new DownLoadRuannable(url, directory, task, context, handler, flag);
    }

    /**
     * Gives <cache><MD5.toMD5(url)>/<MD5Utils.toMD5(url)>.gif; with cache "/c/" and helpers
     * returning "ab" and "cd", this is "/c/ab/cd.gif".
     */
    public String getGifPath(String url) {
        String md5 = MD5.toMD5(url);
        return this.cacheDirectory + md5 + File.separator + MD5Utils.toMD5(url) + ".gif";
    }

    /**
     * Layout for cached files is <cache><md5>/<md5><name>, where name comes from
     * FileUtils.getFileName2(url); with hash "ab" and name "v.mp4" under "/c/", this is
     * "/c/ab/abv.mp4".
     */
    public String getCachedFilePath(String url) {
        String fileName = MD5.toMD5(url) + FileUtils.getFileName2(url);
        return this.cacheDirectory + MD5.toMD5(url) + File.separator + fileName;
    }

    /**
     * Same layout as getCachedFilePath but under the given directory, which must also end with a
     * separator.
     */
    public String getFilePathIn(String url, String directory) {
        String fileName = MD5.toMD5(url) + FileUtils.getFileName2(url);
        return directory + MD5.toMD5(url) + File.separator + fileName;
    }

    /**
     * Returns only the per-URL folder, which is the parent of the file that getFilePathIn names.
     */
    public String getDirectoryIn(String url, String directory) {
        String fileName = MD5.toMD5(url) + FileUtils.getFileName2(url);
        return directory + MD5.toMD5(url);
    }

    public static class DownloadHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the owner alive; once the owner is
         * collected, messages are ignored.
         */
        WeakReference<VideoDowloadUtils> ownerRef;

        public DownloadHandler(VideoDowloadUtils owner, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        /**
         * Runs on the main looper. Each case reads the URL from msg.obj and clears it from
         * pendingUrls so the URL can be downloaded again.
         */
        @Override
        public void handleMessage(Message msg) {
            String url = null;
            switch (msg.what) {
                case MSG_DOWNLOAD_SUCCESS:
                    url = (String) msg.obj;
                    if (ownerRef.get() != null) {
                        if (ownerRef.get().pendingUrls != null && ownerRef.get().pendingUrls.contains(url)) {
                            ownerRef.get().pendingUrls.remove(url);
                        }
                        LogUtils.e("SUCCESScallbacks.containsKey(url)"
                                + ownerRef.get().callbacks.containsKey(url) + url);
                        if (ownerRef.get().callbacks.containsKey(url)) {
                            final VideoDowloadUtils.Callback callback = ownerRef.get().callbacks.get(url);
                            if (callback != null) {
                                callback.onSuccess(url);
                                ownerRef.get().callbacks.remove(url);
                            }
                        }
                    }
                    break;
                // Handled the same way as a plain success.
                case MSG_DOWNLOAD_SUCCESS_WITH_CALLBACK:
                    url = (String) msg.obj;
                    if (ownerRef.get() != null) {
                        if (ownerRef.get().pendingUrls != null && ownerRef.get().pendingUrls.contains(url)) {
                            ownerRef.get().pendingUrls.remove(url);
                        }
                        LogUtils.e("SUCCESSWITHcallbacks.containsKey(url)"
                                + ownerRef.get().callbacks.containsKey(url) + url);
                        if (ownerRef.get().callbacks.containsKey(url)) {

                            final VideoDowloadUtils.Callback callback = ownerRef.get().callbacks.get(url);

                            if (callback != null) {
                                callback.onSuccess(url);
                                ownerRef.get().callbacks.remove(url);
                            }
                        }

                    }
                    break;
                case MSG_DOWNLOAD_ERROR:
                    url = (String) msg.obj;
                    if (ownerRef.get() != null) {
                        LogUtils.e("callbacks.containsKey(url)"
                                + ownerRef.get().callbacks.containsKey(url) + url);
                        if (ownerRef.get().pendingUrls != null && ownerRef.get().pendingUrls.contains(url)) {
                            ownerRef.get().pendingUrls.remove(url);
                        }
                        // On error, the entry is removed even when its callback is null.
                        if (ownerRef.get().callbacks.containsKey(url)) {
                            final VideoDowloadUtils.Callback callback = ownerRef.get().callbacks.get(url);
                            if (callback != null) {
                                callback.onError(url);
                            }
                            ownerRef.get().callbacks.remove(url);
                        }
                    }
                    break;
                // No action is taken, and the URL stays pending.
                case MSG_DOWNLOAD_PENDING:
                    break;
            }
        }
    }

    /**
     * The id passed back is the URL the download was started with.
     */
    public interface Callback {

        void onError(String id);

        void onSuccess(final String id);

        void onSuccess(View viewToken, String id);
    }

}
