package com.selretix.bunny.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads picture files at about the size they are shown at, and writes bitmaps to JPEG files.
 */
public class PictureFileUtils {

    /**
     * The picture at path, subsampled by a power of two so it is no smaller than width x height;
     * null when the file is no picture.
     */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A zero or negative target keeps full resolution, as does a file with no readable size.
        if (width > 0 && height > 0) {
            // Halves while the next halving still covers the target both ways: 4000x3000 for
            // 1000x700 gives 2, then 4 (1000x750); 8 would give 500 wide, so 4 is used.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmapFromFile(String path, int width, int height) {
        return getSmallBitmap(path, width, height);
    }

    public static void compressBmpToFile(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // A failed open is printed, not reported to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
