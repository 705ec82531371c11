/*
 * Holds a date string with two int counters, marks and lastAnchor.
 */
package com.selretix.bunny.bean;

public class VideoAnchor {

    public String nowDate;
    public int marks;
    public int lastAnchor;

}
