/*
 * Province entry of an address list, holding its id, its name and the list of cities beneath it.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class Address extends com.selretix.bunny.bean.BaseAdd {
    public int province_id;
    public String province_name;
    public List<com.selretix.bunny.bean.Province> citys;
}
