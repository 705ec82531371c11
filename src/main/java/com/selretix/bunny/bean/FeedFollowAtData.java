/*
 * Wraps a list of FeedFlollowAtDataBean; setAtData returns this so calls can be chained.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class FeedFollowAtData {
    private List<FeedFlollowAtDataBean> atData;

    public List<FeedFlollowAtDataBean> getAtData() {
        return atData;
    }

    public FeedFollowAtData setAtData(List<FeedFlollowAtDataBean> atData) {
        this.atData = atData;
        return this;
    }
}
