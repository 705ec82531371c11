/*
 * Holds three aggregate values, training_num, duration and days, with no behavior.
 */
package com.selretix.bunny.bean;

public class TrianSummary {
    public long training_num;
    public long duration;
    public int days;

}
