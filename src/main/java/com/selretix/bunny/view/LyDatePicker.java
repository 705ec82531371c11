/*
 * Recolours the dividers by walking the picker's view tree. For each NumberPicker it finds, it
 * uses reflection to replace that picker's private selection-divider drawable with a plain
 * ColorDrawable. This depends on the platform NumberPicker having a field of that name. If the
 * field is missing, the error is printed and that picker keeps its divider.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * A DatePicker whose spinner dividers can take a colour.
 */
public class LyDatePicker extends DatePicker {

    public LyDatePicker(Context context) {
        super(context);
    }

    public LyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDividerColor(int color) {
        setDividerColor(this, color);
    }

    /** Sets the divider of every NumberPicker (year, month, day) below view, as LyNumberPicker does. */
    private void setDividerColor(View view, int color) {
        if (view instanceof NumberPicker) {
            try {
                // The field is looked up on NumberPicker.class rather than on view.getClass(), so
                // it is still found when the picker is a subclass.
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, new ColorDrawable(color));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Redraws the picker so the new divider shows without waiting for another change.
            view.invalidate();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i), color);
            }
        }
    }
}
