/*
 * Puts a Province with sort 2 before one with sort 5, because 2-5 is negative.
 */
package com.selretix.bunny.bean;

import java.util.Comparator;

/**
 * 比较器，按 sort 排序
 */
public class ProvinceComparaBle implements Comparator<Province> {

    @Override
    public int compare(Province o1, Province o2) {
        return o1.sort - o2.sort;
    }
}
