/*
 * Rounded image view that can darken its drawable while pressed. With state mode on, a down event
 * sets pressColorFilter on the drawable as a SRC_ATOP color filter, and an up or cancel clears it.
 * The event then always goes to the parent's onTouchEvent. Both settings come from the LyImageView
 * styleable attributes or from their setters.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LyImageView extends RoundedImageView {
    public LyImageView(Context context) {
        super(context);
        init(context, null);
    }

    public LyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private boolean isState = false;

    /**
     * With no attributes, as in the code-only constructor, the field defaults stay. Index 1 of the
     * styleable is read as the boolean and index 0 as the color, each falling back to the current
     * field value.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LyImageView);
        isState = a.getBoolean(1, isState);
        pressColorFilter = a.getColor(0,
                pressColorFilter);
        a.recycle();
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    MotionEvent mLastMoveEvent ;

    public int getPressColorFilter() {
        return pressColorFilter;
    }

    public void setPressColorFilter(int pressColorFilter) {
        this.pressColorFilter = pressColorFilter;
    }

    /**
     * Translucent black, alpha 0x77, unless an attribute or the setter overrides it.
     */
    private int pressColorFilter = 0x77000000;

    public boolean isState() {
        return isState;
    }

    public void setState(boolean state) {
        isState = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isState){

            // CANCEL has no break, so it falls into the UP branch and also clears the filter.
            // clearColorFilter removes any filter on the drawable, not only this one. Other
            // actions leave the filter as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getDrawable() != null) {
                        getDrawable().setColorFilter(
                                pressColorFilter,
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    LogUtils.e("MotionEvent.ACTION_DOWN -----------");
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.e("MotionEvent.ACTION_CANCEL -----------");
                case MotionEvent.ACTION_UP:
                    LogUtils.e("MotionEvent.ACTION_UP -----------");
                    if(getDrawable() != null){
                        getDrawable().clearColorFilter();
                    }

                    invalidate();
                    break;
            }

        }
        return super.onTouchEvent(event);
    }
}
