/*
 * Single-method test for whether an object contains a given value of type T.
 */
package com.selretix.bunny.bean;

public interface Containble<T> {
    boolean contain(T t);
}
