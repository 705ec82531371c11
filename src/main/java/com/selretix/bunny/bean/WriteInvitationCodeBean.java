package com.selretix.bunny.bean;

/**
 * The result of entering an invitation code: flag 1 when the code was accepted.
 */
public class WriteInvitationCodeBean {
    /**
     * Any value other than 1 is a refused code; an absent key reads as 0.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }
}
