/*
 * Holds one timed tip entry with offset, duration and mask ints; toString prints all four fields.
 */
package com.selretix.bunny.bean;

public class Subtext {

    /**
     * offset_sec : 0
     * tip : 加载中...
     * duration : 2
     * mask : 1
     */
    public int offset_sec;

    public String tip;

    public int duration;

    public int mask;

    @Override
    public String toString() {
        return "Subtext{" + "offset_sec=" + offset_sec + ", tip='" + tip + '\'' + ", duration=" + duration + ", mask=" + mask + '}';
    }
}
