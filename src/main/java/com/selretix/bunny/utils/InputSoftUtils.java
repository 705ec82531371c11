/*
 * Static helpers that show or hide the soft keyboard for a text field and decide whether a touch
 * should dismiss it. Each method gets InputMethodManager from the view's own Context, so callers
 * need no activity reference. The hide methods act only when the view is attached to a window.
 * isShouldHideInput compares a touch point against the window rectangles of three views.
 */
package com.selretix.bunny.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class InputSoftUtils {
    /**
     * 显示输入法
     *
     * @param editText 文本框
     */
    public static void shoSoftInput(EditText editText) {
        // Focus is requested first so the input method has a focused editor to attach to before
        // the show request is sent.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // The toggle call is made in addition to showSoftInput with the forced show flag, as a
        // second request to bring the keyboard up.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 动态隐藏软键盘
     *
     * @param editText 文本框
     */
    public static void hideSoftInput(EditText editText) {
        // The window token is null while the view is not attached to a window, and in that case
        // nothing is hidden.
        IBinder binder = editText.getWindowToken();
        if (binder != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder,
                    0);
        }
    }

    /**
     * 动态隐藏软键盘
     *
     * @param textView 文本框
     */
    public static void hideSoftInput(TextView textView) {
        // Same logic as the EditText overload, but it accepts any TextView.
        IBinder binder = textView.getWindowToken();
        if (binder != null) {
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder,
                    0);
        }
    }


    /**
     * 判断点击其他区域是否应该隐藏输入法
     *
     * @param v     输入框
     * @param event 触屏事件
     * @param left  左侧显示区域
     * @param right 右侧显示区域
     * @return 点击位置不在这三个控件内时返回true
     */
    public static boolean isShouldHideInput(View v, MotionEvent event, View left , View right ) {
        // A null input view returns false, so the keyboard is kept; left and right are
        // dereferenced without checks and must be non-null.
        if (v != null  ) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int[] leftController = {0, 0};
            int[] rightController = {0, 0};
            int left1 = leftTop[0];
            int  top1 = leftTop[1];


            // Right and bottom edges come from the window position plus size; e.g. a view at (100,
            // 200) sized 300x80 spans x 100 to 400 and y 200 to 280.
            int right2 = left1 + v.getWidth();
            int bottom1 = top1 + v.getHeight();


            left.getLocationInWindow(leftController);

            int left_left1 = leftController[0];
            int left_top1 = leftController[1];

            int left_right2 = left_left1 + left.getWidth();

            int left_bottom1 = left_top1 + left.getHeight();



            right.getLocationInWindow(rightController);



            int right_left1 = rightController[0];
            int right_top1 = rightController[1];

            int right_right2 = right_left1 + right.getWidth();
            int right_bottom2=right_top1 + right.getHeight();




            // Strict comparisons make edge pixels count as outside; with the box above, a touch at
            // (150, 250) lands inside and the keyboard stays, while (400, 250) falls through to
            // the other two checks.
            if (event.getX() > left1 && event.getX() < right2 && event.getY() > top1 && event.getY() < bottom1) {
                //判断是否是输入框
                return false;
            } else {
                boolean isLeft=event.getX() > left_left1 && event.getX() < left_right2 && event.getY() > left_top1 && event.getY() < left_bottom1;
                boolean isRight=event.getX() > right_left1 && event.getX() < right_right2&&
                        event.getY() >right_top1 && event.getY() < right_bottom2;

                // True only when the touch misses all three rectangles.
                return   !(isLeft||isRight);
            }
        }
        return false;
    }

}
