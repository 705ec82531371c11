/*
 * Immutable pair of a message and an id, both set once in the constructor.
 */
package com.selretix.bunny.bean;

public class PopTextFreashEvent {

    private String mId;
    private String mMsg;

    /**
     * The message comes first and the id second.
     */
    public PopTextFreashEvent(String mMsg, String id) {
        this.mMsg = mMsg;
        mId = id;
    }

    public String getmId() {
        return mId;
    }

    public String getmMsg() {
        return mMsg;
    }
}
