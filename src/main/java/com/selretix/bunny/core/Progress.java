/*
 * Downloads blockingly on the calling thread, streaming the body to savePath in 8 KB chunks. After
 * each chunk the listener gets the running byte count, and it gets one final call with done set. A
 * non-2xx reply throws IOException before any file is opened. Each download() uses a fresh
 * OkHttpClient.
 */
package com.selretix.bunny.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file, telling the listener how many bytes have arrived.
 */
public class Progress {

    private final String url;
    private final String savePath;
    /**
     * May be null, and then progress is simply not reported.
     */
    private ProgressListener progressListener;

    public Progress(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void download() throws IOException {
        // execute() blocks, so on Android this must not run on the main thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);
            // OkHttp gives -1 when the length is unknown, and the listener receives that value
            // unchanged.
            long contentLength = body.contentLength();
            InputStream in = body.byteStream();
            // Overwrites any existing file. A read failure midway leaves a partial file at
            // savePath.
            OutputStream out = new FileOutputStream(savePath);
            try {
                byte[] buffer = new byte[8192];
                long bytesRead = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    bytesRead += read;
                    if (progressListener != null)
                        progressListener.update(bytesRead, contentLength, false);
                }
                // The done call is made even for an empty body, with bytesRead 0.
                if (progressListener != null)
                    progressListener.update(bytesRead, contentLength, true);
            } finally {
                out.close();
            }
        } finally {
            // Releases the connection on every path, including the non-2xx throw.
            body.close();
        }
    }

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
