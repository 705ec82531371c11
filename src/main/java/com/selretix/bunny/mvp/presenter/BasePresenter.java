/*
 * Base presenter that receives every network callback and handles the shared cases: error toasts,
 * view notices for network, server, timeout and multi-client errors, and token renewal. When a
 * request fails with ERROR_FORIBIDDEN, the failed Action is saved in lastAction and a new token is
 * requested with this presenter as listener. On LOGIN_GETNEWTOKEN success the token is saved and
 * handleAction replays the saved action. Subclasses call super first in onSuccess and onError,
 * then switch on their own actions. Requests go out under presenterTag, the subclass's simple
 * name, which cancel uses.
 */
package com.selretix.bunny.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.mvp.view.BaseView;

/**
 * @描述: mvp Presenter的基类
 */
public abstract class BasePresenter implements ApiRequestListener {

    public BaseView _iView;

    protected boolean _bRequesting = false;

    protected String presenterTag;//Prsenter 唯一标示

    public Context mContext;

    public Action lastAction;//记录的上一条请求动作，发起重新获取token时记录的，用来恢复动作

    public BasePresenter(){
        presenterTag = getClass().getSimpleName();
    }





    @Override
    public void onSuccess(Action action, Object data) {
        _bRequesting = false;
        switch (action){
            case LOGIN_GETNEWTOKEN:
                // The new token is stored before the replay, so the replayed request can send it.
                Session.getInstance(mContext).saveToken((String) data);
                _iView.onsaveNewToken((String) data);
                handleAction(lastAction);
                break;
        }
    }

    @Override
    public void onError(Action action, Object data) {
        _bRequesting = false;
        // Any error whose payload is a ResponseErrorMessage shows its message as a toast, whatever
        // the action, before the per-action handling.
        if (data instanceof ResponseErrorMessage){
            showErrorMessage((ResponseErrorMessage) data);
        }
        switch (action){
            case LOGIN_GETNEWTOKEN:
                _iView.ondetialErrorToken(data);
                break;
            case ERROR_FORIBIDDEN:// token 过期重新获取新token

                // For this case the payload is the Action of the request that was refused, not an
                // error message.
                lastAction=(Action) data;
                if (lastAction!=Action.LOGIN_GETNEWTOKEN) {//防止本身是获取token的请求时，请求token过期，引起死循环
                    AppApi.getNewTokenFromSession(mContext, this, presenterTag);
                }else {
                    _iView.ondetialErrorForbidden();
                }

                break;
            case ERROR_MORECLIENT:// 多客户端
                _iView.ondetialErrorMoreClient((Action)data);
                break;
            case ERROR_NET://网络错误
                _iView.showIntenetError((Action)data);
                break;
            case ERROR_SERVER: //服务器错误
                _iView.showServerError((Action)data);
                break;
            case ERROR_TIMEOUT:// 请求超时
                _iView.showTimeOutError((Action)data);
                break;


        }

    }

    /**
     * 显示错误信息
     * @param errBean
     */
    private void showErrorMessage(ResponseErrorMessage errBean) {
        if (errBean!=null&& !TextUtils.isEmpty(errBean.getMsg())){
            ShowMessage.showToast(mContext, errBean.getMsg());
        }


    }


    /**
     * 处理需要重新获取新的token后需要继续执行的action请求
     */
    protected abstract void handleAction(Action action);
    /**
     * 取消网络请求，释放资源
     */
    public void cancel(){
        AccessNetUtils.getInstance(mContext).cancelRequestsByTag(presenterTag);
    }

}
