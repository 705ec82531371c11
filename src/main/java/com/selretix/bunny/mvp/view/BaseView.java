/*
 * Callbacks a view exposes so callers can report network, server and timeout failures, token
 * problems and a refused request, and can hand over a new token.
 */
package com.selretix.bunny.mvp.view;

import com.selretix.bunny.core.AppApi;

public interface BaseView {
    void showIntenetError(AppApi.Action action);
    void showServerError(AppApi.Action errorOpt);
    void showTimeOutError(AppApi.Action action);
    void ondetialErrorMoreClient(AppApi.Action action);
    void ondetialErrorToken(Object errorObj);
    void onsaveNewToken(String token);
    void ondetialErrorForbidden();

}
