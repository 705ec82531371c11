/*
 * Process-wide mutable flags that the scroll view and pager read and write while handling touches.
 */
package com.selretix.bunny.view.pulltozoomview;

public class Constant {

    /**
     * 表示向下滑动整个ScrollView可否下拉刷新
     */
    public static boolean isRecycleTop = true;


    /**
     * 滑动是否到了tab的位置
     */
    public static boolean isSticky = false;


    public static boolean RET = false;
}
