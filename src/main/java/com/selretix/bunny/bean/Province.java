/*
 * Holds a province and city pair with a sort key. Two instances are equal when both province_id
 * and city_id match, whatever their names or sort values.
 */
package com.selretix.bunny.bean;

public class Province extends BaseAdd {
    public int province_id;
    public String province_name;
    public int city_id;
    public String city_name;
    public int sort;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Province province = (Province) o;

        if (province_id != province.province_id) return false;
        return city_id == province.city_id;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two ids as equals; for example, province 1 and city 2 give 31*1+2
        // = 33.
        int result = province_id;
        result = 31 * result + city_id;
        return result;
    }
}
