/*
 * Base for network models that send requests under a tag and keep their parameters for resending.
 * The tag is the subclass's simple name, so cancel drops every pending request from any instance
 * of that subclass.
 */
package com.selretix.bunny.mvp.model;

import android.content.Context;

import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;

import java.util.HashMap;

/**
 * Mvp Model 基类 网络请求类与实体类之间的桥梁
 */
public abstract class BaseModel {

    /**
     *  执行网络请求
     */
    abstract void request(Context context,ApiRequestListener listener);

    /**
     * 请求tag
     */
    public String requestTag;

    /**
     * 请求参数
     */
    public HashMap<String, String> requestParams;


    public BaseModel(){
        requestTag=getClass().getSimpleName();
    }
    /**
     * 取消网络请求 释放内存
     */
    public void cancel(Context context){
        AccessNetUtils.getInstance(context).cancelRequestsByTag(requestTag);
    }






    public HashMap<String, String> pendingParams = null;



}
