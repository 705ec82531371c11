/*
 * Pairs one hospital with one disease value in a plain holder with public fields.
 */
package com.selretix.bunny.bean;

public class HospitalAndDesiease {
  public Hospital hospital;
  public Desease disease;
}
