package com.selretix.bunny.media.recorder;

import java.io.File;

/**
 * One recording session: its output folder and the take being recorded or last recorded.
 */
public class MediaObject {

    private final String mKey;
    private final String mOutputDirectory;
    private MediaPart mCurrentPart;

    public MediaObject(String key, String outputDirectory) {
        mKey = key;
        mOutputDirectory = outputDirectory;
    }

    /** Starts a new take with its own file in the output folder. */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        part.startTime = System.currentTimeMillis();
        // The file is named key_<startTime>.mp4, so two takes started in the same millisecond
        // share a file.
        part.mediaPath = mOutputDirectory + File.separator + mKey + "_" + part.startTime + ".mp4";
        mCurrentPart = part;
        return part;
    }

    public MediaPart getCurrentPart() {
        return mCurrentPart;
    }

    public static class MediaPart {
        public String mediaPath;
        public long startTime;
        public long endTime;

        /** Milliseconds recorded, counted up to now while the take is still running. */
        public long getDuration() {
            // An endTime of 0 means the take is still running.
            return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
        }
    }
}
