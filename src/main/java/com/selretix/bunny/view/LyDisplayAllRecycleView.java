package com.selretix.bunny.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that shows all its items at once and does not scroll by itself, for a grid
 * inside a scrolling page.
 */
public class LyDisplayAllRecycleView extends RecyclerView {

    public LyDisplayAllRecycleView(Context context) {
        this(context, null);
    }

    public LyDisplayAllRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyDisplayAllRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Leaves scrolling to the enclosing page.
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST height this large lets the list measure to the full height of its items,
        // leaving nothing to scroll. It is shifted by 2 because the top two bits of a measure spec
        // hold the mode.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
