package com.selretix.bunny.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * QR codes (ZXing) of a text, with an optional logo in the middle; the high error correction
 * level keeps them readable under the logo.
 */
public class QRCodeUtil {

    /**
     * The code as a width x height bitmap, or null when the text can't be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Lets non-Latin text be encoded as UTF-8.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone instead of ZXing's default four leaves more of the size to the
        // code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // encode scales the matrix to width x height, so every pixel has a module; one int per
        // pixel, row by row.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Fully opaque black modules on white, so JPEG output loses nothing.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    /**
     * Writes the code as a JPEG to filePath; true when written.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        Bitmap bitmap = createQRImage(content, width, height, logo);
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // False when compress fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Draws the logo at a fifth of the code's width in its centre.
     */
    private static void addLogo(Bitmap code, Bitmap logo) {
        // For a 500x500 code the logo is fitted within 100x100.
        Bitmap small = CompressBitmap.centerInside(logo, code.getWidth() / 5, code.getHeight() / 5);
        Canvas canvas = new Canvas(code);
        // Centred from the size returned, whatever it turns out to be.
        canvas.drawBitmap(small, (code.getWidth() - small.getWidth()) / 2f, (code.getHeight() - small.getHeight()) / 2f, null);
    }
}
