package com.selretix.bunny.bean;

/**
 * Patch descriptor parsed from the server; all fields are kept as strings.
 */
public class HotFixBean {
  public String patchVersion; //string 补丁版本
  public String url; //string 补丁下载链接
  public String hashCode; //string 补丁hash值
  public String patchKey; //string 补丁标识
}
