/*
 * Holds the client-side catalogue of server calls: the Action enum names each call, actionPaths
 * maps an action to its path template, and static helpers turn plain arguments into request maps
 * for AccessNetUtils. Each helper builds up to two HashMaps. One map supplies values for the
 * {name} slots in the template. The other carries query or body fields. Both are handed, with a
 * caller-supplied listener and tag, to the shared AccessNetUtils instance for the given Context. A
 * few helpers resolve the template themselves through CommonUtils.getRealStringUrl and pass the
 * finished path to sendPostRequest.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.text.TextUtils;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.utils.CommonUtils;

import java.util.HashMap;

/**
 * Stateless holder of static request helpers; the only shared state is the static actionPaths map
 * and the four key-name constants. No method returns a result: each hands its request to
 * AccessNetUtils, and the outcome reaches the caller only through the ApiRequestListener.
 */
public class AppApi {
    /*接口API时间戳key*/
    public static final String timeKey = "time";
    /*接口API token key*/
    public static final String tokenKey = "token";
    /*接口API签名 key*/
    public static final String signKey = "sign";
    /*接口API参数 key*/
    public static final String paramsKey = "params";
    /*网络访问接口集合*/
    public static enum Action {
        /**
         * The five ERROR_ values have no entry in actionPaths, so actionPaths.get returns null for
         * them; the same holds for every other value in this enum with no put below.
         */
        ERROR_NET, // 网络不可用
        ERROR_SERVER, // 服务端异常
        ERROR_FORIBIDDEN, // 账号异常
        ERROR_MORECLIENT, //账号在其他设备登陆
        ERROR_TIMEOUT,//连接超时
        LOGIN_SMS,
        LOGIN_VOICE,
        LOGIN_RIGISTER,
        LOGIN_LOGOUT,
        LOGIN_GETNEWTOKEN,
        FEED_FEED,//发feed
        FEED_DELETE,//删除
        FEED_SUPPORT,//点赞
        FEED_CANCLE_SUPPORT,//取消赞
        FEED_COMMENT,//评论
        FEED_DELETE_COMMENT,//删评
        FEED_REPLY_COMMENT,//回复
        FEED_INFO_GET,//获取info
        FEED_RECOMMEND_GET,//获取推荐feed
        FEED_FOLLOW_GET,//获取订阅feed
        FEED_USERLIST_GET,//获取指定用户feed
        FEED_COMMEND_GET,//获取评论
        FEED_LABLE_GET,//获取标签feed；
        FEED_HOSPITAL_GET,//获取医院feed
        FEED_THERAPIST_GET,//获取治疗师feed
        FEED_DIEASE_GET,//获取病症feed
        UPDATE_LABLE,//刷新标签集合
        UPDATE_HOSPITALS,//刷新医院集合
        UPDATE_THEAPISTS,//刷新治疗师集合
        UPDATE_DISEAES,//刷新病症集合
        /**
         * HAS_UPDATE_HOSPITALS and HAS_UPDATE_DISEAES have no path in actionPaths.
         */
        HAS_UPDATE_HOSPITALS,
        HAS_UPDATE_DISEAES,
        USER_UPDATE,//更新用户
        USER_GET,//获取用户信息
        USER_GETBYID,//获取指定用户信息
        USER_FOLLOW,//关注用户
        USER_DELETE_FOLLOW,//取消关注;
        /**
         * LOCAL_ADDRESS and LOCAL_POSITION have no path in actionPaths.
         */
        LOCAL_ADDRESS,
        LOCAL_POSITION,
        USER_COMMENT_BYUSERID,//某人的评论
        USER_COMMENT_ME,//我的评论
        /**
         * USER_FEED_BYUSERID and USER_FEED_ME have no path in actionPaths; the helpers for user
         * and own feeds use FEED_USERLIST_GET and FEED instead.
         */
        USER_FEED_BYUSERID,//某人的feed
        USER_FEED_ME,//我的feed
        USER_FOLLOW_BYUSERIED,//关注某人的用户
        USER_FOLlOW_ME,//我关注的人
        FEED,//feed
        MESSAGE,//我的消息
        MESSAGE_NUM,//未读的数量
        FEED_BACK,//反馈
        /**
         * FEED_BACK_ALI has no path in actionPaths.
         */
        FEED_BACK_ALI,
        QNKEY,//获取七牛上传的key
        FEED_PUBLIC,//获取消息流--公共
        CHECK_UPDATE,//检查更新
        GETANGLEDATA,//获取角度信息
        DELETEANGLEDATA,//删除角度信息
        RECORDANGLEDATA,//记录角度信息
        LISTANGLEFEED,//角度信息列表
        GETANGLEDATA_LOGIN,//获取角度信息（登录）
        DELETEANGLEDATA_LOGIN,//删除角度信息（登录）
        INFO,//训练广场
        HOTTALK,//热门话题信息
        SEARCH_HOTTALK,
        BANNER,//广告信息
        TRAINGMY,//我的训练
        TRAING_SUMMARY,//训练概要
        TRAING_HISTORY,//训练历史
        TRAINGCARD,
        SEARCH_RESULT,//搜索结果
        SEARCH_INFO,
        SEARCH_RESULT_USER,
        SEARCH_RESULT_INFO,
        SEARCH_RESULT_FEED,
        TRAING_TRACE,//训练批注
        CLICK_MESSAGE,//点击统计
        UPDATE_DEVICE,//更新设备
        SEND_MESSAGE, // 发送rn消息体
        RECEVIE_MESSAGE, // rn接受康复数据
        PLATFORMKEY, // 获取七牛token，用于图片上传
        GET_CONTENT, // 获取远程服务器的配置
        HOT_FIX, // 热修复下载
        GET_INVITE_CODE, //获取邀请码
        WHETHER_TO_SHOW, //是否显示
        WRITE_INVITATION_CODE, //填写邀请码
        GET_LOTTERY_NUMBER, //获取抽奖次数
        LOTTERY_DRAW, //抽奖
        WINLOTTERY_RECORD, //中奖记录
        KNOWLEDGE, //获取健康知识
        KNOWLEDGEHISTORY, //获取历史文章
        KNOWLEDGECOMMENT, //知识评论
        OFFICIALINFO, //官方消息
        GUIDE, //获取关节康复指导
        ACTIONENTITYLIST, //获取所有训练动作
        ACTIONDETAILS, //获取训练动作详情
        HOTFEEDANDLABEL, //获取发现页面信息（首页）
        HOTFEEDS, //热门文章
        HOTLABELS, //热门标签
        OFFLINEFRATURE, //精选精选离线训练
        OFFLINEHISTORY, //我的精选离线训练
        GETJUMPURL, //得到跳转地址
        SYNCHOMETRAINING, //同步离线训练记录
        GETHOMEREHABS, //获取离线训练Banner
        GETFEATURETRAININGLIST, //获取精选课程列表
        REHABTOPIC, //主题课程
        GETFOLLOWUSERS
    };

    /**
     * Path template per action, filled once by the instance initializer of an anonymous HashMap
     * subclass when the class loads. A word in braces, such as {feedId}, is a slot. The map passed
     * as the slot map must use that exact word as its key, case included. The map stays mutable
     * and is shared by all callers, so any put here changes the path for every later request of
     * that action.
     */
    public static final HashMap<Action, String> actionPaths = new HashMap<Action, String>() {
		// The anonymous subclass inherits Serializable from HashMap, so it declares its own
		// serialVersionUID.
		private static final long serialVersionUID = -8469661978245513712L;
		{
            // The four passport templates share the {mobile} slot. The phone helpers below always
            // fill it with the key "mobile". The register template adds a second slot, {captcha},
            // which the caller's map must also supply.
            put(Action.LOGIN_SMS, "/passport/{mobile}/captcha/sms");
            put(Action.LOGIN_VOICE, "/passport/{mobile}/captcha/voice");
            put(Action.LOGIN_RIGISTER, "/passport/{mobile}/login/{captcha}");
            put(Action.LOGIN_GETNEWTOKEN, "/passport/{mobile}/token");
            put(Action.LOGIN_LOGOUT, "/passport/logout");
            // FEED_FEED and FEED both map to "/feed". postFeed uses the first to post a feed, and
            // getMyFeeds uses the second to fetch the user's own list. Only the AccessNetUtils
            // method chosen sets them apart.
            put(Action.FEED_FEED, "/feed");
            put(Action.FEED_DELETE, "/feed/{feedId}");
            // Support and cancel-support use the same template. The helpers set them apart only by
            // calling sendPostRequest for one and sendDeleteRequest for the other.
            put(Action.FEED_SUPPORT, "/feed/{feedId}/support");
            put(Action.FEED_CANCLE_SUPPORT, "/feed/{feedId}/support");
            put(Action.FEED_COMMENT, "/feed/{feedId}/comment");
            put(Action.FEED_DELETE_COMMENT, "/feed/{feedId}/comment/{commentId}");
            // The reply template names its second slot {replyTo}, not {commentId}. For that reason
            // replyComment stores the comment id under the key "replyTo".
            put(Action.FEED_REPLY_COMMENT, "/feed/{feedId}/comment/{replyTo}");
            // FEED_INFO_GET shares its template with FEED_DELETE. getFeedInfo goes through
            // sendRequest and deleteFeed goes through sendDeleteRequest.
            put(Action.FEED_INFO_GET, "/feed/{feedId}");
            put(Action.FEED_RECOMMEND_GET, "/feed/recommend");
            put(Action.FEED_FOLLOW_GET, "/feed/follow");
            put(Action.FEED_USERLIST_GET, "/feed/ofuser/{id}");
            put(Action.FEED_COMMEND_GET, "/feed/{feedId}/comments");
            put(Action.FEED, "/feed");
            put(Action.FEED_LABLE_GET, "/feed/label/{id}");
            put(Action.FEED_HOSPITAL_GET, "/feed/hospital/{id}");
            put(Action.FEED_THERAPIST_GET, "/feed/therapist/{id}");
            put(Action.FEED_DIEASE_GET, "/feed/disease/{id}");
            put(Action.UPDATE_LABLE, "/update/labels");
            put(Action.UPDATE_HOSPITALS, "/update/hospitals");
            put(Action.UPDATE_THEAPISTS, "/update/therapists");
            put(Action.UPDATE_DISEAES, "/update/diseases");
            // Profile read and profile update share "/user/profile". Follow and unfollow likewise
            // share "/user/follow/{id}" below.
            put(Action.USER_GET, "/user/profile");
            put(Action.USER_UPDATE, "/user/profile");
            put(Action.USER_GETBYID, "/user/{id}/profile");
            put(Action.USER_FOLLOW, "/user/follow/{id}");
            put(Action.USER_DELETE_FOLLOW, "/user/follow/{id}");
            put(Action.USER_FOLLOW_BYUSERIED, "/user/{id}/follow");
            put(Action.USER_FOLlOW_ME, "/user/follow");
            put(Action.USER_COMMENT_BYUSERID, "/user/{id}/comment");
            put(Action.USER_COMMENT_ME, "/user/comment");
            put(Action.MESSAGE, "/user/message");
            put(Action.MESSAGE_NUM, "/user/message/uncheck/num");
            put(Action.FEED_BACK, "/user/feedback");
            put(Action.QNKEY, "/feed/qnkey");
            put(Action.FEED_PUBLIC, "/feed/public");
            put(Action.CHECK_UPDATE, "/checkupdate");
            // The guest angle templates need a {deviceId} slot value. The recording template has
            // no slot.
            put(Action.GETANGLEDATA, "/feed/guest/{deviceId}/angle");
            put(Action.DELETEANGLEDATA, "/feed/guest/{deviceId}/angle");
            put(Action.RECORDANGLEDATA, "/feed/guest/angle");
            put(Action.LISTANGLEFEED, "/feed/angle");
            put(Action.GETANGLEDATA_LOGIN, "/feed/angle/summary");
            put(Action.DELETEANGLEDATA_LOGIN, "/feed/angle");
            put(Action.INFO, "/information");
            put(Action.HOTTALK, "/feed/label/info/{id}");
            put(Action.SEARCH_HOTTALK, "/feed/label/search");
            put(Action.BANNER, "/feed/banner");
            put(Action.TRAINGMY, "/training/my");
            put(Action.TRAINGCARD, "/training/{trainingId}");
            put(Action.TRAING_SUMMARY, "/training/summary");
            put(Action.TRAING_HISTORY, "/training/history");
            put(Action.TRAING_TRACE, "/training/trace/{trainingId}");
            // Five search actions share the same "/search" path. Any difference between them must
            // come from the fields or method the calling code supplies.
            put(Action.SEARCH_RESULT, "/search");
            put(Action.SEARCH_INFO, "/search");
            put(Action.SEARCH_RESULT_FEED, "/search");
            put(Action.SEARCH_RESULT_INFO, "/search");
            put(Action.SEARCH_RESULT_USER, "/search");
            put(Action.CLICK_MESSAGE, "/click/statistics/{id}");
            put(Action.SEND_MESSAGE, "/feedback/sendMsg");
            put(Action.RECEVIE_MESSAGE, "/feedback/receiveMsgs");
            put(Action.UPDATE_DEVICE, "/update/device");
            put(Action.PLATFORMKEY, "/feed/platformkey");
            put(Action.GET_CONTENT, "/content");
            put(Action.HOT_FIX, "/update/hotfix");
            put(Action.GET_INVITE_CODE, "/lottery/generateInvitationCode");
            put(Action.WHETHER_TO_SHOW, "/lottery/whetherToShow");
            put(Action.WRITE_INVITATION_CODE, "/lottery/writeInvitationCode");
            put(Action.GET_LOTTERY_NUMBER, "/lottery/getLotteryNumber");
            put(Action.LOTTERY_DRAW, "/lottery/lotteryDraw");
            put(Action.WINLOTTERY_RECORD, "/lottery/winLotteryRecord");
            put(Action.KNOWLEDGE, "/knowledge/getKnowledges");
            put(Action.KNOWLEDGEHISTORY, "/knowledge/getKnowledgeHistory");
            put(Action.KNOWLEDGECOMMENT, "/knowledge/getKnowledgeComments");
            put(Action.OFFICIALINFO, "/officialInfo");
            put(Action.GUIDE, "/guide/getRehabGuide");
            put(Action.ACTIONENTITYLIST, "/action/getActionsByJointId");
            put(Action.ACTIONDETAILS, "/action/getActionById");
            put(Action.HOTFEEDANDLABEL, "/feed/hotFeedsAndLabel");
            put(Action.HOTFEEDS, "/feed/hotFeeds");
            put(Action.HOTLABELS, "/feed/hotLabels");
            put(Action.OFFLINEFRATURE, "/offline/getFeatureTrainings");
            put(Action.OFFLINEHISTORY, "/offline/getHistoryTrainings");
            put(Action.GETJUMPURL, "/offline/getJumpUrl");
            put(Action.SYNCHOMETRAINING, "/training/syncHomeTraining");
            put(Action.GETHOMEREHABS, "/offline/getHomeRehabs");
            put(Action.GETFEATURETRAININGLIST, "/offline/getFeatureTrainingList");
            put(Action.REHABTOPIC, "/topic/getTopics");
            put(Action.GETFOLLOWUSERS, "/user/getFollowedUsers");
        }
    };

    /**
     * 检测更新
     * @param context
     * @param arListener
     */
    public static void checkUpdate(final Context context, ApiRequestListener arListener, String tag) {
        // Passes null as the only map, because the update-check template has no slots.
        AccessNetUtils.getInstance(context).sendRequest(Action.CHECK_UPDATE, null, arListener, tag);
    }

    /**
     * 根据短信验证码发送验证的的验证码
     * @param context
     * @param phone
     * @param arListener
     */
    public static void loginBySms(final Context context, String phone, ApiRequestListener arListener, String tag) {
        // The key "mobile" matches the {mobile} slot in the sms captcha template.
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("mobile", phone);
        AccessNetUtils.getInstance(context).sendRequest(Action.LOGIN_SMS, params1, arListener, tag);
    }

    /**
     * 根据语音验证码发生语音验证
     * @param context
     * @param phone
     * @param arListener
     */
    public static void loginByVoice(final Context context, String phone, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("mobile", phone);
        AccessNetUtils.getInstance(context).sendRequest(Action.LOGIN_VOICE, params1, arListener, tag);
    }

    /**
     * 注销
     * @param context
     * @param arListener
     */
    public static void logout(final Context context, ApiRequestListener arListener, String tag) {
        // The logout template has no slots, so no map is built.
        AccessNetUtils.getInstance(context).sendRequest(Action.LOGIN_LOGOUT, null, arListener, tag);
    }

    /**
     *  获取新token
     * @param context
     * @param arListener
     */
    public static void getNewToken(final Context context, HashMap<String, String> params1, String pass, ApiRequestListener arListener, String tag) {
        // Here the path is resolved before sending. The caller's params1 supplies the {mobile}
        // value, and the finished string goes to sendPostRequest as its path argument.
        String path = CommonUtils.getRealStringUrl(params1, actionPaths.get(Action.LOGIN_GETNEWTOKEN));
        HashMap<String, String> params = new HashMap<String, String>();
        // The password travels in the body map under the short key "p", separate from the slot map
        // used for the path.
        params.put("p", pass);
        AccessNetUtils.getInstance(context).sendPostRequest(Action.LOGIN_GETNEWTOKEN, path, params, arListener, tag);
    }

    /**
     * 再隐式登录的状态下使用
     * @param context
     * @param arListener
     * @param tag
     */
    public static void getNewTokenFromSession(final Context context, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        // Reads the stored phone from Session under "ly_login_phone". If none is stored, the
        // default "" becomes the {mobile} value.
        params1.put("mobile", Session.getInstance(context).getString("ly_login_phone", ""));
        String path = CommonUtils.getRealStringUrl(params1, actionPaths.get(Action.LOGIN_GETNEWTOKEN));
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the stored value under "md5P" for the "p" field. Otherwise this builds the same
        // request shape as getNewToken, with Session supplying both values instead of the caller.
        params.put("p", Session.getInstance(context).getString("md5P", ""));
        AccessNetUtils.getInstance(context).sendPostRequest(Action.LOGIN_GETNEWTOKEN, path, params, arListener, tag);
    }

    /**
     *  注册
     * @param context
     * @param arListener
     */
    public static void register(final Context context, HashMap<String, String> params1, String pass, String passType, String make, String model, String channel, String deviceId, ApiRequestListener arListener, String tag) {
        // params1 must supply both {mobile} and {captcha} for the register template.
        String path = CommonUtils.getRealStringUrl(params1, actionPaths.get(Action.LOGIN_RIGISTER));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("p", pass);
        // The "pt" field is sent only when passType is neither null nor empty. The fields after it
        // are put unconditionally, even when their value is null.
        if(!TextUtils.isEmpty(passType)) {
            params.put("pt", passType);
        }
        // Device details use short keys: mf for make, mo for model, mc for channel and di for
        // device id. sendFeedback reuses mf and mo.
        params.put("mf", make);
        params.put("mo", model);
        params.put("mc", channel);
        params.put("di", deviceId);
        AccessNetUtils.getInstance(context).sendPostRequest(Action.LOGIN_RIGISTER, path, params, arListener, tag);
    }

    /**
     *  发布
     * @param context
     * @param arListener
     */
    public static void postFeed(final Context context, String feed, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", feed);
        // The feed template has no slots, so the slot argument is null. The cast gives that null a
        // HashMap type for overload selection, and the feed text travels in the body under "data".
        AccessNetUtils.getInstance(context).sendPostWithParams(Action.FEED_FEED, (HashMap<String, String>) null, params, arListener, tag);
    }

    /**
     *  删除帖子
     * @param context
     * @param arListener
     */
    public static void deleteFeed(final Context context, String feedId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        // sendDeleteRequest takes a single map, which here fills the {feedId} slot of the delete
        // template.
        params1.put("feedId", feedId);
        AccessNetUtils.getInstance(context).sendDeleteRequest(Action.FEED_DELETE, params1, arListener, tag);
    }

    /**
     *  赞帖子
     * @param context
     * @param arListener
     */
    public static void supportFeed(final Context context, String feedId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("feedId", feedId);
        // Support resolves the path itself and calls sendPostRequest with a null body.
        // cancelSupportFeed instead hands its slot map to sendDeleteRequest.
        String path = CommonUtils.getRealStringUrl(params1, actionPaths.get(Action.FEED_SUPPORT));
        LogUtils.e("support");
        // The log call above writes a fixed marker at error level through LogUtils before the
        // request is sent.
        AccessNetUtils.getInstance(context).sendPostRequest(Action.FEED_SUPPORT, path, null, arListener, tag);
    }

    /**
     *  取消赞帖子
     * @param context
     * @param arListener
     */
    public static void cancelSupportFeed(final Context context, String feedId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("feedId", feedId);
        // Logs a fixed marker, then deletes. The slot map carries only feedId, since the support
        // template has no other slot.
        LogUtils.e("delete_Support");
        AccessNetUtils.getInstance(context).sendDeleteRequest(Action.FEED_CANCLE_SUPPORT, params1, arListener, tag);
    }

    /**
     *  删除评论
     * @param context
     * @param arListener
     */
    public static void deleteComment(final Context context, String feedId, String commentId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("feedId", feedId);
        // Both keys match the two slots of "/feed/{feedId}/comment/{commentId}". A missing key
        // leaves that slot without a value.
        params1.put("commentId", commentId);
        AccessNetUtils.getInstance(context).sendDeleteRequest(Action.FEED_DELETE_COMMENT, params1, arListener, tag);
    }

    /**
     *  评论
     * @param context
     * @param arListener
     */
    public static void commentFeed(final Context context, String feedId, String content, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feedId", feedId);
        // Two maps: the first fills the {feedId} slot and the second becomes the body with the
        // comment text under "content".
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("content", content);
        // Unlike postFeed, the slot map here is a real HashMap, so no cast is needed.
        AccessNetUtils.getInstance(context).sendPostWithParams(Action.FEED_COMMENT, params, data, arListener, tag);
    }

    /**
     *  回复评论
     * @param context
     * @param arListener
     */
    public static void replyComment(final Context context, String feedId, String commentId, String content, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feedId", feedId);
        // The comment being answered is stored under "replyTo" to match the reply template's slot
        // name.
        params.put("replyTo", commentId);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("content", content);
        AccessNetUtils.getInstance(context).sendPostWithParams(Action.FEED_REPLY_COMMENT, params, data, arListener, tag);
    }

    /**
     *  获取指定id的info
     * @param context
     * @param arListener
     */
    public static void getFeedInfo(final Context context, String feedId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feedId", feedId);
        // Read of one feed through sendRequest, with feedId filling the slot of "/feed/{feedId}".
        AccessNetUtils.getInstance(context).sendRequest(Action.FEED_INFO_GET, params, arListener, tag);

    }
    /**
     * 	获取消息流
     * @param context
     * @param feedId
     * @param isRefresh
     * @param callBack
     */
    public static void getPublicFeeds(Context context, String feedId, String disease, String part, String pageSize, ApiRequestListener callBack, boolean isRefresh, String tag){
        // The paging start is passed in feedId but sent as "offset". disease is sent as
        // "diseaseIds" and part as "jointId".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", feedId);
        params.put("diseaseIds", disease);
        params.put("jointId", part);
        params.put("limit", pageSize);
        // The template has no slots, so the slot argument is null and the four fields go as the
        // query map. isRefresh is passed through to sendRequestWithCache unchanged.
        AccessNetUtils.getInstance(context).sendRequestWithCache(Action.FEED_PUBLIC, null, params, callBack, isRefresh, tag);
    }
    /**
     * This overload takes no tag or refresh flag. It builds the same four fields as the overload
     * above, then asks AccessNetUtils for a cached response instead of sending.
     */
    public static void getPublicFeeds(Context context, String feedId, String disease, String part, String pageSize, ApiRequestListener callBack){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", feedId);
        params.put("diseaseIds", disease);
        params.put("jointId", part);
        params.put("limit", pageSize);
        // The action, null slot map and query map match those used by the sending overload for the
        // same inputs.
        AccessNetUtils.getInstance(context).loadCachedResponse(Action.FEED_PUBLIC, null, params, callBack);
    }

    /**
     *  获取订阅feed
     * @param context
     * @param offset
     * @param limit
     * @param diseaseIds
     */
    public static void getFollowFeeds(Context context, String offset, String limit, String diseaseIds, ApiRequestListener callBack, String tag){
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("offset", offset);
      params.put("limit", limit);
      params.put("diseaseIds", diseaseIds);
      // Follow-feed query fields are offset, limit and diseaseIds, with no slot map because
      // "/feed/follow" has no slots.
      AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_FOLLOW_GET, null, params, callBack, tag);
    }

    /**
     *  获取评论列表
     * @param context
     * @param feedId
     * @param offset
     * @param limit
     * @param callBack
     */
    public static void getFeedComments(Context context, String feedId, String offset, String limit, ApiRequestListener callBack, String tag){
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("feedId", feedId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        // Slot map second and paging map third. This is the order every sendGetRequest call in
        // this class keeps, as getUserById shows with its null third argument.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_COMMEND_GET, params1, params, callBack, tag);
    }

    /**
     *  获取标签feeds
     * @param context
     * @param labelId
     * @param offset
     * @param limit
     * @param callBack
     */
    public static void getLabelFeeds(Context context, String labelId, String offset, String limit, ApiRequestListener callBack, String tag){
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", labelId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        // The label, therapist, hospital and disease feed helpers differ only in action. Each
        // fills the single {id} slot and pages with offset and limit.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_LABLE_GET, params1, params, callBack, tag);
    }

    /**
     *  获取治疗师feeds
     * @param context
     * @param therapistId
     * @param offset
     * @param limit
     * @param callBack
     */
    public static void getTherapistFeeds(Context context, String therapistId, String offset, String limit, ApiRequestListener callBack, String tag){
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", therapistId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        // Therapist feeds, filling the {id} slot of "/feed/therapist/{id}".
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_THERAPIST_GET, params1, params, callBack, tag);
    }

    /**
     *  获取医院feeds
     * @param context
     * @param hosptailId
     * @param offset
     * @param limit
     * @param callBack
     */
    public static void getHospitalFeeds(Context context, String hosptailId, String offset, String limit, ApiRequestListener callBack, String tag){
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", hosptailId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        // Hospital feeds, filling the {id} slot of "/feed/hospital/{id}".
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_HOSPITAL_GET, params1, params, callBack, tag);
    }

    /**
     *  获取疾病feeds
     * @param context
     * @param disassId
     * @param offset
     * @param limit
     * @param callBack
     */
    public static void getDiseaseFeeds(Context context, String disassId, String offset, String limit, ApiRequestListener callBack, String tag){
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", disassId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        // Disease feeds, filling the {id} slot of "/feed/disease/{id}".
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_DIEASE_GET, params1, params, callBack, tag);
    }

    /**
     *  更新标签集合
     * @param context
     * @param tsp
     * @param arListener
     */
    public static void updateLabels(Context context, String tsp, ApiRequestListener arListener, String tag) {
        AccessNetUtils.getInstance(context).sendGetRequest(Action.UPDATE_LABLE, null, null, arListener, tag);
    }

    /**
     *  更新医院集合
     * @param context
     * @param arListener
     * @param tsp
     */
    public static void updateHospitals(Context context, String tsp, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The timestamp argument is sent as the query field "ts".
        params.put("ts", tsp);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.UPDATE_HOSPITALS, null, params, arListener, tag);
    }

    /**
     *  更新治疗师集合
     * @param context
     * @param arListener
     * @param tsp
     */
    public static void updateTherapists(Context context, String tsp, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ts", tsp);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.UPDATE_THEAPISTS, null, params, arListener, tag);
    }

    /**
     *  更新疾病集合
     * @param context
     * @param arListener
     * @param tsp
     * @param plan
     */
    public static void updateDiseases(Context context, String tsp, String plan, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ts", tsp);
        // Diseases send "plan" as well as "ts". A null plan is still put into the map as a key.
        params.put("plan", plan);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.UPDATE_DISEAES, null, params, arListener, tag);
    }

    /**
     *  获取某一标签下文章
     * @param context
     * @param arListener
     * @param labelId
     * @param offset
     * @param limit
     */
    public static void getLabelFeedsPage(Context context, String labelId, String offset, String limit, ApiRequestListener arListener, String tag) {
        // Builds the paging map before the slot map. Only the argument order of the send call
        // matters, not the order the maps are built in.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", labelId);
        // This passes the id map as the second argument and the paging map as the third, the
        // same order as getLabelFeeds.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_LABLE_GET, params1, params, arListener, tag);
    }

    /**
     *  获取某一治疗师下文章
     * @param context
     * @param arListener
     * @param therapistId
     * @param offset
     * @param limit
     */
    public static void getTherapistFeedsPage(Context context, String therapistId, String offset, String limit, ApiRequestListener arListener, String tag) {
        // Same request as getTherapistFeeds, built with the maps in reverse declaration order.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", therapistId);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_THERAPIST_GET, params1, params, arListener, tag);
    }

    /**
     *  获取某一医院下文章
     * @param context
     * @param arListener
     * @param hospitalId
     * @param offset
     * @param limit
     */
    public static void getHospitalFeedsPage(Context context, String hospitalId, String offset, String limit, ApiRequestListener arListener, String tag) {
        // Same request as getHospitalFeeds.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", hospitalId);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_HOSPITAL_GET, params1, params, arListener, tag);
    }

    /**
     *  获取某一疾病下文章
     * @param context
     * @param arListener
     * @param diseaseId
     * @param offset
     * @param limit
     */
    public static void getDiseaseFeedsPage(Context context, String diseaseId, String offset, String limit, ApiRequestListener arListener, String tag) {
        // Same request as getDiseaseFeeds.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset);
        params.put("limit", limit);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("id", diseaseId);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_DIEASE_GET, params1, params, arListener, tag);
    }

    /**
     *  获取用户个人信息
     * @param context
     * @param arListener
     */
    public static void getUserProfile(final Context context, ApiRequestListener arListener, String tag) {
        // The own-profile template has no slots and the request has no query fields, so both maps
        // are null.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.USER_GET, null, null, arListener, tag);
    }

    /**
     *  根据用户id，获取用户个人信息
     * @param context
     * @param arListener
     */
    public static void getUserById(final Context context, String userId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", userId);
        // The user id fills the {id} slot of "/user/{id}/profile", and the query map is null.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.USER_GETBYID, params, null, arListener, tag);
    }

    /**
     *  更新个人信息
     * @param context
     * @param arListener
     */
    public static void updateUserProfile(final Context context, String data, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", data);
        // On null or empty data the method returns before sending, so this method neither sends
        // nor notifies the listener. The map built just above is then discarded.
        if(TextUtils.isEmpty(data)) {
            return;
        }
        // Same null-cast pattern as postFeed. The profile data travels in the body under "data".
        AccessNetUtils.getInstance(context).sendPostWithParams(Action.USER_UPDATE, (HashMap<String, String>) null, params, arListener, tag);
    }

    /**
     *  关注用户
     * @param context
     * @param arListener
     */
    public static void followUser(final Context context, String followId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", followId);
        // Follow sends the id as the slot map and null as the body. unfollowUser hits the same
        // template through sendDeleteRequest.
        AccessNetUtils.getInstance(context).sendPostWithParams(Action.USER_FOLLOW, params, null, arListener, tag);
    }

    /**
     *  取消关注
     * @param context
     * @param arListener
     */
    public static void unfollowUser(final Context context, String followId, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", followId);
        // Unfollow differs from followUser only in using the delete request.
        AccessNetUtils.getInstance(context).sendDeleteRequest(Action.USER_DELETE_FOLLOW, params, arListener, tag);
    }

    /**
     *  获取某人评论
     * @param context
     * @param arListener
     */
    public static void getUserComments(final Context context, String user_id, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", user_id);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("offset", pageOffset);
        params1.put("limit", pageSize);
        // Here the slot map is named params and the paging map params1, the reverse of the naming
        // in getFeedComments. The argument order is still slot map second and paging map third.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.USER_COMMENT_BYUSERID, params, params1, arListener, tag);
    }

    /**
     *  获取我评论
     * @param context
     * @param arListener
     */
    public static void getMyComments(final Context context, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset",pageOffset);
        params.put("limit",pageSize);
        // Own comments need no slot, so only paging is sent.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.USER_COMMENT_ME, null, params, arListener, tag);
    }

    /**
     * 获取某人被订阅

     * @param context
     * @param arListener
     */
    public static void getUserFollowers(final Context context, String user_id, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", user_id);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("offset", pageOffset);
        params1.put("limit", pageSize);
        // Followers of a user: the id fills {id} in "/user/{id}/follow".
        AccessNetUtils.getInstance(context).sendGetRequest(Action.USER_FOLLOW_BYUSERIED, params, params1, arListener, tag);
    }

    /**
     *  获取我订阅谁了
     * @param context
     * @param arListener
     */
    public static void getMyFollowing(final Context context, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset",pageOffset);
        params.put("limit",pageSize);
        // Own following list: paging only, against the slot-free "/user/follow".
        AccessNetUtils.getInstance(context).sendGetRequest(Action.USER_FOLlOW_ME, null, params, arListener, tag);
    }

    /**
     *  获取某人写了什么
     * @param context
     * @param arListener
     */
    public static void getUserFeeds(final Context context, String user_id, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", user_id);
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("offset", pageOffset);
        params1.put("limit", pageSize);
        // A user's feeds use FEED_USERLIST_GET, whose template slot is {id}.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED_USERLIST_GET, params, params1, arListener, tag);
    }

    /**
     *  获得我写了什么
     * @param context
     * @param arListener
     */
    public static void getMyFeeds(final Context context, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", pageOffset);
        params.put("limit",pageSize);
        // Own feeds use the FEED action, which shares "/feed" with the posting action, and send
        // only paging fields.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.FEED, null, params, arListener, tag);
    }

    /**
     *  获得我的信息
     * @param context
     * @param arListener
     */
    public static void getMyMessages(final Context context, String pageOffset, String pageSize, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", pageOffset);
        params.put("limit",pageSize);
        // Messages are paged with offset and limit like the feed lists.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.MESSAGE, null, params, arListener, tag);
    }

    /**
     *  发送反馈
     * @param context
     * @param arListener
     */
    public static void sendFeedback(final Context context, String content, String contact, String make, String model, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("contact", contact);
        params.put("mf", make);
        params.put("mo", model);
        // Feedback sends content, contact, make and model in the body. The slot map is a typed
        // null, since "/user/feedback" has no slots.
        AccessNetUtils.getInstance(context).sendPostWithParams(Action.FEED_BACK, (HashMap<String, String>) null, params, arListener, tag);
    }

    /**
     *  获取未读消息数量
     * @param context
     * @param tsp
     * @param arListener
     */
    public static void getUnreadMessageCount(final Context context, String tsp, ApiRequestListener arListener, String tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The timestamp argument is sent under the key "offset", not "ts" as in the update
        // helpers.
        params.put("offset", tsp);
        AccessNetUtils.getInstance(context).sendGetRequest(Action.MESSAGE_NUM, null, params, arListener, tag);
    }

    /**
     * 获取七牛key
     * @param context
     * @param arListener
     */
    public static void getQiniuKey(final Context context, ApiRequestListener arListener, String tag) {
        // The key request sends no slot map and no query fields.
        AccessNetUtils.getInstance(context).sendGetRequest(Action.QNKEY, null, null, arListener, tag);
    }
}
