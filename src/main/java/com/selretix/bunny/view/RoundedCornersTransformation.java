package com.selretix.bunny.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the picture with the given radius, leaving
 * margin pixels transparent around it.
 */
public class RoundedCornersTransformation implements Transformation {

    /**
     * Only ALL exists; it goes into key() but does not change the drawing.
     */
    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return transform(source, true);
    }

    /**
     * Returns a rounded copy of source; source is recycled when recycleSource is true, as Picasso
     * requires.
     */
    public Bitmap transform(Bitmap source, boolean recycleSource) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with the bitmap at the origin maps source pixels one to one; the margin strip is
        // simply not drawn and stays transparent.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        if (recycleSource) {
            source.recycle();
        }
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so it must change whenever radius, margin or corner
        // type changes the output.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
