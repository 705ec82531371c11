// Stand-in for FFmpeg-Android-Java's FFmpeg: runs the host's ffmpeg binary (Debian's ffmpeg package; the system
// property bunny.ffmpeg may name another) with the given arguments on a worker thread, reporting on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final FFmpeg instance = new FFmpeg();

    private Process process;

    public static FFmpeg getInstance(Context context) {
        // The context is ignored here, while the library keeps it to find the binary among the
        // app's files.
        return instance;
    }

    private static String binary() {
        String name = System.getProperty("bunny.ffmpeg", "ffmpeg");
        if (name.contains(File.separator)) {
            return new File(name).canExecute() ? name : null;
        }
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            if (new File(dir, name).canExecute()) {
                return new File(dir, name).getPath();
            }
        }
        return null;
    }

    /** Succeeds when the ffmpeg binary is there to run. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // This runs at once and only looks the binary up, while FFmpeg-Android-Java copies a
        // binary for the device's CPU and throws FFmpegNotSupportedException when that CPU is not
        // supported, which this stub never does.
        handler.onStart();
        if (binary() != null) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    public synchronized void execute(String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        String binary = binary();
        if (binary == null) {
            handler.onStart();
            handler.onFailure("ffmpeg binary not found");
            handler.onFinish();
            return;
        }
        // An empty cmd runs ffmpeg with no arguments here, where the library throws
        // IllegalArgumentException.
        List<String> command = new ArrayList<>();
        command.add(binary);
        command.addAll(Arrays.asList(cmd));
        final Process started;
        try {
            started = new ProcessBuilder(command).redirectErrorStream(true).start();
            started.getOutputStream().close();
        } catch (IOException e) {
            handler.onStart();
            handler.onFailure(e.getMessage());
            handler.onFinish();
            return;
        }
        process = started;
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean ok;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        post(handler, line, 0);
                    }
                    ok = started.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                    ok = false;
                }
                synchronized (FFmpeg.this) {
                    if (process == started) {
                        process = null;
                    }
                }
                post(handler, output.toString(), ok ? 1 : 2);
            }
        }, "ffmpeg").start();
    }

    /** kind 0: progress; 1: success then finish; 2: failure then finish. */
    private void post(final FFmpegExecuteResponseHandler handler, final String message, final int kind) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) {
                    handler.onProgress(message);
                    return;
                }
                if (kind == 1) {
                    handler.onSuccess(message);
                } else {
                    handler.onFailure(message);
                }
                handler.onFinish();
            }
        });
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return process != null;
    }

    /** Stops the command that is running, if any. */
    public synchronized boolean killRunningProcesses() {
        if (process == null) {
            return false;
        }
        process.destroy();
        process = null;
        return true;
    }
}
