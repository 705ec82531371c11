/*
 * Sends the training-summary request for the home chart text and keeps its parameters, so request
 * can resend the identical call later, such as after a token refresh.
 */
package com.selretix.bunny.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;

import java.util.HashMap;

/**
 * 首页角度折线图，折线图上方文本
 */
public class TrainSummaryModel extends BaseModel {



    /**
     * 获取折线图上方文本资料
     * @param context
     * @param diseaseId
     * @param trainingType 训练类型
     * @param diseases
     * @param listener
     */

    public void requestSummary(Context context, String diseaseId, String trainingType, String diseases, ApiRequestListener listener) {
        // Built fresh on each call and saved into requestParams before sending, so a replay reuses
        // exactly these values.
        HashMap<String, String> params = new HashMap<>();
        params.put("diseaseId", diseaseId);
        // diseases is left out of the map when it is null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(diseases))
            params.put("diseases", diseases);
        params.put("trainingType", trainingType);
        this.requestParams = params;
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.TRAING_SUMMARY, null, params, listener, requestTag);
    }


    @Override
    public void request(Context context, ApiRequestListener listener) {
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.TRAING_SUMMARY, null, requestParams, listener, requestTag);
    }


    @Override
    public void cancel(Context context) {
        super.cancel(context);
    }
}
