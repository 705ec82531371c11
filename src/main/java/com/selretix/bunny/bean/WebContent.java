/*
 * Holds four strings: html, injection, function and jumpToUrl.
 */
package com.selretix.bunny.bean;

public class WebContent {
    public String html;
    public String injection;
    public String function;
    public String jumpToUrl;
}
