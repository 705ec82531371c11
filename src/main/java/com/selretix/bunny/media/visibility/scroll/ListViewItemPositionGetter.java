/*
 * Lets the visibility calculator read a ListView's children and the adapter position of the first,
 * by passing each call straight to the list.
 */
package com.selretix.bunny.media.visibility.scroll;

import android.view.View;
import android.widget.ListView;

public class ListViewItemPositionGetter implements ItemsPositionGetter {

    private final ListView mListView;

    public ListViewItemPositionGetter(ListView listView) {
        mListView = listView;
    }

    @Override
    public int getChildCount() {
        return mListView.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mListView.getChildAt(index);
    }

    @Override
    public int getFirstVisiblePosition() {
        // Header rows are counted in this position.
        return mListView.getFirstVisiblePosition();
    }
}
