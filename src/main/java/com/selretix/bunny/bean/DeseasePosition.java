/*
 * Pairs a body position with a disease, plus a sort key, and is identified by the two ids
 * together.
 */
package com.selretix.bunny.bean;

public class DeseasePosition extends BaseAdd {
    public int sortDesease;
    public int position_id;
    public String position_name;
    public int desease_id;
    public String desease_name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeseasePosition that = (DeseasePosition) o;

        if (position_id != that.position_id) return false;
        return desease_id == that.desease_id;

    }

    @Override
    public int hashCode() {
        // Combines the two ids as 31*position_id + desease_id; for example, position 2 and disease
        // 7 give 69. sortDesease and the names play no part.
        int result = position_id;
        result = 31 * result + desease_id;
        return result;
    }
}
