/*
 * Image view for RecyclerView rows, built on LyImageView. All three constructors pass straight
 * through, and onDetachedFromWindow adds nothing beyond the parent's behavior.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 类说明 RecyclewView Item 类型为 ImageView
 */
public class LyRecycleImageView extends LyImageView {


    public LyRecycleImageView(Context context) {
        super(context);

    }


    public LyRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyRecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
