package com.selretix.api.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders, and their readable text.
 */
public class FileSizeUtils {

    /** Size in bytes of a file, or of everything under a folder. */
    public static long getAutoFileOrFilesSizeNoformat(String filePath) {
        return getSize(new File(filePath));
    }

    private static long getSize(File file) {
        // Plain files, and paths that do not exist (length 0), end the recursion.
        if (!file.isDirectory())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // An unreadable folder gives null here and counts as 0.
        if (children != null) {
            for (File child : children)
                size += getSize(child);
        }
        return size;
    }

    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Steps are powers of 1024. 1536 bytes gives "1.50KB".
        if (fileS < 1024)
            return fileS + "B";
        if (fileS < 1024 * 1024)
            return df.format(fileS / 1024.0) + "KB";
        if (fileS < 1024 * 1024 * 1024)
            return df.format(fileS / (1024.0 * 1024)) + "MB";
        return df.format(fileS / (1024.0 * 1024 * 1024)) + "GB";
    }
}
