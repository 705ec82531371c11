/*
 * Device registration payload with location, region, platform, disease ids, surgery date,
 * treatment plan and hospital. Its boxed number fields can hold null.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class Device {
    public String deviceId;
    public Double longitude;
    public Double latitude;
    public String address;
    public Integer cityId;
    public Integer provinceId;
    public String platform;
    public List<Integer> diseaseIdList;
    public String surgeryDate;
    public String treatmentPlan;
    public Integer hospitalId;
}
