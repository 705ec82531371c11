package com.selretix.bunny.media.recorder;

import java.io.File;

/**
 * File deletion.
 */
public class FileUtils {

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(File file) {
        // Gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteFile(child);
        }
        // Only this result is returned, so the result is false when a child could not be deleted.
        return file.delete();
    }

    public static boolean deleteFilePath(String path) {
        return deleteFile(new File(path));
    }
}
