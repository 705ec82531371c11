package com.selretix.bunny.core;

/**
 * Result of an AppApi request: the parsed response, or the failure.
 */
public interface ApiRequestListener {

    void onSuccess(AppApi.Action action, Object result);

    /**
     * For transport failures, action is an ERROR_* value and result is the requested action.
     */
    void onError(AppApi.Action action, Object result);
}
