package com.selretix.bunny.sdlv;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's slide menu, shown as text or else as an icon.
 */
public class MenuItem {

    /**
     * The signs match the row offset: a positive offset reveals left items, a negative one right
     * items.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    /**
     * 0 unless set, so such an item adds nothing to the menu width or to how far a row may slide.
     */
    public int width;
    public String text;
    public int textSize;
    public int textColor;
    public Drawable background;
    public Drawable icon;
    /**
     * DIRECTION_LEFT: shown at the left, revealed by a slide to the right; else at the right.
     */
    public int direction;

    /**
     * Only Builder creates items.
     */
    private MenuItem() {
    }

    public static class Builder {

        private final MenuItem mMenuItem = new MenuItem();

        public Builder() {
            mMenuItem.textSize = 14;
            mMenuItem.textColor = Color.BLACK;
            mMenuItem.direction = DIRECTION_RIGHT;
        }

        public Builder setWidth(int width) {
            mMenuItem.width = width;
            return this;
        }

        public Builder setText(String text) {
            mMenuItem.text = text;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mMenuItem.background = new ColorDrawable(color);
            return this;
        }

        public Builder setTextColor(int color) {
            mMenuItem.textColor = color;
            return this;
        }

        public Builder setTextSize(int textSize) {
            mMenuItem.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            // Returns the same object every time, so setters called after build() still change the
            // built item.
            return mMenuItem;
        }
    }
}
