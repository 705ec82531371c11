/*
 * Downloads every part listed in a DownloadInfo's messages in order, saving each under its store
 * path and checking it against its expected MD5. Progress flows from a network interceptor that
 * wraps each response body: every read on that body calls a listener, which adds the current
 * part's bytes to the bytes of parts already done and turns the sum into a whole-task percent.
 * State changes go both to DownloadDBManager and, through postUpdate, to DownLoadManager.handler.
 * Pausing is seen through pauseState and deleting through downloadInfo's state, both checked
 * between parts and between buffer reads. After the loop, a last pass re-hashes all parts to
 * choose between finish and stop.
 */
package com.selretix.bunny.core.download;

import android.os.Message;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.DownLoadInfoMessage;
import com.selretix.bunny.core.db.DownloadDBManager;
import com.selretix.bunny.core.db.DownloadInfo;
import com.selretix.bunny.media.recorder.FileUtils;
import com.selretix.bunny.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 多任务下载
 */
public class MultiplyDownLoadCallable implements Runnable {

    /**
     * Passed to isStorePathExit for each part before that part's storePath is read.
     */
    public String saveDir; //保存路径
    /**
     * Its state is checked before each part and after each buffer read to spot STATE_DELETE.
     */
    public volatile DownloadInfo downloadInfo; //下载文件
    public DownloadDBManager dbManager;

    /**
     * No code in this class writes it; run() reads it before each part and after each buffer read,
     * and returns on STATE_STOP.
     */
    public volatile int pauseState; //状态
    /**
     * Byte count inside the current part at the last progress report; it is not reset between
     * parts.
     */
    public long lastProgressBytes; // 上次更新的进度
    /**
     * Sum of the file lengths of parts that are done, whether found valid on disk or verified
     * after download.
     */
    public long downloadedBytes; //已经下载的字节数
    /**
     * Index of the last part whose fresh download passed the MD5 check; parts skipped as already
     * valid do not set it.
     */
    public int completedIndex;
    public List<DownLoadInfoMessage> messages;

    /**
     * Set by any exception while fetching a part; it ends the loop once the streams are closed.
     */
    public boolean aborted; // 中断标记

    public MultiplyDownLoadCallable(DownloadDBManager dbManager, DownloadInfo downloadInfo, String saveDir) {
        this.dbManager = dbManager;
        this.downloadInfo = downloadInfo;
        this.messages = downloadInfo.messages;
        this.saveDir = saveDir;
    }

    @Override
    public void run() {

        InputStream is = null;
        FileOutputStream fos = null;

        // Called from ProgressResponseBody on every read, so it runs on this same thread while the
        // part streams.
        ProgressListener mListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {

                // The absolute value lets a new part restart the count: from 900000 at the end of
                // one part to 16384 in the next still differs by more than 10240 and reports.
                // Within a part, 5000 then 16000 differs by 11000 and reports.
                if (Math.abs(lastProgressBytes - bytesRead) > 10 * 1024) {

                    // Percent of the whole task: bytes from finished parts plus bytes of the
                    // current part, e.g. (300000 + 50000) * 100 / 1000000 = 35. A totalLength of
                    // zero throws here.
                    int temp = (int) ((downloadedBytes + bytesRead) * 100 / downloadInfo.totalLength);

                    // Only finished-part bytes are stored here; the in-progress part is left out
                    // until verified.
                    downloadInfo.downloadLength = downloadedBytes;
                    // Progress only rises, and the DB write and handler post happen only when the
                    // percent grows.
                    if (temp > downloadInfo.progress) {
                        downloadInfo.progress = temp;
                        dbManager.updateInfo(downloadInfo);
                        downloadInfo.state = DownLoadManager.STATE_PROGRESS;
                        postUpdate(downloadInfo);
                    }
                    lastProgressBytes = bytesRead;
                }
            }
        };

        // Checked before any network work: a stop is saved to the DB but not posted, while a
        // delete is posted but not saved.
        if (downloadInfo.state == DownLoadManager.STATE_STOP) {
            LogUtils.e("线程中收到暂停0");
            downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
            dbManager.updateInfo(downloadInfo);
            return;
        } else if (downloadInfo.getState() == DownLoadManager.STATE_DELETE) {
            downloadInfo.state = DownLoadManager.STATE_DELETE; //更新数据库状态
            postUpdate(downloadInfo);
            return;
        }

        // The network interceptor swaps each response body for ProgressResponseBody, so reading
        // byteStream below drives mListener.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), mListener))
                                .build();
                    }
                }).build();

        // Unless an earlier check returned, the state is set to 0, saved and posted before any part
        // is fetched.
        downloadInfo.state = DownLoadManager.STATE_START; //更新数据库状态
        dbManager.updateInfo(downloadInfo);
        postUpdate(downloadInfo);
        // Starts true; the catch blocks leave it true, and only the verification pass after the
        // loop can clear it.
        boolean filsh = true;
        for (int i = 0; i < messages.size(); i++) {

            // On pause the task returns here with the partial byte count and posts nothing, so the
            // verification pass is skipped.
            if (pauseState == DownLoadManager.STATE_STOP) {
                LogUtils.e("线程中收到暂停1");
                downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
                downloadInfo.downloadLength = downloadedBytes;
                dbManager.updateInfo(downloadInfo);
                return;
            } else if (downloadInfo.getState() == DownLoadManager.STATE_DELETE) {
                downloadInfo.state = DownLoadManager.STATE_DELETE; //更新数据库状态
                downloadInfo.downloadLength = downloadedBytes;
                postUpdate(downloadInfo);
                return;
            }
            downloadInfo.state = DownLoadManager.STATE_PROGRESS; //更新数据库状态
            DownLoadInfoMessage messagesChild = messages.get(i);
            messagesChild.isStorePathExit(saveDir);
            File downloadFile = new File(messagesChild.storePath);

            // A part already on disk with the right MD5 is counted and skipped; a mismatch is
            // deleted and fetched again. If hashing throws, the code falls through and downloads
            // the part.
            if (downloadFile.exists()) {
                try {
                    String md5 = MD5.getFileMD5String(downloadFile);
                    if (md5.equals(messagesChild.md5)) {
                        downloadedBytes += downloadFile.length();
                        continue;
                    } else {
                        FileUtils.deleteFile(downloadFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Appends the current time in milliseconds, so every request URL differs.
            String url = messagesChild.url + "?time=" + System.currentTimeMillis();
            LogUtils.e(url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                // A non-2xx response is sent to the IOException handler below.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                // Opening the stream creates or truncates the part file before the body is read.
                fos = new FileOutputStream(messagesChild.storePath);

                is = response.body().byteStream();
                // Reads 20 KB at a time; each read through the wrapped body can trigger a progress
                // report.
                byte[] buff = new byte[20 * 1024];
                int len;
                while ((len = is.read(buff)) != -1) {

                    // Returning here still runs finally, closing both streams, but leaves the
                    // partial file; on the next run its MD5 mismatches and it is deleted.
                    if (pauseState == DownLoadManager.STATE_STOP) {
                        //暂停了
                        LogUtils.e("线程中收到暂停2");
                        downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
                        downloadInfo.downloadLength = downloadedBytes;
                        dbManager.updateInfo(downloadInfo);
                        return;
                    } else if (downloadInfo.getState() == DownLoadManager.STATE_DELETE) {
                        downloadInfo.state = DownLoadManager.STATE_DELETE; //更新数据库状态
                        postUpdate(downloadInfo);
                        return;
                    }
                    fos.write(buff, 0, len);
                }
                fos.flush();

                if (messagesChild.storePath.contains(".mp4")) {
                    LogUtils.e("下载的mp4");
                }
                // On a match the part counts toward downloadedBytes. On a mismatch only the file
                // is deleted and the loop goes on, so the verification pass then finds it missing
                // and the task ends stopped.
                String md5 = MD5.getFileMD5String(downloadFile);
                if (md5.equals(messagesChild.md5)) {
                    completedIndex = i;
                    downloadedBytes += downloadFile.length();
                } else {
                    FileUtils.deleteFilePath(messagesChild.storePath);//删除文件名
                }

                response.body().close();
            } catch (FileNotFoundException e) {
                LogUtils.e("shanchu ");
                e.printStackTrace();
                FileUtils.deleteFilePath(messagesChild.storePath);
                // 这里如果发生异常就是说默认为是新下载的就标记状态为从新下载
                filsh = true;
                downloadInfo.downloadLength = 0;
                downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
                dbManager.updateInfo(downloadInfo);
                postUpdate(downloadInfo);

                aborted = true;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e("shanchu ");
                // 这里如果发生异常就是说默认为是新下载的就标记状态为从新下载
                filsh = true;
                downloadInfo.downloadLength = 0;
                downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
                dbManager.updateInfo(downloadInfo);
                postUpdate(downloadInfo);

                FileUtils.deleteFilePath(messagesChild.storePath);
                aborted = true;
            } catch (Exception e) {
                LogUtils.e("shanchu ");
                e.printStackTrace();
                // 这里如果发生异常就是说默认为是新下载的就标记状态为从新下载
                filsh = true;
                downloadInfo.downloadLength = 0;
                downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
                dbManager.updateInfo(downloadInfo);
                postUpdate(downloadInfo);

                FileUtils.deleteFilePath(messagesChild.storePath);
                aborted = true;//跳出线程
            } finally {
                // is and fos are declared outside the loop, so between parts they still refer to
                // the last part's streams until they are reassigned.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Breaking out still leads into the verification pass, unlike the pause and delete
            // returns.
            if (aborted) {
                break;
            }
        }

        // Re-hashes every part. A missing file or a wrong hash clears filsh and stops the scan; if
        // hashing throws, md5 stays null and the comparison fails.
        for (DownLoadInfoMessage messageOld : messages
                ) {
            File file = new File(messageOld.storePath);
            String md5 = null;
            try {
                md5 = MD5.getFileMD5String(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                try {
                    // If the expected md5 is null the call throws, and the catch clears filsh
                    // without breaking, so the scan continues.
                    if (!messageOld.md5.equals(md5)) {
                        filsh = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    filsh = false;
                }
            } else {
                filsh = false;
                break;
            }
        }
        // Finish keeps the summed byte count; otherwise the task is stopped with downloadLength
        // reset to 0.
        if (filsh) {
            downloadInfo.state = DownLoadManager.STATE_FINISH; //更新数据库状态
            downloadInfo.downloadLength = downloadedBytes;
            dbManager.updateInfo(downloadInfo);
            postUpdate(downloadInfo);
        } else {
            downloadInfo.state = DownLoadManager.STATE_STOP; //更新数据库状态
            downloadInfo.downloadLength = 0;
            dbManager.updateInfo(downloadInfo);
            postUpdate(downloadInfo);
        }

    }

    /**
     * Sends the same DownloadInfo object this thread keeps changing, not a snapshot of it.
     */
    private void postUpdate(DownloadInfo downloadInfo) {
        Message mss = DownLoadManager.handler.obtainMessage();
        mss.obj = downloadInfo;
        DownLoadManager.handler.sendMessage(mss);
    }

    /**
     * Forwards content type and length to the wrapped body and routes only its byte source through
     * a counting wrapper.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so repeated source() calls share one buffer and one running total.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {

            return new ForwardingSource(source) {
                // Running total for one response; each response gets a new body wrapper, so every
                // part counts from zero.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Reports after every read, including the final one that returns -1 with done
                    // true; the listener here uses only bytesRead.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Receives the running byte total of the current response, its declared length, and whether
     * the stream has ended.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

}
