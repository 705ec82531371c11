/*
 * Presenter for logout: sends the logout request and reports success or failure to the login view
 * after the shared BasePresenter handling.
 */
package com.selretix.bunny.mvp.presenter;

import android.content.Context;

import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.mvp.view.BaseView;
import com.selretix.bunny.mvp.view.LoginView;

/**
 * @描述:  统一请求，登录
 */
public class LoginPresenter extends BasePresenter {
    private LoginView loginView;

    public LoginPresenter(Context context, BaseView iView) {

        this.loginView = (LoginView) iView;
        this._iView = iView;

        this.mContext = context;

    }
    public void   logout(){
        AppApi.logout(mContext, this, presenterTag);
    }

    @Override
    protected void handleAction(Action action) {
        // No action is replayed here, so after a token refresh a refused logout is not sent again.
        switch (action) {

        }
    }

    @Override
    public void onError(Action action, Object data) {
        super.onError(action, data);

        switch (action) {
            case LOGIN_LOGOUT:
                // Runs for any LOGIN_LOGOUT failure, after a possible error toast from the base
                // class.
                loginView.onLoginoutError();
                break;

        }
    }

    @Override
    public void onSuccess(Action action, Object data) {
        super.onSuccess(action, data);
        switch (action) {
            case LOGIN_LOGOUT:
                loginView.onLoginoutSuccess();
                break;

        }

    }

    /**
     * 取消网络请求 释放资源
     */
    @Override
    public void cancel(){
        super.cancel();

    }

}
