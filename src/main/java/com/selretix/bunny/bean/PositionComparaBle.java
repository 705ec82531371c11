/*
 * Orders DeseasePosition objects by ascending sortDesease, using plain int subtraction.
 */
package com.selretix.bunny.bean;

import java.util.Comparator;

public class PositionComparaBle implements Comparator<DeseasePosition> {

    @Override
    public int compare(DeseasePosition o1, DeseasePosition o2) {
        return o1.sortDesease - o2.sortDesease;
    }
}
