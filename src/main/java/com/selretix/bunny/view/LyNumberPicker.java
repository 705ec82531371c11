/*
 * A NumberPicker whose divider color can be changed at runtime. The constructors only pass
 * through, and setNumberPickerDividerColor does its work by reflection on the platform class.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class LyNumberPicker extends NumberPicker {

    public LyNumberPicker(Context context) {
        super(context);
    }

    public LyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LyNumberPicker(Context context, AttributeSet attrs, int defStyle,
                          int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * @MyCommendTo:设置分割线的颜色
     */
    public void setNumberPickerDividerColor(int colorId) {
        // Scans NumberPicker's own declared fields for the one named mSelectionDivider, opens it
        // and replaces it with a ColorDrawable. The argument goes straight to ColorDrawable, so it
        // is an ARGB color value, not a resource id. If no field matches nothing changes, and
        // failures are only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // 设置分割线的颜色值
                    pf.set(this, new ColorDrawable((colorId)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
