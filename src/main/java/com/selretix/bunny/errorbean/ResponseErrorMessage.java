package com.selretix.bunny.errorbean;

/**
 * A response whose code is not 0: the code, the server's msg and the data text as ret.
 */
public class ResponseErrorMessage {

    /**
     * Kept as text, so compare codes with equals.
     */
    private String code;

    private String msg;

    private String ret;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
