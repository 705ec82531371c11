package com.selretix.bunny.core;

import com.selretix.api.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a file at once on the calling thread; the file appears at its path only when complete.
 */
public class OkHttp3FileDownloader {

    private final OkHttpClient client = new OkHttpClient();

    /** True when the file at url is now at path. */
    public boolean download(String url, String path, VideoDowloadUtils.DownloadHandler handler) {
        if (handler != null)
            handler.obtainMessage(VideoDowloadUtils.MSG_DOWNLOAD_PENDING, url).sendToTarget();
        // Bytes go to path.tmp and are renamed at the end, so a partial file never sits at path.
        File temp = new File(path + ".tmp");
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful())
                    return false;
                BufferedSink sink = Okio.buffer(Okio.sink(temp));
                try {
                    sink.writeAll(response.body().source());
                } finally {
                    sink.close();
                }
            } finally {
                response.body().close();
            }
            return temp.renameTo(new File(path));
        } catch (IOException e) {
            LogUtils.e("download " + url + " failed: " + e);
            temp.delete();
            return false;
        }
    }
}
