package com.selretix.bunny.bean;

import java.util.List;

/**
 * Fields are package-private with no accessors, so only same-package code can read them.
 */
public class Tips {

    /**
     * id : demo
     */

    String id;

    /**
     * offset_sec : 0
     * tip : 加载中...
     * duration : 2
     * mask : 1
     */

    List<Subtext> subtexts;
}
