/*
 * Holds two key strings, logaks and logak, and prints both in toString.
 */
package com.selretix.bunny.bean;

public class LogKey {
    public String logaks;
    public String logak;

    @Override
    public String toString() {
        return "LogKey{" + "logaks='" + logaks + '\'' + ", logak='" + logak + '\'' + '}';
    }
}
