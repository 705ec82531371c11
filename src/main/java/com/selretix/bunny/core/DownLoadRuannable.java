/*
 * A download task meant for a queue. run builds a local path from the base directory and the URL,
 * and downloads to it through the given OkHttp3FileDownloader only when nothing exists there yet.
 * It then posts the outcome to the optional handler as a Message carrying the URL. Each instance
 * takes a creation number from a shared static counter, which FileExecutorService uses to order
 * tasks of equal priority. run appends to the dir field itself, so the directory it uses depends
 * on run not having been called before on that instance.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.MD5Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class DownLoadRuannable implements java.lang.Runnable {

    private String url;
    private String dir;
    private OkHttp3FileDownloader downloader;
    private VideoDowloadUtils.DownloadHandler handler;
    private WeakReference<View> viewRef;
    private Priority priority;

    /**
     * Shared by all instances; incrementAndGet gives each task a distinct order even when tasks
     * are built on several threads, the first task getting 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger();
    int order;
    Context context;

    /**
     * Only the six-argument constructor can turn this off; the other constructors keep the per-URL
     * folder layout.
     */
    private boolean useMd5Dir = true;


    public DownLoadRuannable(String url, String dir, OkHttp3FileDownloader downloader) {
        this.url = url;
        this.dir = dir;
        this.downloader = downloader;
        //任务创建的顺序，同优先级时按此排序
        order = sequence.incrementAndGet();
    }

    public DownLoadRuannable(String url, String dir, OkHttp3FileDownloader downloader, Context context, VideoDowloadUtils.DownloadHandler handler) {
        this.url = url;
        this.dir = dir;
        this.downloader = downloader;
        //任务创建的顺序，同优先级时按此排序
        order = sequence.incrementAndGet();
        this.context = context;
        this.handler = handler;
    }

    public DownLoadRuannable(String url, String dir, OkHttp3FileDownloader downloader, Context context, VideoDowloadUtils.DownloadHandler handler, boolean useMd5Dir) {
        this.url = url;
        this.dir = dir;
        this.downloader = downloader;
        //任务创建的顺序，同优先级时按此排序
        order = sequence.incrementAndGet();
        this.context = context;
        this.handler = handler;
        this.useMd5Dir = useMd5Dir;
    }


    public DownLoadRuannable(String url, String dir, OkHttp3FileDownloader downloader, View imageView) {
        this.url = url;
        this.dir = dir;
        this.downloader = downloader;
        this.viewRef = new WeakReference<View>(imageView);
        //任务创建的顺序，同优先级时按此排序
        order = sequence.incrementAndGet();
    }

    @Override
    public void run() {

        LogUtils.e("xia zia"+url);
        String path;
        boolean flag;
        if (useMd5Dir) {
            // No separator is added between dir and the hash, and the field itself is replaced, so
            // the later steps use the per-URL folder.
            dir = dir + MD5Utils.toMD5(url);
            //文件夹不存在就新建一个
            if (!new File(dir).exists()) {
                new File(dir).mkdirs();
            }
            // The file name repeats the hash and adds the name FileUtils.getFileName2 takes from
            // the URL, giving <dir><hash>/<hash><name>.
            path = dir + File.separator + MD5Utils.toMD5(url) + FileUtils.getFileName2(url);
        } else {
            path = dir + FileUtils.getContainTimeUrlName(url);
        }

        // An existing file counts as success with no network call.
        if(new File(path).exists()){
            flag = true;
        }else {
            flag = downloader.download(url, path,handler);
        }
        LogUtils.e("isSuccess " + flag);
        Message message = Message.obtain();
        // what is 1002 when the task was built with a view that is still reachable, 1001
        // otherwise, and 1004 on failure below.
        if (flag) {
            if (viewRef != null && viewRef.get() != null) {
                message.obj = url;
                message.what = 1002;
                LogUtils.e("下载 " + url + " 完成");
            } else {
                message.obj = url;
                message.what = 1001;
                LogUtils.e("下载 " + url + " 完成");
            }
            // The handler is only set by the Context constructors. Tasks built with the other two
            // constructors reach here with a null handler and send no message.
            if (handler != null) {
                handler.sendMessage(message);
            }
        } else {
            message.obj = url;
            message.what = 1004;
            LogUtils.e("下载 " + url + " 失败");
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }


    /**
     * Null until set; FileExecutorService compares ordinals, so tasks mixed into one queue need a
     * priority unless all of them leave it null.
     */
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }


    /**
     * A width or height of zero or below keeps the bitmap's own size on that side: a 200x100
     * bitmap with (50, 0) becomes 50x100.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (width <= 0)
            width = bitmap.getWidth();
        if (height <= 0)
            height = bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
