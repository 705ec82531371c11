/*
 * Named cue at an offset in seconds within an audio track, with a realoffset_sec value and a local
 * audioStorePath.
 */
package com.selretix.bunny.bean;

public class Cues {
    public int offset_sec;
    public String name;
    public int realoffset_sec;
    public String audioStorePath;

    @Override
    public String toString() {
        return "Cues{" +
                "offset_sec=" + offset_sec +
                ", name='" + name + '\'' +
                ", audioStorePath='" + audioStorePath + '\'' +
                '}';
    }
}
