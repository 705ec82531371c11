/*
 * Holds an ak and sk string pair; both are public and unset by default.
 */
package com.selretix.bunny.bean;

public class QiNiuKey {
    public String ak;

    public String sk;
}
