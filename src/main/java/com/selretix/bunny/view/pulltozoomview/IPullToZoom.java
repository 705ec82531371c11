/*
 * Declares what a pull-to-zoom container must expose for a root view of type T: its header, root
 * and zoom views and its enabled, zooming, hidden-header and parallax states. It also declares a
 * hook that applies values read from styled attributes.
 */
package com.selretix.bunny.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    /**
     * 获取头部View
     */
    public View getHeaderView();

    /**
     * 获取的根View
     */
    public T getPullRootView();

    /**
     * 获取放大的View
     */
    public View getZoomView();

    /**
     * 判断是否可以下拉放大
     */
    public boolean isPullToZoomEnabled();

    /**
     * 是否已经放大
     */
    public boolean isZooming();

    /**
     * 是否隐藏头部
     */
    public boolean isHideHeader();

    /**
     * 是否开启视差滚动
     */
    public boolean isParallax();


    /**
     * 处理自定义属性
     *
     * @param localTypedArray
     */
    public void handleStyledAttributes(TypedArray localTypedArray);
}
