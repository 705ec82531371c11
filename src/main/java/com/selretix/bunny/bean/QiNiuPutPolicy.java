/*
 * Builds the JSON text of a Qiniu upload policy. Each setter stores its value in a field and also
 * records it in a StringMap under the policy key name, and getPutPolicy turns only the recorded
 * entries into JSON. String values go through putNotEmpty, so a null or empty string is not
 * recorded. Int values go through put and are always recorded once their setter runs, even when
 * the value is 0. Keys whose setter never ran are absent from the output.
 */
package com.selretix.bunny.bean;

import com.qiniu.android.utils.StringMap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: QiNiuPutPolicy</p>
 * <p>Description: 七牛上传凭证信息</p>
 *
 */
public class QiNiuPutPolicy {

	private String scope;
	
	private int deadline;
	
	private int insertOnly;
	
	private String endUser;
	
	private String returnUrl;
	
	private String returnBody;
	
	private String callbackUrl;
	
	private String callbackHost;
	
	private String callbackBodyType;
	
	private String callbackBody;
	
	private String persistentOps;
	
	private String persistentNotifyUrl;
	
	private String persistentPipeline;
	
	private String saveKey;
	
	private int fsizeMin;
	
	private int fsizeLimit;
	
	private int detectMime;
	
	private String mimeLimit;
	
	private int deleteAfterDays;
	
	/**
	 * 已设置的上传策略字段
	 */
	private StringMap map = new StringMap();
	
	/**
	 * @param scope
	 * @param deadline
	 */
	public QiNiuPutPolicy(String scope, int deadline){
		
		// Fields and map are kept in step by hand: every field write is paired with a map write,
		// and getPutPolicy reads only the map.
		this.scope = scope;
		this.deadline = deadline;
		
		// A null or empty scope is not recorded, so the JSON would then have no scope key, while
		// deadline on the next line is always recorded.
		map.putNotEmpty("scope", scope);
		map.put("deadline", deadline);
		
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
		// A nonempty value replaces the earlier scope entry. An empty value changes the field but
		// leaves the old entry in the map, so getScope and the JSON can then differ.
		map.putNotEmpty("scope", scope);
	}

	public int getDeadline() {
		return deadline;
	}

	public void setDeadline(int deadline) {
		this.deadline = deadline;
		// Replaces the deadline entry that the constructor recorded.
		map.put("deadline", deadline);
	}

	public int getInsertOnly() {
		return insertOnly;
	}

	public void setInsertOnly(int insertOnly) {
		this.insertOnly = insertOnly;
		// Until this runs, insertOnly is missing from the JSON rather than present as 0.
		map.put("insertOnly", insertOnly);
	}

	public String getEndUser() {
		return endUser;
	}

	public void setEndUser(String endUser) {
		this.endUser = endUser;
        // Like every string setter here, an empty or null endUser is only stored in the field and
        // never reaches the map.
        map.putNotEmpty("endUser", endUser);
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
        map.putNotEmpty("returnUrl", returnUrl);
	}

	public String getReturnBody() {
		return returnBody;
	}

	public void setReturnBody(String returnBody) {
		this.returnBody = returnBody;
        map.putNotEmpty("returnBody", returnBody);
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
        map.putNotEmpty("callbackUrl", callbackUrl);
	}

	public String getCallbackHost() {
		return callbackHost;
	}

	public void setCallbackHost(String callbackHost) {
		this.callbackHost = callbackHost;
        map.putNotEmpty("callbackHost", callbackHost);
	}

	public String getCallbackBodyType() {
		return callbackBodyType;
	}

	public void setCallbackBodyType(String callbackBodyType) {
		this.callbackBodyType = callbackBodyType;
        map.putNotEmpty("callbackBodyType", callbackBodyType);
	}

	public String getCallbackBody() {
		return callbackBody;
	}

	public void setCallbackBody(String callbackBody) {
		this.callbackBody = callbackBody;
        map.putNotEmpty("callbackBody", callbackBody);
	}

	public String getPersistentOps() {
		return persistentOps;
	}

	public void setPersistentOps(String persistentOps) {
		this.persistentOps = persistentOps;
        map.putNotEmpty("persistentOps", persistentOps);
	}

	public String getPersistentNotifyUrl() {
		return persistentNotifyUrl;
	}

	public void setPersistentNotifyUrl(String persistentNotifyUrl) {
		this.persistentNotifyUrl = persistentNotifyUrl;
        map.putNotEmpty("persistentNotifyUrl", persistentNotifyUrl);
	}

	public String getPersistentPipeline() {
		return persistentPipeline;
	}

	public void setPersistentPipeline(String persistentPipeline) {
		this.persistentPipeline = persistentPipeline;
        map.putNotEmpty("persistentPipeline", persistentPipeline);
	}

	public String getSaveKey() {
		return saveKey;
	}

	public void setSaveKey(String saveKey) {
		this.saveKey = saveKey;
        map.putNotEmpty("saveKey", saveKey);
	}

	public int getFsizeMin() {
		return fsizeMin;
	}

	public void setFsizeMin(int fsizeMin) {
		this.fsizeMin = fsizeMin;
		// Int setters record their value unconditionally, so setFsizeMin(0) adds fsizeMin: 0 to
		// the JSON instead of leaving the key out.
		map.put("fsizeMin", fsizeMin);
	}

	public int getFsizeLimit() {
		return fsizeLimit;
	}

	public void setFsizeLimit(int fsizeLimit) {
		this.fsizeLimit = fsizeLimit;
		map.put("fsizeLimit", fsizeLimit);
	}

	public int getDetectMime() {
		return detectMime;
	}

	public void setDetectMime(int detectMime) {
		this.detectMime = detectMime;
		map.put("detectMime", detectMime);
	}

	public String getMimeLimit() {
		return mimeLimit;
	}

	public void setMimeLimit(String mimeLimit) {
		this.mimeLimit = mimeLimit;
        map.putNotEmpty("mimeLimit", mimeLimit);
	}

	public int getDeleteAfterDays() {
		return deleteAfterDays;
	}

	public void setDeleteAfterDays(int deleteAfterDays) {
		this.deleteAfterDays = deleteAfterDays;
		map.put("deleteAfterDays", deleteAfterDays);
	}
	/**
	 * Builds a fresh JSONObject from the map on each call, so setter calls made after one call
	 * show up in the next result. Key order in the text follows the map's iteration order.
	 */
	public String getPutPolicy() {
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> entry : map.map().entrySet()) {
			try {
				// If put throws, only that entry is lost: the stack trace is printed and the loop
				// goes on with the remaining keys.
				jsonObject.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}
}
