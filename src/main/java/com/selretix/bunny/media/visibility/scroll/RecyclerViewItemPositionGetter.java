/*
 * Lets the visibility calculator read a RecyclerView's children and the adapter position of the
 * first visible one, taking the count from the view and the rest from its LinearLayoutManager.
 */
package com.selretix.bunny.media.visibility.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    @Override
    public int getChildCount() {
        return mRecyclerView.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mLayoutManager.getChildAt(index);
    }

    @Override
    public int getFirstVisiblePosition() {
        // Returns RecyclerView.NO_POSITION, which is -1, when no item is laid out.
        return mLayoutManager.findFirstVisibleItemPosition();
    }
}
