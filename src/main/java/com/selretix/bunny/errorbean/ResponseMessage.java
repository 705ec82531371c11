/*
 * Holds a response's code, message and JSON data object through plain getters and setters. Fields
 * stay null until set, and no parsing happens here.
 */
package com.selretix.bunny.errorbean;

import org.json.JSONObject;

public class ResponseMessage {
	
	private String code;
	
	private String message;
	
	private JSONObject data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getData() {
		return data;
	}

	/**
	 * Stores the given reference as is, so later changes to that JSONObject show through getData.
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}

}
