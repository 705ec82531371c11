/*
 * Downloads one URL to a fixed save path on a fresh thread and reports through Progress to an
 * optional Handler. While bytes arrive it sends what 1 with a percentage, and at the end what 2
 * with the final percentage. When an IOException ends the download it sends what 3 with no obj.
 */
package com.selretix.bunny.core;

import android.os.Handler;
import android.os.Message;

import com.selretix.api.utils.LogUtils;

import java.io.IOException;

/**
 * 下载单个文件
 */
public class DownLoadUtils {
    private String savePath;

    public DownLoadUtils(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Returns at once; every call starts its own untracked thread, so nothing here limits or
     * cancels concurrent downloads.
     */
    public void startDownload(final String url, final Handler handler) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Progress progress = new Progress(url, savePath);
                    // The listener is set before download() is called so that updates from the
                    // start of the transfer are delivered.
                    progress.setProgressListener(new Progress.ProgressListener() {
                        @Override
                        public void update(long bytesRead, long contentLength, boolean done) {

                            if (handler != null) {
                                Message message = Message.obtain();
                                if (done) {
                                    message.what = 2;
                                    // This is integer math before the cast, so 512 of 2048 bytes
                                    // gives 25. A contentLength of zero or below (unknown) is
                                    // not divided by and reports 100 when done, 0 while running.
                                    int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 100;
                                    LogUtils.e("" + progress);
                                    message.obj = progress;
                                } else {
                                    message.what = 1;
                                    int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                                    LogUtils.e("" + progress);
                                    message.obj = progress;
                                }
                                // update runs on the download thread; the Handler hands each
                                // message to its own looper's thread.
                                handler.sendMessage(message);
                            }

                        }
                    });
                    progress.download();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }

            }
        };
        new Thread(r).start();
    }

}
