/*
 * Describes a patch record together with app and device details. id and platform start as fixed
 * strings, and every other field stays null until it is set.
 */
package com.selretix.bunny.bean;

/**
 * 补丁JSON
 */
public class PatchSeizable {
    public String id = "hotfix";
    public String platform = "android";
    public String appVersion;
    public String channelVersion;
    public String mf;
    public String mo;
    public String osVersion;
    public String screenSize;
    public String time;
    public String name;
    public String storePath;

    @Override
    public String toString() {
        // storePath is left out of this text, so two objects that differ only in storePath print
        // the same.
        return "PatchSeizable{" +
                "id='" + id + '\'' +
                ", platform='" + platform + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", mf='" + mf + '\'' +
                ", mo='" + mo + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", screenSize='" + screenSize + '\'' +
                ", time='" + time + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
