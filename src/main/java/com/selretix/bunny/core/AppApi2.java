/*
 * Builds key/value parameter maps for a series of server actions and hands each one to the
 * AccessNetUtils instance obtained from the Context. Every method is static and follows the same
 * path: create one or two fresh HashMaps, fill in keys, sometimes skip an empty value or
 * substitute a default, then call one of sendRequest, sendDeleteRequest, sendPostWithParams,
 * sendRequestWithCache, sendGetRequest or sendPostRequestHttp with an AppApi.Action constant, the
 * listener and the tag. No method returns a value; results reach the caller only through the
 * ApiRequestListener. When two maps are passed, their order matters: the first map argument and
 * the second carry different keys for the same action.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selretix.api.utils.LogUtils;

import java.util.HashMap;

/**
 * Has no fields. Each call builds its own maps, so calls share nothing through this class except
 * the AccessNetUtils and Session instances reached through the Context.
 */
public class AppApi2 {


    /**
     * deviceId goes in the first map and treatmentPlan in the second. TextUtils.isEmpty is true
     * for both null and "", so type null or "" sends treatmentPlan=3, while type "1" sends
     * treatmentPlan=1.
     */
    public static void getAngleData(Context context, String deviceId, String type, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        HashMap<String, String> data = new HashMap<>();
        if (TextUtils.isEmpty(type)) {
            data.put("treatmentPlan", "3");
        }else {
            data.put("treatmentPlan", type);
        }
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GETANGLEDATA , params , data , listener ,tag);
    }
    /**
     * Sends the same deviceId-keyed map shape as getAngleData, but through sendDeleteRequest and
     * with no second map.
     */
    public static void deleteAngleData(Context context, String deviceId, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        AccessNetUtils.getInstance(context).sendDeleteRequest(AppApi.Action.DELETEANGLEDATA , params , listener ,tag);
    }
    /**
     * Variant of getAngleData with a null first map, so the request has no deviceId and carries
     * only treatmentPlan, which defaults to "3" in the same way.
     */
    public static void getAngleDataLogin(Context context, String type, ApiRequestListener listener, String tag) {
        HashMap<String, String> data = new HashMap<>();
        if (TextUtils.isEmpty(type)) {
            data.put("treatmentPlan", "3");
        }else {
            data.put("treatmentPlan", type);
        }
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GETANGLEDATA_LOGIN , null , data , listener ,tag);
    }

    /**
     * Passes null for the parameter map, so the delete request carries nothing beyond the action
     * itself.
     */
    public static void deleteAngleDataLogin(Context context, ApiRequestListener listener, String tag) {
        AccessNetUtils.getInstance(context).sendDeleteRequest(AppApi.Action.DELETEANGLEDATA_LOGIN , null , listener ,tag);
    }
    /**
     * 提交角度数据
     */
    public static void recordAngleData(Context context,String data, ApiRequestListener listener, String tag) {
        // The data argument is put unchanged under the single key "data". This method does not
        // build or inspect the string, so the caller must supply the final payload.
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("data", data);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.RECORDANGLEDATA , null, pars , listener ,tag);

    }
    /**
     * offset and limit go in the second map with a null first map. HashMap accepts null values, so
     * a null offset or limit is stored as null rather than being left out.
     */
    public static void listAngleFeed(Context context,String offset, String limit, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.LISTANGLEFEED , null , params , listener ,tag);
    }

    /**
     * The five values always go in a single map. lab is turned into text by string concatenation,
     * so 5 becomes "5" and -1 becomes "-1". The string arguments are stored as given, null
     * included.
     */
    public static void getInfoList(Context context,String start, String limit,String di,String dis,int lab, ApiRequestListener listener, String tag) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("start", start);
        data.put("limit", limit);
        data.put("di", di);
        data.put("dis", dis);
        data.put("lab", "" + lab);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.INFO , null , data , listener ,tag);
    }

    /**
     * Unlike most methods here, id goes in the first map and the second map is null.
     */
    public static void hotTalk(Context context,String id, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id" , id);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.HOTTALK , params , null , listener ,tag);
    }

    /**
     * keyword is stored as given, so null stays null. searchInfo instead replaces an empty keyword
     * with "".
     */
    public static void searchHotTalk(Context context, String keyword, ApiRequestListener listener, String tag){
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("keyword", keyword);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.SEARCH_HOTTALK , null , data , listener ,tag);
    }

    /**
     * ts is added only when timeStamp >= 0. For example, -1 leaves ts out entirely, while 0 sends
     * ts=0. sp is always sent as the text form of tableType.
     */
    public static void getBanner(Context context,ApiRequestListener listener, String tag , long timeStamp , int tableType){
        HashMap<String, String> data = new HashMap<String, String>();
        if (timeStamp >= 0) {
            data.put("ts", "" + timeStamp);
        }
        data.put("sp", "" + tableType);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.BANNER , null , data , listener ,tag);
    }

    /**
     * Uses the same BANNER action as getBanner but never sends ts. cd is added only when
     * non-empty, so with cd null the map holds only sp.
     */
    public static void getBannerByCode(Context context,ApiRequestListener listener, String tag ,  int tableType , String cd){
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("sp", "" + tableType);
        if (!TextUtils.isEmpty(cd)) {
            data.put("cd", cd);
        }
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.BANNER , null , data , listener ,tag);
    }
    /**
     * The only method here that goes through sendRequestWithCache, and refresh is passed straight
     * to it. Argument names differ from the keys they fill: week goes to afterDays, df to angle,
     * and jointIds to diseases. diseases is added only when non-empty.
     */
    public static void getMyTraining(Context context,String diseaseId, String week, String df, String deviceId, String jointIds,ApiRequestListener listener, boolean refresh, String tag) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("diseaseId", diseaseId);
        pars.put("afterDays", week);
        pars.put("angle", df);
        pars.put("deviceId", deviceId);
        if (!TextUtils.isEmpty(jointIds)) {
            pars.put("diseases", jointIds);
        }
        AccessNetUtils.getInstance(context).sendRequestWithCache(AppApi.Action.TRAINGMY , null , pars , listener , refresh , tag);
    }
    /**
     * trainingId is placed in the first map and the data string in the second, and both are posted
     * through sendPostWithParams.
     */
    public static void trainingCard(Context context, String data, String trainingId , ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("trainingId", trainingId);
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("data", data);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.TRAINGCARD , params , pars , listener ,tag);
    }
    /**
     * Same two-map shape as trainingCard, except the posted map also carries deviceId next to
     * data.
     */
    public static void trainingTrace(Context context, String data , String trainingId, String deviceId, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("trainingId", trainingId);
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("data", data);
        pars.put("deviceId", deviceId);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.TRAING_TRACE , params , pars , listener ,tag);
    }
    /**
     * key is stored under "k" as given, so null stays null. searchResultByType uses the same
     * SEARCH_RESULT action but always sends "k" as a non-null string.
     */
    public static void searchResult(Context context, String key, String offset, String limit, ApiRequestListener listener, String tag) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("k", key);
        pars.put("offset", offset);
        pars.put("limit", limit);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SEARCH_RESULT , null, pars , listener ,tag);
    }
    /**
     * diseases is added only when stateJointIds is non-empty, while diseaseId and trainingType are
     * always put, even when null.
     */
    public static void trainingSummary(Context context, String disease, String trainingType,String stateJointIds, ApiRequestListener listener, String tag) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("diseaseId", disease);
        if (!TextUtils.isEmpty(stateJointIds)) {
            data.put("diseases", stateJointIds);
        }
        data.put("trainingType", trainingType);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.TRAING_SUMMARY , null , data , listener ,tag);
    }

    /**
     * startTime and diseases are each added only when non-empty. diseaseId, limit and trainingType
     * are always put, so with startTime null the map holds diseaseId, limit and trainingType only.
     */
    public static void trainingHistory(Context context, String diseaseId, String trainingType,String startTime,String limit,String stateJointIds, ApiRequestListener listener, String tag) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("diseaseId", diseaseId);
        if (!TextUtils.isEmpty(startTime)){
            data.put("startTime", startTime);
        }
        data.put("limit", limit);
        if (!TextUtils.isEmpty(stateJointIds)) {
            data.put("diseases", stateJointIds);
        }
        data.put("trainingType", trainingType  );
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.TRAING_HISTORY , null , data , listener ,tag);
    }

    /**
     * A null or empty keyword becomes "", so "k" is always present with a non-null value.
     */
    public static void searchInfo(Context context, String keyword, ApiRequestListener listener, String tag) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("k", TextUtils.isEmpty(keyword) ? "" : keyword);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.SEARCH_INFO , null , data , listener ,tag);
    }

    /**
     * t is added only when type is non-empty. With type null this sends the same keys as
     * searchResult, except that "k" is never null.
     */
    public static void searchResultByType(Context context, String keyword, String type, String offset,
                                          String limit, ApiRequestListener listener, String tag) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("k", TextUtils.isEmpty(keyword) ? "" : keyword);
        if (!TextUtils.isEmpty(type)) {
            pars.put("t", type);
        }
        pars.put("offset", offset);
        pars.put("limit", limit);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SEARCH_RESULT , null, pars , listener ,tag);
    }


    /**
     * Sends the fixed type "feed_index" under "t" to its own SEARCH_RESULT_FEED action. Apart from
     * that the keys match searchResultByType.
     */
    public static void searchResultFeed(Context context, String keyword, String offset,
                                        String limit, ApiRequestListener listener, String tag) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("k", TextUtils.isEmpty(keyword) ? "" : keyword);
        pars.put("t", "feed_index");
        pars.put("offset", offset);
        pars.put("limit", limit);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SEARCH_RESULT_FEED , null, pars , listener ,tag);
    }


    /**
     * Same shape as searchResultFeed, but with t fixed to "information_index" and the
     * SEARCH_RESULT_INFO action.
     */
    public static void searchResultInfo(Context context, String keyword, String offset,
                                        String limit, ApiRequestListener listener, String tag) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("k", TextUtils.isEmpty(keyword) ? "" : keyword);
        pars.put("t", "information_index");
        pars.put("offset", offset);
        pars.put("limit", limit);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SEARCH_RESULT_INFO , null, pars , listener ,tag);
    }


    /**
     * Same shape again, with t fixed to "user_index" and the SEARCH_RESULT_USER action.
     */
    public static void searchResultUser(Context context, String keyword, String offset,
                                        String limit, ApiRequestListener listener, String tag) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("k", TextUtils.isEmpty(keyword) ? "" : keyword);
        pars.put("t", "user_index");
        pars.put("offset", offset);
        pars.put("limit", limit);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SEARCH_RESULT_USER , null, pars , listener ,tag);
    }

    /**
     * id goes in the first map. type, interval and di go in the second, which is sent through
     * sendGetRequest, the only use of that method here.
     */
    public static void clickMessage(Context context, @NonNull String id, int clickType,
                                    @Nullable String interval, ApiRequestListener listener, String tag) {
        HashMap<String, String> pars = new HashMap<>();
        pars.put("id", id);
        HashMap<String, String> params = new HashMap<>();
        // clickType values 0 to 3 map to four event names. Any other value, for example 7, falls
        // to default and leaves "type" unset, yet the request is still sent.
        switch (clickType) {
            case 0:
                params.put("type", "information_view");
                break;
            case 1:
                params.put("type", "feed_banner_close");
                break;
            case 2:
                params.put("type", "feed_banner_click");
                break;
            case 3:
                params.put("type", "feed_banner_show");
                break;
            default:
                break;
        }
        // interval is optional. When it is null or "", the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(interval)) {
            params.put("interval", interval);
        }
        // di is read from the Session instance at call time rather than taken from an argument, so
        // it reflects whatever device id Session holds when the click is reported.
        params.put("di", Session.getInstance(context).getDeviceId());
        AccessNetUtils.getInstance(context).sendGetRequest(AppApi.Action.CLICK_MESSAGE , pars,params, listener ,tag);
    }

    /**
     * All three values are posted in one map. The receiver argument is stored under "di", the same
     * key other methods here use for a device id.
     */
    public static void sendMessage(Context context, String message,
                                   String mesType, String receiver, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", message);
        params.put("type", mesType);
        params.put("di", receiver);

        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SEND_MESSAGE , null, params , listener ,tag);
    }

    /**
     * Fetches with sendRequest rather than posting. receiver goes to di, sendtime to ts and
     * limitSize to limit, all stored as given.
     */
    public static void receiveMessage(Context context, String receiver, String sendtime,
                                      String limitSize, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("di", receiver);
        params.put("ts", sendtime);
        params.put("limit", limitSize);

        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.RECEVIE_MESSAGE , null, params , listener ,tag);
    }

    /**
     * pt and data are added only when non-empty. mf, mc, di and mo are always put, even when null.
     * In the signature, listener comes before jPush, so callers must pass the push value after the
     * listener.
     */
    public static void updateDevice(Context context, String platformType, String manufacturer, String machineCode,
                                    String deviceId, String model, ApiRequestListener listener, String jPush, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(platformType)) {
            params.put("pt", platformType);
        }
        params.put("mf", manufacturer);
        params.put("mc", machineCode);
        params.put("di", deviceId);
        params.put("mo", model);
        if (!TextUtils.isEmpty(jPush)) {
            params.put("data" , jPush);
        }


        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.UPDATE_DEVICE , null, params , listener ,tag);
    }
    /**
     * Sends no parameters in either map, so the action alone identifies the request.
     */
    public static void getPlatformKey(Context context, ApiRequestListener listener, String tag) {
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.PLATFORMKEY , null, null , listener ,tag);
    }


    /**
     * The only method here that uses sendPostRequestHttp. The url argument is posted under the key
     * "url".
     */
    public static void getContent(Context context,String url, ApiRequestListener listener, String tag){
        HashMap<String, String> pars = new HashMap<>();
        pars.put("url", url);
        AccessNetUtils.getInstance(context).sendPostRequestHttp(AppApi.Action.GET_CONTENT, null, pars, listener, tag);
    }

    /**
     * mf is added only when manufacturer is non-empty. ch, sz and mo are always put. Note that the
     * version argument is sent under "sz".
     */
    public static void hotFix(Context context, String manufacturer, String model,
                             String channel, String version, String timestamp, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(manufacturer)) {
            params.put("mf", manufacturer);
        }
        params.put("ch", channel);
        params.put("sz", version);
        params.put("mo", model);
        // "-1" when no timestamp is known yet
        if (TextUtils.isEmpty(timestamp)){
            params.put("ts", "-1");
        }else {
            params.put("ts", timestamp);
        }
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.HOT_FIX , null, params , listener ,tag);
    }

    /**
     * Single id in the second map. The three lottery methods below use this same shape, each with
     * a different action.
     */
    public static void getInviteCode(Context context,String id, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GET_INVITE_CODE , null, params , listener ,tag);
    }

    /**
     * Sends no parameters, so the outcome depends only on the action and whatever AccessNetUtils
     * adds.
     */
    public static void whetherToShow(Context context,ApiRequestListener listener, String tag) {
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.WHETHER_TO_SHOW , null, null , listener ,tag);
    }

    /**
     * id in the second map, sent with the GET_LOTTERY_NUMBER action.
     */
    public static void getLotteryNumber(Context context,String id, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GET_LOTTERY_NUMBER , null, params , listener ,tag);
    }

    /**
     * Same id-only shape as getLotteryNumber, sent with the LOTTERY_DRAW action.
     */
    public static void lotteryDraw(Context context,String id, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.LOTTERY_DRAW , null, params , listener ,tag);
    }

    /**
     * Same id-only shape, sent with the WINLOTTERY_RECORD action.
     */
    public static void winLotteryRecord(Context context, String id, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.WINLOTTERY_RECORD , null, params , listener ,tag);
    }

    /**
     * Posts the code and id together in one map through sendPostWithParams.
     */
    public static void writeInvitationCode(Context context, String invitationCode, String id, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("invitationCode", invitationCode);
        params.put("id", id);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.WRITE_INVITATION_CODE , null, params , listener ,tag);
    }

    /**
     * Argument names and keys are crossed: joinIds fills jointIds and joint fills diseaseIds.
     * treatmentPlan falls back to "3" when empty, matching getAngleData.
     */
    public static void knowledge(Context context, String joinIds, String deviceId, String joint, String surgeryDate, String treatmentPlan,
                                 ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jointIds", joinIds);
        params.put("deviceId", deviceId);
        params.put("diseaseIds", joint);
        params.put("surgeryDate", surgeryDate);
        if (TextUtils.isEmpty(treatmentPlan)) {
            params.put("treatmentPlan","3");
        }else {
            params.put("treatmentPlan", treatmentPlan);
        }
        // Logs the raw treatmentPlan argument, not the value put in the map. A null argument is
        // logged as "null" even though "3" is sent.
        LogUtils.e("knowledge_接口jointIds" + joinIds + "diseaseIds" + joint + "surgeryDatetreatmentPlan" + treatmentPlan);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.KNOWLEDGE, null, params, listener, tag);
    }

    /**
     * id is added only when non-empty, so a null id sends only offset and limit.
     */
    public static void knowledgeHistory(Context context,String id , String offset, String limit, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("offset", offset);
        params.put("limit", limit);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.KNOWLEDGEHISTORY, null, params, listener, tag);
    }

    /**
     * Same optional-id paging shape as knowledgeHistory, sent with the KNOWLEDGECOMMENT action.
     */
    public static void knowledgeComment(Context context,String id , String offset, String limit, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("offset", offset);
        params.put("limit", limit);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.KNOWLEDGECOMMENT, null, params, listener, tag);
    }

    /**
     * Sends no parameters.
     */
    public static void officialInfo(Context context, ApiRequestListener listener, String tag) {
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.OFFICIALINFO, null, null, listener, tag);
    }

    /**
     * treatmentPlan is stored as given, with no "3" fallback, unlike knowledge and getAngleData.
     */
    public static void guide(Context context,String disease, String treatmentPlan, ApiRequestListener listener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("diseaseIds", disease);
        params.put("treatmentPlan",treatmentPlan);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GUIDE, null, params, listener, tag);
    }
    /**
     * Both id and jointId are always put, even when null.
     */
    public static void actionEntityList(Context context, String id, String jointId, ApiRequestListener listener, String tag){
        HashMap<String , String> params = new HashMap<>();
        params.put("id" , id);
        params.put("jointId" , jointId);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.ACTIONENTITYLIST, null, params, listener, tag);
    }
    /**
     * Both id and actionId are always put, even when null.
     */
    public static void actionDetails(Context context, String id, String actionId, ApiRequestListener listener, String tag){
        HashMap<String , String> params = new HashMap<>();
        params.put("id" , id);
        params.put("actionId", actionId);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.ACTIONDETAILS, null, params, listener, tag);
    }
    /**
     * joint fills the key jointId. An empty labelId is replaced by "-1", so labelId is never null
     * in the map. lastFids is passed unchanged.
     */
    public static void hotFeedAndLabel(Context context, String id, String lastFids, String joint,String labelId, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("lastFids", lastFids);
        params.put("jointId", joint);
        if (TextUtils.isEmpty(labelId)) {
            params.put("labelId", "-1");
        }else {
            params.put("labelId", labelId);
        }
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.HOTFEEDANDLABEL, null, params, listener, tag);
    }

    /**
     * id, score and limit are always put as given, including null.
     */
    public static void hotFeeds(Context context,String id, String score, String limit, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("score", score);
        params.put("limit", limit);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.HOTFEEDS, null, params, listener, tag);
    }

    /**
     * Offset/limit paging with no other keys.
     */
    public static void hotLabels(Context context, String offset, String limit, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", limit);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.HOTLABELS, null, params, listener, tag);
    }

    /**
     * id is optional here but always put in offlineHistory. limit and maxDate are always put.
     */
    public static void offlineFeature(Context context,String id, String limit, String maxDate, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("limit", limit);
        params.put("maxDate", maxDate);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.OFFLINEFRATURE, null, params, listener, tag);
    }

    /**
     * All three keys are always put, so a null id is stored as null.
     */
    public static void offlineHistory(Context context,String id, String limit, String maxDate, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("limit", limit);
        params.put("maxDate", maxDate);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.OFFLINEHISTORY, null, params, listener, tag);
    }


    /**
     * Single id in the second map, sent with the GETJUMPURL action.
     */
    public static void getJumpUrl(Context context,String id, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GETJUMPURL, null, params, listener, tag);
    }

    /**
     * trainingId is posted under the key "id" next to data in the same map, whereas trainingCard
     * puts it under "trainingId" in the first map.
     */
    public static void synchoTraining(Context context, String data, String trainingId, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("id", trainingId);
        AccessNetUtils.getInstance(context).sendPostWithParams(AppApi.Action.SYNCHOMETRAINING, null, params, listener, tag);
    }

    /**
     * Single id in the second map, sent with the GETHOMEREHABS action.
     */
    public static void getHomeRehabs(Context context, String id, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        AccessNetUtils
                .getInstance(context)
                .sendRequest(AppApi.Action.GETHOMEREHABS, null, params, listener, tag);
    }

    /**
     * id, limit, maxDate and orderId are always put as given.
     */
    public static void getFeatureTrainingList(Context context,String id, String limit, String maxDate, String orderId, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("limit", limit);
        params.put("maxDate", maxDate);
        params.put("orderId", orderId);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GETFEATURETRAININGLIST, null, params, listener, tag);
    }
    /**
     * Sends no parameters.
     */
    public static void rehabTopic(Context context, ApiRequestListener listener, String tag ) {
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.REHABTOPIC, null, null, listener, tag);
    }
    /**
     * id plus offset/limit paging, all always put.
     */
    public static void getFollowUsers(Context context,String id, String offset, String limit, ApiRequestListener listener, String tag){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("offset", offset);
        params.put("limit", limit);
        AccessNetUtils.getInstance(context).sendRequest(AppApi.Action.GETFOLLOWUSERS, null, params, listener, tag);
    }



}
