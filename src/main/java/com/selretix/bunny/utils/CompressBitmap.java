package com.selretix.bunny.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Scales bitmaps to fit a box, and shrinks pictures for upload.
 */
public class CompressBitmap {

    private static final int UPLOAD_WIDTH = 720;
    private static final int UPLOAD_HEIGHT = 1280;
    private static final int UPLOAD_MAX_BYTES = 200 * 1024;

    /**
     * The bitmap scaled, keeping its proportions, to the largest size that fits width x height.
     */
    public static Bitmap centerInside(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit. Example: 2000x1000 into 720x1280 scales by 0.36
        // to 720x360.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1 px each way, because createScaledBitmap rejects a zero width or height.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The picture file read at about upload size.
     */
    public static Bitmap getImage(String path) {
        return PictureFileUtils.getSmallBitmap(path, UPLOAD_WIDTH, UPLOAD_HEIGHT);
    }

    /**
     * The bitmap as JPEG bytes, lowering the quality step by step until it is under 200 KB (or the
     * quality is down to 10).
     */
    public static byte[] compressByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps down by 10 from 100. This is at most ten encodings, ending at quality 10 even if
        // the result is still above 200 KB.
        while (out.size() > UPLOAD_MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
