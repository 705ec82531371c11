/*
 * Updates the user's basic profile through UserModel and reports the result per field. updateUser
 * records which field is changing in updateType, serializes the UserBean with Gson and hands the
 * JSON to the model. The success and error callbacks pass updateType back to the view. A token
 * refresh replays the model's stored request.
 */
package com.selretix.bunny.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.mvp.model.UserModel;
import com.selretix.bunny.mvp.view.UpdateUserView;

/**
 * 添加个人信息 编辑个人基本信息
 */
public class UserPresenter extends BasePresenter  {


    private UpdateUserView updateUserView;

    private UserModel model;
    /**
     * Kept until the next updateUser call, so callbacks from a replayed request report the same
     * type.
     */
    public TypeEnum  updateType;

    Gson gson=new GsonBuilder().create();



    /**
     * This constructor sets no view, so a success or error callback on USER_UPDATE would call a
     * null updateUserView.
     */
    public UserPresenter(Context context) {
        this.mContext = context;
        model = new UserModel();
    }

    public UserPresenter(Context context, UpdateUserView view) {
        this.mContext = context;
        this._iView = view;
        this.updateUserView = view;
        model = new UserModel();

    }


    /**
     *构建json
     * @param userBean
     * @return
     */
    public String toJson(UserBean userBean) {
        return gson.toJson(userBean);
    }



    /**
     * 更新用户信息
     * @param userBean
     */
    public void updateUser(UserBean userBean,TypeEnum type){
        if (userBean==null){
            // A null bean only shows a toast; no request is sent and updateType is left unchanged.
            ShowMessage.showToast(mContext, "修改信息不能为空");
            return;
        }
        updateType=type;//更新的类型
        if (updateType!=TypeEnum.photo){//非头像更新时不提交头像地址
            // Gson skips null fields by default, so the avatar URL is left out of the JSON for
            // every type except photo.
            userBean.avatarUrl=null;
        }
        model.updateUser(mContext,gson.toJson(userBean),this);

    }



    @Override
    protected void handleAction(Action action) {
        switch (action){
            case USER_UPDATE:
                model.request(mContext,this);
                break;
        }
    }

    @Override
    public void onSuccess(Action action, Object data) {
        super.onSuccess(action, data);
        switch (action){
            case USER_UPDATE:
                updateUserView.onSuccessUpdateUser(updateType,(UserBean) data);
                break;
        }
    }

    @Override
    public void onError(Action action, Object data) {
        super.onError(action, data);
        switch (action){
            case USER_UPDATE:
                updateUserView.onErrorUpdateUser(updateType);
                break;
        }

    }

    /**
     * 取消网络请求 释放资源
     */
    @Override
    public void cancel(){
        super.cancel();
        // UserModel sends under its own tag, so its requests need their own cancel.
        model.cancel(mContext);

    }


    /**
     * Passed through to the view so it can tell which field the finished update was for.
     */
    public enum  TypeEnum{//标示请求哪一个

        nickname,//昵称
        sex,//性别
        ad,
        age,
        photo,//头像
        hospital,//医院
        disease,//疾病
        time,
        treatmentPlan;//康复计划




    }





}
