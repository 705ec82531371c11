/*
 * Adds the gap by giving a top offset to every item outside the first row. The span count comes
 * from a GridLayoutManager, or is 1 for other managers.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 7dp gap above every row of a grid but the first.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridItemDecoration(Context context) {
        // 7dp converted to whole pixels: 21px at density 3.
        space = Math.round(7 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // Positions below spanCount form the first row (0..2 with 3 spans) and get no top gap.
        outRect.set(0, position >= spanCount ? space : 0, 0, 0);
    }
}
