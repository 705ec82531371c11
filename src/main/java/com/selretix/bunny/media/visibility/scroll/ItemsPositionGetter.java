package com.selretix.bunny.media.visibility.scroll;

import android.view.View;

/**
 * The visible children of a list and the list position of the first of them.
 */
public interface ItemsPositionGetter {

    int getChildCount();

    /**
     * index counts from the first visible child, which sits at getFirstVisiblePosition().
     */
    View getChildAt(int index);

    int getFirstVisiblePosition();
}
