/*
 * Body position with the list of disease pairings under it.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class DiseaseAll extends BaseAdd {
    public int position_id;
    public String position_name;
    public List<DeseasePosition> diseases;
}
