/*
 * Supplies the square grid's item count, items, image URLs and click handling.
 */
package com.selretix.bunny.view;

import android.view.View;

public interface SquareViewAdapter<T> {

    int getCount();

    T getItem(int position);

    String getImageUrl(int position);

    void onItemClick(View v, int position, T item);
}
