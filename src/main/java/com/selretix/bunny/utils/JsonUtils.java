/*
 * Parses server JSON into the app's beans by combining org.json with Gson. org.json splits the
 * payload and reads a nested field as text, and Gson turns that text into a typed map or list. The
 * three label methods fill topLabel on beans the caller has already built, matching JSON elements
 * to beans by position. getSearchMsg builds its own Gson with a lenient boolean adapter and groups
 * results by index name. A JSONException is printed and swallowed, so each method returns whatever
 * it had filled in before the failure.
 */
package com.selretix.bunny.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.UserBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * getString hands the "label" value over as JSON text, which Gson reads as a String-to-Long
	 * map. A missing or JSON-null label gives an empty map rather than null.
	 */
	public static FeedBean getFeedBean(String jsonString, FeedBean bean, Gson gson) {
		try {
			JSONObject object = new JSONObject(jsonString);

			HashMap<String, Long> map = new HashMap<>();

			if (object.isNull("label")) {
				bean.topLabel = map;
			} else {
				HashMap<String, Long> labels = gson.fromJson(object.getString("label"),
						new TypeToken<HashMap<String, Long>>() {
				}.getType());

				bean.topLabel = labels;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public static List<FeedBean> getFeedBeanList(String jsonString, List<FeedBean> list, Gson gson) {
		try {
			JSONArray jsonArray = new JSONArray(jsonString);

			// Element i of the array fills element i of list, so list must hold at least as many
			// beans as the array has elements.
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Long> labels = new HashMap<>();
				JSONObject object = jsonArray.getJSONObject(i);

				if (object.isNull("label")) {
				} else {
					labels = gson.fromJson(object.getString("label"),
							new TypeToken<HashMap<String, Long>>() {
							}.getType());
				}
				list.get(i).topLabel = labels;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	public static List<FeedFlollowAtDataBean> getDataBeanList(String jsonString, List<FeedFlollowAtDataBean> list, Gson gson) {
		try {
			JSONArray jsonArray = new JSONArray(jsonString);

			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Long> labels = new HashMap<>();
				JSONObject object = jsonArray.getJSONObject(i);

				// This reads the "atData" field instead of "label", but stores the result in the
				// same topLabel field.
				if (object.isNull("atData")) {
				} else {
					labels = gson.fromJson(object.getString("atData")
							, new TypeToken<HashMap<String, Long>>() {
							}.getType());
				}
				list.get(i).topLabel = labels;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取查询信息,以索引名为key
	 */
	public static HashMap<String, List<SearchMsg>> getSearchMsg(String jsonString) {
		HashMap<String, List<SearchMsg>> entry = new HashMap<>();
		try {

			JSONObject object = new JSONObject(jsonString);

			// All three keys are read before any parsing, so if any one is missing, getString
			// throws and the method returns an empty map.
			String feedIndex = object.getString("feed_index");
			String userIndex = object.getString("user_index");
			String informationIndex = object.getString("information_index");
			LogUtils.e(feedIndex);
			LogUtils.e(userIndex);
			LogUtils.e(informationIndex);
			// This local Gson lets boolean fields in the search results bind from numbers or
			// strings as well as from true and false.
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(Boolean.class, booleanAsIntAdapter);
			gsonBuilder.registerTypeAdapter(Boolean.TYPE, booleanAsIntAdapter);
			Gson gson = gsonBuilder.create();

			// 解析文章
			if (!TextUtils.isEmpty(feedIndex) && !object.isNull("feed_index")) {
				List<SearchMsg<FeedBean>> feedBeanList = gson.fromJson(feedIndex
						, new TypeToken<List<SearchMsg<FeedBean>>>() {
						}.getType());

				LogUtils.e("" + feedBeanList.size() + "----");

				// The raw List cast lets lists of different types share one map, so callers must
				// know which element type belongs to each key.
				entry.put("feed_index", (List) feedBeanList);
			}

			// 解析用户
			if (!TextUtils.isEmpty(userIndex) && !object.isNull("user_index")) {
				List<SearchMsg<UserBean>> userBeanList = gson.fromJson(userIndex
						, new TypeToken<List<SearchMsg<UserBean>>>() {
						}.getType());
				LogUtils.e("" + userBeanList.size() + "----");

				entry.put("user_index", (List) userBeanList);
			}


			// 解析信息
			if (!TextUtils.isEmpty(informationIndex) && !object.isNull("information_index")) {
				List<SearchMsg<Info>> infoList = gson.fromJson(informationIndex
						, new TypeToken<List<SearchMsg<Info>>>() {
						}.getType());
				LogUtils.e("" + infoList.size() + "----");

				entry.put("information_index", (List) infoList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entry;
	}

	/**
	 * Reads a boolean from any of four token kinds. A number is true unless it is zero, so 1 gives
	 * true and 0 gives false. A string goes through Boolean.parseBoolean, so only "true", in any
	 * letter case, gives true. Writing emits a plain JSON boolean or null.
	 */
	private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {
		@Override
		public void write(JsonWriter out, Boolean value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.booleanValue());
			}
		}

		@Override
		public Boolean read(JsonReader in) throws IOException {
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
					return Boolean.parseBoolean(in.nextString());
				default:
					throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
			}
		}
	};


}
