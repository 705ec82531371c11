/*
 * Reads the theme's list divider once and uses it both to reserve space and to paint.
 * getItemOffsets leaves room to the right of cells outside the last column and below cells outside
 * the last row. It takes the span count from the grid, or 1 for other managers. onDraw paints a
 * strip below and a strip to the right of every visible child.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the system list divider right of and below each cell of a grid, except after the last
 * column and below the last row.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public GridDividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private int size() {
        // The thickness is the drawable's intrinsic height, with a floor of 1px so a drawable with
        // no intrinsic size still takes space. With no divider there are no offsets.
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Each item counts as one span. With 3 spans, position 5 gives 6 % 3 == 0, so it is in the
        // last column.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // The last row starts at count minus the items in the final row. Count 7 with 3 spans
        // leaves 1, so only position 6 is in the last row. Count 6 leaves a full row, so positions
        // 3..5 are.
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        outRect.set(0, 0, lastColumn ? 0 : size(), lastRow ? 0 : size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom strip reaches size pixels further right so it also covers the corner
            // under the vertical strip.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, bottom, right, bottom + size);
            divider.draw(c);
            divider.setBounds(child.getRight() + params.rightMargin, top, child.getRight() + params.rightMargin + size, bottom);
            divider.draw(c);
        }
    }
}
