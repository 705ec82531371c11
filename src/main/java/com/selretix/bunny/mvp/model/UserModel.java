/*
 * Posts a user profile update as a JSON string under the "data" key and keeps the parameters so
 * request can post them again.
 */
package com.selretix.bunny.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;

import java.util.HashMap;

public class UserModel extends BaseModel {

    /**
     * 更新用户资料
     * @param context
     * @param json  提交的json字符串
     * @param listener
     */
    public void updateUser(Context context,String json,ApiRequestListener listener){
        HashMap<String, String> params = new HashMap<>();
        params.put("data",json);
        // An empty or null json sends nothing and leaves requestParams unchanged, so no listener
        // callback follows.
        if (TextUtils.isEmpty(json)) {
            return ;
        }
        this.requestParams = params;
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.USER_UPDATE,(HashMap) null,params,listener,requestTag);
    }


    @Override
    public void request(Context context, ApiRequestListener listener) {
        // Posts again whatever updateUser last stored; before any updateUser call with non-empty
        // json, requestParams is still null.
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.USER_UPDATE,(HashMap) null,requestParams,listener,requestTag);

    }




}
