/*
 * Carries a message and a joint id, both strings, set only by the constructor and read through
 * getters.
 */
package com.selretix.bunny.bean;

public class FeedFreashEvent {
    private String mJointId;
    private String mMsg;

    public FeedFreashEvent(String msg, String jointId) {
        mMsg = msg;
        mJointId = jointId;
    }

    public String getmMsg() {
        return mMsg;
    }

    public String getmJointId() {
        return mJointId;
    }
}
