package com.selretix.bunny.bean;

/**
 * The login result: the token, and sign 1 when the account was just registered.
 */
public class UserInviteBean {
    /**
     * Null when the response has no token.
     */
    private String token;
    private int sign;

    public String getToken() {
        return token;
    }

    public int getSign() {
        return sign;
    }
}
