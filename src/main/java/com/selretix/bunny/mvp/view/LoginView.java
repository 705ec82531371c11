/*
 * Adds one success and one failure callback to the shared error callbacks.
 */
package com.selretix.bunny.mvp.view;

public interface LoginView extends BaseView{

    void onLoginoutSuccess();
    void onLoginoutError();


}
