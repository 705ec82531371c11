// Stand-in for FFmpeg-Android-Java's FFmpegExecuteResponseHandler.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {
    void onStart();

    /** The whole output of a run that ended with exit code 0. */
    void onSuccess(String message);

    /** One line of the output. */
    void onProgress(String message);

    /** The whole output of a run that failed. */
    void onFailure(String message);

    void onFinish();
}
