package com.selretix.bunny.bean;

/**
 * A rehab topic of the home screen list, opened by its shareUrl.
 */
public class RehabTopicBean {
    public String title;
    public String instruction;
    public String coverUrl;
    /**
     * All fields are public and may be null when the keys are absent.
     */
    public String shareUrl;
}
