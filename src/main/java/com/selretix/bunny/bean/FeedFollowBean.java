package com.selretix.bunny.bean;

import java.util.List;

/**
 * Feeds of the followed users; the same shape as FeedRecommendBean, but atData holds feeds. Only
 * DataBean is parsed (from the data of the response).
 */
public class FeedFollowBean {

    public static class DataBean {
        /**
         * The capitalised name matches the key ReturnType in the JSON, which Gson maps by field
         * name.
         */
        private int ReturnType;
        private List<FeedFlollowAtDataBean> atData;

        public int getReturnType() {
            return ReturnType;
        }

        public void setReturnType(int ReturnType) {
            this.ReturnType = ReturnType;
        }

        /**
         * No setter: the list is filled when parsed and is null when the key is absent.
         */
        public List<FeedFlollowAtDataBean> getAtData() {
            return atData;
        }
    }
}
