/*
 * Callback contract that passes a scrolling view and its vertical offset.
 */
package com.selretix.bunny.fragment;

import android.view.View;

public interface ScrollTabHolder {
    void setScrollView(View scrollView);
    void onScroll(int scrollY);
}
