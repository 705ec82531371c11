/*
 * Empty base class that Address, DeseasePosition and DiseaseAll extend as a shared type.
 */
package com.selretix.bunny.bean;

public class BaseAdd{

}
