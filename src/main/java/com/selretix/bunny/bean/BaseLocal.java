/*
 * Empty class with no fields or methods; it only supplies a type.
 */
package com.selretix.bunny.bean;

public class BaseLocal{
}
