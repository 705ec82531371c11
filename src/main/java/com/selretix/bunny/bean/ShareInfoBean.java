/*
 * Holds a title, content text and image URL for sharing, all public.
 */
package com.selretix.bunny.bean;

public class ShareInfoBean {

    public String title;
    public String content;
    public String imgUrl;
}
