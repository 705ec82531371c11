/*
 * Turns the raw text of an API response into the object each caller expects. parseResponse reads
 * the JSON envelope's code, msg and data fields. It builds a ResponseMessage or a
 * ResponseErrorMessage for empty or failed results, and otherwise hands the data text to
 * parseData. parseData picks a Gson target type from the AppApi.Action value and uses a Gson that
 * reads booleans leniently through booleanAdapter. For FEED_FOLLOW_GET and KNOWLEDGEHISTORY,
 * parseData reads the static responseBody that parseResponse sets, so those actions need
 * parseResponse to run on the same body first. Static fields also keep the latest feed results
 * between calls.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.ActionEntityBean;
import com.selretix.bunny.bean.AngleFeed;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBackMsg;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedComment;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.FeedFollowBean;
import com.selretix.bunny.bean.FeedRecommendBean;
import com.selretix.bunny.bean.FollowUsersBean;
import com.selretix.bunny.bean.GetLottreryNumberBean;
import com.selretix.bunny.bean.GuideAllBean;
import com.selretix.bunny.bean.HomeRehabsBaseBean;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.HotFAndLBean;
import com.selretix.bunny.bean.HotFeedListBean;
import com.selretix.bunny.bean.HotFixBean;
import com.selretix.bunny.bean.HotLabel;
import com.selretix.bunny.bean.HotTalkContent;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.InviteBean;
import com.selretix.bunny.bean.Knowledge;
import com.selretix.bunny.bean.KnowledgeCommentBean;
import com.selretix.bunny.bean.KnowledgeHistory;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.LogKey;
import com.selretix.bunny.bean.LotteryDrawBean;
import com.selretix.bunny.bean.OfficialInfoBean;
import com.selretix.bunny.bean.OfflineFeatureBaseBean;
import com.selretix.bunny.bean.OfflineFeatureBean;
import com.selretix.bunny.bean.QiNiuKey;
import com.selretix.bunny.bean.RehabTopicBean;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.Therapist;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.bean.TrainingHistory;
import com.selretix.bunny.bean.TrianSummary;
import com.selretix.bunny.bean.UpdateInfo;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.bean.UserInviteBean;
import com.selretix.bunny.bean.UserMessage;
import com.selretix.bunny.bean.WebContent;
import com.selretix.bunny.bean.WhetherToShowBean;
import com.selretix.bunny.bean.WinLotteryRecordBean;
import com.selretix.bunny.bean.WriteInvitationCodeBean;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.errorbean.ResponseMessage;
import com.selretix.bunny.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api response 处理工厂
 * 
 */
public class ApiResponseFactory {

	public static final String TAG = "ApiResponseFactory";
	/**
	 * Plain Gson without booleanAdapter; parseData builds its own local Gson, which shadows this
	 * field inside that method.
	 */
	public static Gson gson = new Gson();
	private static String lastMessage = "";

	// 最近一次收到的完整响应体
	private static String responseBody;

	/**
	 * ReturnType from the latest FEED_FOLLOW_GET envelope, kept between calls; it is -1 until such
	 * a response arrives, and optInt sets it to 0 when the field is absent.
	 */
	private static int returnType = -1;
	private static int pendingCode = -1;

	private static List<Knowledge> knowledgeList;
	private static List<KnowledgeHistory> knowledgeHistoryList;
	/**
	 * atData list of the latest FEED_FOLLOW_GET response with ReturnType 1; parseData returns this
	 * list after filling topLabel on its items.
	 */
	private static List<FeedFlollowAtDataBean> followAtDataList;
	/**
	 * atData list of the latest FEED_FOLLOW_GET response with ReturnType 0.
	 */
	private static List<FeedRecommendBean.DataBean.AtDataBean> atDataList;

	/**
	 * 解析接口返回的完整响应：code 不为 0 时返回 ResponseErrorMessage，
	 * data 为空时返回 ResponseMessage，否则按 action 解析 data。
	 * 
	 * @param action
	 * @param reponseBody
	 * @return
	 */
	public static Object parseResponse(Context context, AppApi.Action action, String reponseBody) {
		Object object = null;
		// The returned Session is discarded here.
		Session.getInstance(context);
		// Stored before any check, even for an empty body, so parseData can reparse the full
		// envelope for FEED_FOLLOW_GET and KNOWLEDGEHISTORY; every call overwrites it.
		responseBody = reponseBody;
		// A null or empty body yields null rather than an error message.
		if (TextUtils.isEmpty(reponseBody)) {
			return object;
		}
		// Plain substring test: any body containing the text "code" anywhere, even inside a value,
		// is read as an envelope; all other bodies are parsed whole as data.
		if (reponseBody.contains("code")) {
			try {
				JSONObject jsonObject = new JSONObject(reponseBody);
				jsonObject.toString();
				// getInt throws JSONException when code is missing or not numeric; the catch below
				// turns that into a gson_error message.
				int code = jsonObject.getInt("code");
				if (code == 0) {

					// getString returns the text "null" for a JSON null, so an empty string and a
					// null data field both give a ResponseMessage with code "0" and the msg text.
					// An object or array in data comes back as its JSON text, which is what
					// parseData receives.
					if (TextUtils.isEmpty(jsonObject.getString("data")) || "null".equals(jsonObject.getString("data"))) {
						ResponseMessage message = new ResponseMessage();
						message.setCode(code + "");
						message.setMessage(jsonObject.getString("msg"));
						object = message;
						return object;
					}
					// Exceptions from Gson or parseData, such as a syntax error for an unexpected
					// shape, are caught by the handler below.
					object = parseData(action, jsonObject.getString("data"));

				} else {
					// Non-zero code: the data text is kept as ret. If msg or data is absent,
					// getString throws and the catch replaces this result with the gson_error
					// message.
					ResponseErrorMessage message = new ResponseErrorMessage();
					message.setMsg(jsonObject.getString("msg"));
					message.setRet(jsonObject.getString("data"));
					message.setCode(code + "");
					object = message;
				}
			} catch (Exception e) {
				LogUtils.d("" + " has other unknown Exception", e);
				e.printStackTrace();
				ResponseErrorMessage message = new ResponseErrorMessage();
				// gson_error is a format string that takes the action name, for example LOGIN_SMS;
				// the code of this message is left unset.
				message.setMsg(String.format(context.getResources().getString(R.string.gson_error), action.name()));
				object = message;
			}
		} else {
			try {
				// Without an envelope the whole body is parsed, and any failure leaves object
				// null, the same result as an empty body.
				object = parseData(action, reponseBody);
			} catch (Exception e) {
				// do nothing
			}
		}
		return object;
	}

	// 兼容布尔值以数字或字符串形式返回的情况
	private static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
		@Override
		public void write(JsonWriter out, Boolean value) throws IOException {
			// Writes a real JSON boolean; only reading is lenient.
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.booleanValue());
			}
		}

		@Override
		public Boolean read(JsonReader in) throws IOException {
			// Chooses by the next token. For numbers, 1 or 5 read as true and 0 as false, and
			// nextInt throws NumberFormatException for a fraction such as 1.5.
			JsonToken peek = in.peek();
			switch (peek) {
			case BOOLEAN:
				return in.nextBoolean();
			case NULL:
				in.nextNull();
				return null;
			case NUMBER:
				return in.nextInt() != 0;
			case STRING:
				// parseBoolean gives true only for "true" in any letter case; "1", "yes" and ""
				// all give false.
				return Boolean.parseBoolean(in.nextString());
			default:
				// Objects, arrays and other tokens make Gson parsing of that field fail.
				throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
			}
		}
	};
	
	/**
	 * 按 action 将 data 部分解析为对应的数据对象
	 * 
	 * @param action
	 * @param response
	 * @return
	 * 
	 */
	public static Object parseData(AppApi.Action action, String response) {
		// Registered for both Boolean and primitive boolean, so fields of either type accept 0/1
		// and strings. A new Gson is built on each call.
		Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAdapter)
				.registerTypeAdapter(boolean.class, booleanAdapter).create();
		Object dataObject = null;

		// parseResponse never passes null here, but other callers may.
		if (response == null) {
			return null;
		}

		
		// Each case sets dataObject to the object for that action. In most cases Gson exceptions
		// are not caught here and reach the caller.
		switch (action) {
		case LOGIN_RIGISTER: // 登陆注册
			String str = response;
			UserInviteBean userInviteBean = gson.fromJson(str, UserInviteBean.class);
			dataObject = userInviteBean;
			LogUtils.e("ApiResponseLoginInfo" + str);
			break;

		// These actions fall through to one branch that returns the data text unchanged as a
		// String.
		case LOGIN_SMS: // 获取验证码
		case LOGIN_VOICE: // 获取语音验证码
		case LOGIN_GETNEWTOKEN: // 获取toke
			
		case MESSAGE_NUM: // 消息数量
		case TRAINGCARD: // 训练识别卡
		case SEARCH_RESULT: // 主题搜索
			dataObject = response;
			break;

		
		case UPDATE_HOSPITALS: // 获取医院，关注列表
			// The anonymous TypeToken subclass keeps the List element type, which a Class literal
			// cannot express; every list case below follows this pattern.
			List<Hospital> listHospitals = gson.fromJson(response, new TypeToken<List<Hospital>>() {
			}.getType());
			dataObject = listHospitals;
			break;
		case UPDATE_DISEAES: // 疾病列表，用于发现关注
			List<Desease> listDesease = gson.fromJson(response, new TypeToken<List<Desease>>() {
			}.getType());
			dataObject = listDesease;
			break;
		case UPDATE_LABLE: // 获取标签，关注列表
			List<Label> listLable = gson.fromJson(response, new TypeToken<List<Label>>() {
			}.getType());
			dataObject = listLable;
			break;

		case UPDATE_THEAPISTS: // 获取理疗师，关注列表
			List<Therapist> listTherapist = gson.fromJson(response, new TypeToken<List<Therapist>>() {
			}.getType());
			dataObject = listTherapist;
			break;

		case FEED_RECOMMEND_GET: // 获取推荐的帖子信息
			List<FeedBean> listFeed = gson.fromJson(response, new TypeToken<List<FeedBean>>() {
			}.getType());
			// The parsed list, the raw text and the lenient Gson go to JsonUtils.getFeedBeanList,
			// and its return value becomes the result.
			dataObject = JsonUtils.getFeedBeanList(response, listFeed, gson);
			break;

		case FEED_FOLLOW_GET: // 获取关注的帖子
			FeedFollowBean.DataBean feedfollowBeans = null;
			FeedRecommendBean.DataBean feedrecommedBean = null;

			try {
				LogUtils.e("ApiResponseFactory:info:" + response);
				// Reparses the full envelope stored by parseResponse, not response, to read
				// ReturnType and the raw atData array. If data is not an object, jsonObjectData is
				// null and the NullPointerException escapes the JSONException handler.
				JSONObject jSONObject = new JSONObject(responseBody);
				JSONObject jsonObjectData =jSONObject.optJSONObject("data");
				returnType = jsonObjectData.optInt("ReturnType");
				JSONArray jsonArrayData = jsonObjectData.optJSONArray("atData");
				// An int always converts to a non-empty string, so only returnType decides: 1
				// gives follow data, 0 gives recommend data, and any other value leaves dataObject
				// null.
				if (!TextUtils.isEmpty(returnType + "") && returnType == 1) {
					// response is the envelope's data text, so index i in the JSON atData array
					// matches index i of the bean's atData list.
					feedfollowBeans = gson.fromJson(response, FeedFollowBean.DataBean.class);
					// An absent atData array makes jsonArrayData null, and this loop then throws.
					for (int i = 0; i < jsonArrayData.length(); i++) {
						HashMap<String, Long> resultData = new HashMap<>();
						JSONObject jSONObjectdata = jsonArrayData.optJSONObject(i);
						// isNull is true for a missing label and for a JSON null, and in both
						// cases the empty map is kept. A label such as {"a":3} becomes a map from
						// a to 3.
						if (!jSONObjectdata.isNull("label")) {
							resultData = gson.fromJson(jSONObjectdata.optString("label"), new TypeToken<HashMap<String, Long>>() {
							}.getType());
						}
						LogUtils.e("APIRESPONSEresultData+++" + resultData);
						feedfollowBeans.setReturnType(returnType);
						// Fetched again on each pass from the same bean, so the topLabel writes
						// land on the parsed items.
						followAtDataList = feedfollowBeans.getAtData();
						followAtDataList.get(i).topLabel = resultData;
					}
					
					LogUtils.e("APIRESPONSEfeedfollowBeans+++" + feedfollowBeans.toString());
					// With an empty array the loop never ran and followAtDataList still holds the
					// previous call's list, so the bean's own list is returned instead.
					if (jsonArrayData.length() == 0) {
						dataObject = feedfollowBeans.getAtData();
						break;
					}
					dataObject = followAtDataList;
					LogUtils.e("APIRESPONSEatData+++" + followAtDataList);
				} else if (!TextUtils.isEmpty(returnType + "") && returnType == 0) {
					// ReturnType 0 reads the same data text with the recommend bean shape.
					feedrecommedBean = gson.fromJson(response, FeedRecommendBean.DataBean.class);
					
					// Runs once per element but only reassigns the same list. atDataList is set
					// before the loop so an empty atData array still yields the fresh list.
					atDataList = feedrecommedBean.getAtData();
					for (int i = 0; i < jsonArrayData.length(); i++) {
						atDataList = feedrecommedBean.getAtData();
					}
					dataObject = atDataList;
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a JSONException, or when ReturnType is neither 0 nor 1, with
			// dataObject still null.
			break;

		case FEED_COMMEND_GET: // 获取关注的帖子下的评论
			List<FeedComment> listFeedComment = gson.fromJson(response, new TypeToken<List<FeedComment>>() {
			}.getType());
			dataObject = listFeedComment;
			break;

		case FEED_THERAPIST_GET: // 获取理疗师的帖子
		case FEED_HOSPITAL_GET: // 获取医院的帖子
		case FEED_DIEASE_GET: // 获取疾病的帖子
		case FEED_LABLE_GET: // 获取标签的帖子

			List<FeedBean> lists = gson.fromJson(response, new TypeToken<List<FeedBean>>() {
			}.getType());
			// Uses the same JsonUtils pass as the recommended feed.
			dataObject = JsonUtils.getFeedBeanList(response, lists, gson);
			break;

		case USER_GET: // 获取用户
		case USER_UPDATE: // 更新用户信息
			// Both actions yield a single UserBean, as USER_GETBYID does below.
			dataObject = gson.fromJson(response, UserBean.class);
			break;

		case USER_GETBYID: // 根据userid 获取用户信息
			dataObject = gson.fromJson(response, UserBean.class);
			break;

		case FEED: // 获取指定id的帖子信息
		case FEED_USERLIST_GET: // 获取用户的帖子
			List<FeedBean> listFeedUser = gson.fromJson(response, new TypeToken<List<FeedBean>>() {
			}.getType());
			dataObject = JsonUtils.getFeedBeanList(response, listFeedUser, gson);
			break;

		case USER_FOLLOW_BYUSERIED: // 获取用户关注的人
		case USER_FOLlOW_ME: // 获取关注我的人、
			List<UserBean> listUserBean = gson.fromJson(response, new TypeToken<List<UserBean>>() {
			}.getType());
			dataObject = listUserBean;
			break;
		case USER_COMMENT_BYUSERID: // 根据userid 获取用户评论的帖子
		case USER_COMMENT_ME: // 获取跟我相关的评论
			List<FeedComment> listCommentUser = gson.fromJson(response, new TypeToken<List<FeedComment>>() {
			}.getType());
			dataObject = listCommentUser;
			break;

		case FEED_INFO_GET:// 当话题为咨询发帖的时候，获取此接口
			FeedBean feedBean = gson.fromJson(response, FeedBean.class);
			// Single-feed form: the parsed bean and the raw text go through JsonUtils.getFeedBean.
			dataObject = JsonUtils.getFeedBean(response, feedBean, gson);
			break;

		case MESSAGE: // 获取消息列表
			List<UserMessage> listMessage = gson.fromJson(response, new TypeToken<List<UserMessage>>() {
			}.getType());
			dataObject = listMessage;
			break;

		case QNKEY: // 获取七牛的key
			QiNiuKey qiniuKey = gson.fromJson(response, QiNiuKey.class);
			dataObject = qiniuKey;
			break;

		case FEED_PUBLIC: // 发送feed
			List<FeedBean> list = gson.fromJson(response, new TypeToken<List<FeedBean>>() {
			}.getType());
			dataObject = JsonUtils.getFeedBeanList(response, list, gson);
			break;

		case CHECK_UPDATE:
			UpdateInfo updateInfo = gson.fromJson(response, UpdateInfo.class);
			dataObject = updateInfo;
			break;
		case GETANGLEDATA_LOGIN:
		case GETANGLEDATA:
			List<AngleFeed> angleFeeds = gson.fromJson(response, new TypeToken<List<AngleFeed>>() {
			}.getType());
			dataObject = angleFeeds;
			break;

		case LISTANGLEFEED:
			List<FeedBean> listAngleFeedBeans = gson.fromJson(response, new TypeToken<List<FeedBean>>() {
			}.getType());
			dataObject = JsonUtils.getFeedBeanList(response, listAngleFeedBeans, gson);
			break;

		case INFO:
			List<Info> listInfo = gson.fromJson(response, new TypeToken<List<Info>>() {
			}.getType());
			dataObject = listInfo;
			break;

		case SEARCH_HOTTALK: // 热门话题标签列表
			List<Label> listSearchHotTalk = gson.fromJson(response, new TypeToken<List<Label>>() {
			}.getType());
			dataObject = listSearchHotTalk;
			break;

		case HOTTALK: // 最热话题下列表
			HotTalkContent hotTalkContent = gson.fromJson(response, HotTalkContent.class);
			dataObject = hotTalkContent;
			break;

		case BANNER: // 首页banner
			// Bracket test over the whole text: any '[' and ']', even inside a string field, sends
			// the text to the list parse. For example, "[{...}]" becomes List<Banner>, while text
			// without brackets is returned as a String.
			if (response.contains("[") && response.contains("]")) { // 字符串是数组的格式则需要以下方式解析
				List<Banner> listBanner = gson.fromJson(response, new TypeToken<List<Banner>>() {
				}.getType());
				dataObject = listBanner;
			} else {
				dataObject = "" + response;
			}
			break;

		case TRAINGMY: // 我的训练
			List<Training> listTraining = gson.fromJson(response, new TypeToken<List<Training>>() {
			}.getType());
			dataObject = listTraining;
			break;

		case TRAING_SUMMARY: // 训练总结
			TrianSummary trianSummary = gson.fromJson(response, TrianSummary.class);
			dataObject = trianSummary;
			break;

		case TRAING_HISTORY: // 训练详情里的训练计划
			List<TrainingHistory> listTrainingHistory = gson.fromJson(response, new TypeToken<List<TrainingHistory>>() {
			}.getType());
			dataObject = listTrainingHistory;
			break;

		case SEARCH_INFO: // 搜索模块搜索_话题
			// The TypeToken carries the type argument, so Gson resolves the generic payload of
			// SearchMsg for each search case below.
			List<SearchMsg<String>> listSearchInfo = gson.fromJson(response, new TypeToken<List<SearchMsg<String>>>() {
			}.getType());
			dataObject = listSearchInfo;
			break;

		case SEARCH_RESULT_USER: // 搜索模块搜索_用户
			List<SearchMsg<UserBean>> listSearchUser = gson.fromJson(response, new TypeToken<List<SearchMsg<UserBean>>>() {
			}.getType());
			dataObject = listSearchUser;
			break;

		case SEARCH_RESULT_FEED: // 搜索模块搜索_帖子
			List<SearchMsg<FeedBean>> listSearchFeed = gson.fromJson(response, new TypeToken<List<SearchMsg<FeedBean>>>() {
			}.getType());
			dataObject = listSearchFeed;
			break;

		case SEARCH_RESULT_INFO: // 搜索模块搜索_资讯
			List<SearchMsg<Info>> listSearchInfos = gson.fromJson(response, new TypeToken<List<SearchMsg<Info>>>() {
			}.getType());
			dataObject = listSearchInfos;
			break;

		case SEND_MESSAGE: // 单点推送
			String resultMessage = response;
			dataObject = resultMessage;
			break;

		case RECEVIE_MESSAGE: // 官方通知
			List<FeedBackMsg> feedBackMsgList = gson.fromJson(response, new TypeToken<List<FeedBackMsg>>() {
			}.getType());
			dataObject = feedBackMsgList;
			break;

		case PLATFORMKEY: // 日志平台分配的key
			LogKey logKey = gson.fromJson(response, LogKey.class);
			dataObject = logKey;
			break;

		case GETJUMPURL: // 页面跳转
			dataObject = response;
			break;
		case GET_CONTENT: // 针对url
			WebContent webContent = gson.fromJson(response, WebContent.class);
			dataObject = webContent;
			break;

		case HOT_FIX:
			HotFixBean hotFixBean = gson.fromJson(response, HotFixBean.class);
			dataObject = hotFixBean;
			break;
		case GET_INVITE_CODE: // 获取邀请码
			InviteBean inviteBean = gson.fromJson(response, InviteBean.class);
			dataObject = inviteBean;
			break;

		case WHETHER_TO_SHOW: // 显示与否
			// Only the inner DataBean is parsed, because parseResponse has already removed the
			// envelope.
			WhetherToShowBean.DataBean dataBean = gson.fromJson(response, WhetherToShowBean.DataBean.class);
			dataObject = dataBean;
			LogUtils.e("WHETHER_TO_SHOW_info" + response);
			break;

		case WRITE_INVITATION_CODE: // 写下邀请码
			WriteInvitationCodeBean writeInvitationCodeBean = gson.fromJson(response, WriteInvitationCodeBean.class);
			dataObject = writeInvitationCodeBean;
			LogUtils.e("INfo____WRITE_INVITATION_CODE" + response);
			break;

		case GET_LOTTERY_NUMBER: // 获取抽奖次数
			GetLottreryNumberBean getLottreryNumberBean = gson.fromJson(response, GetLottreryNumberBean.class);
			dataObject = getLottreryNumberBean;
			LogUtils.e("INfo____GET_LOTTERY_NUMBER" + response);

			break;

		case LOTTERY_DRAW: // 抽奖
			LotteryDrawBean lotteryDrawBean = gson.fromJson(response, LotteryDrawBean.class);
			dataObject = lotteryDrawBean;
			LogUtils.e("INfo____LOTTERY_DRAW" + response);
			break;

		case WINLOTTERY_RECORD: // 中奖记录
			WinLotteryRecordBean winLotteryRecordBean = gson.fromJson(response, WinLotteryRecordBean.class);
			dataObject = winLotteryRecordBean;
			LogUtils.e("INfo____WINLOTTERY_RECORD" + response);
			break;

		case KNOWLEDGE:
			Type type = new TypeToken<List<Knowledge>>() {
			}.getType();
			LogUtils.e("INfo___type" + type.toString());
			// This first parse is only logged; the same text is parsed a second time for the
			// result.
			Object o = gson.fromJson(response, type);
			LogUtils.e("INfo___o" + o.toString());
			List<Knowledge> listKnowledge = gson.fromJson(response, type);
			dataObject = listKnowledge;
			break;
		case KNOWLEDGEHISTORY:
			try {
				LogUtils.e("ApiResponseFactory:info:" + response);
				// Reparses the envelope from responseBody only to log its data array; a
				// JSONException here skips the Gson parse and leaves the result null.
				JSONObject jSONObject = new JSONObject(responseBody);
				JSONArray jsonArrayData = jSONObject.optJSONArray("data");
				LogUtils.e("ApiResponseFactory:pushDate:" + jsonArrayData);
				List<KnowledgeHistory> knowledgeListHistory = gson.fromJson(response, new TypeToken<List<KnowledgeHistory>>() {
				}.getType());
				dataObject = knowledgeListHistory;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.e("INfo____KNOWLEDGEHISTORY" + response);
			LogUtils.e("INfo____KNOWLEDGEHISTORYresult" + dataObject);
			break;

		case KNOWLEDGECOMMENT:
			List<KnowledgeCommentBean> knowledgeCommentBeans = gson.fromJson(response, new TypeToken<List<KnowledgeCommentBean>>() {
			}.getType());
			dataObject = knowledgeCommentBeans;
			LogUtils.e("INfo____KNOWLEDGECOMMENT" + response);
			LogUtils.e("INfo____KNOWLEDGECOMMENTresult" + dataObject);
			break;

		case OFFICIALINFO:
			List<OfficialInfoBean> officialInfoBeans = gson.fromJson(response, new TypeToken<List<OfficialInfoBean>>() {
			}.getType());
			dataObject = officialInfoBeans;
			LogUtils.e("INfo____OFFICIALINFO" + response);
			break;

		case GUIDE:
			List<GuideAllBean> guideBeans = gson.fromJson(response, new TypeToken<List<GuideAllBean>>() {
			}.getType());
			dataObject = guideBeans;
			break;

		case ACTIONENTITYLIST: // 检索已经发布的动作
			List<ActionEntityBean> actionEntityBeans = gson.fromJson(response, new TypeToken<List<ActionEntityBean>>() {
			}.getType());
			dataObject = actionEntityBeans;
			break;

		case ACTIONDETAILS: // 根据列表传回的动作id,获取此动作的详情
			ActionEntityBean actionEntityBean = gson.fromJson(response, ActionEntityBean.class);
			dataObject = actionEntityBean;
			break;
		case HOTFEEDANDLABEL://热帖与热标签
			HotFAndLBean hotFAndLBean = gson.fromJson(response, HotFAndLBean.class);
			dataObject = hotFAndLBean;
			LogUtils.e("ApiResponseFactory:info:HOT" + response);
			break;
		case HOTFEEDS:// 获取热点
			HotFeedListBean hotFeedListBean = gson.fromJson(response, HotFeedListBean.class);
			dataObject = hotFeedListBean;
			LogUtils.e("ApiResponseFactory:info:HOT" + response);
			break;
		case HOTLABELS:// 获取热门标签
			List<HotLabel> hotLabelsList = gson.fromJson(response, new TypeToken<List<HotLabel>>() {
			}.getType());
			dataObject = hotLabelsList;
			LogUtils.e("ApiResponseFactory:pushDate:HOTLavbS====" + hotLabelsList);
			break;
		case FEED_FEED://我的草稿箱
			FeedBean feedFeedBean = gson.fromJson(response, FeedBean.class);
			dataObject = feedFeedBean;
			break;
		case OFFLINEFRATURE://用户评分量表列表
			// Parsed as one wrapper object, unlike OFFLINEHISTORY and GETFEATURETRAININGLIST,
			// which read List<OfflineFeatureBean> directly.
			OfflineFeatureBaseBean offlineFeatureBaseBean = gson.fromJson(response, OfflineFeatureBaseBean.class);
			dataObject = offlineFeatureBaseBean;
			break;
		case OFFLINEHISTORY://历史检测列表
			List<OfflineFeatureBean> offlineHistoryFeatureBeanList = gson.fromJson(response, new TypeToken<List<OfflineFeatureBean>>() {
			}.getType());
			dataObject = offlineHistoryFeatureBeanList;
			break;
			
		case GETHOMEREHABS://首页展示列表
			HomeRehabsBaseBean homeRehabsBaseBean = gson.fromJson(response, HomeRehabsBaseBean.class);
			dataObject = homeRehabsBaseBean;
			break;
			
		case GETFEATURETRAININGLIST://获取某组动作列表
			List<OfflineFeatureBean> offlineFeatureBeanList = gson.fromJson(response, new TypeToken<List<OfflineFeatureBean>>() {
			}.getType());
			dataObject = offlineFeatureBeanList;
			break;
		case REHABTOPIC://分类话题畅聊
			List<RehabTopicBean> rehabTopicBeens = gson.fromJson(response, new TypeToken<List<RehabTopicBean>>() {
			}.getType());
			dataObject = rehabTopicBeens;
			break;
		case GETFOLLOWUSERS://关注列表页
			LogUtils.e("ApiResponseFactory:pushDate:GETFOLLOWUSERS====" + response);
			FollowUsersBean followUsersBeen = gson.fromJson(response, FollowUsersBean.class);
			dataObject = followUsersBeen;
			LogUtils.e("ApiResponseFactory:pushDate:GETFOLLOWUSERS====" + followUsersBeen);
			break;
			
		// Actions not handled here return null, and parseResponse passes that on as its own
		// result.
		default:
			dataObject = null;
			break;
		}

		return dataObject;
	}
}
