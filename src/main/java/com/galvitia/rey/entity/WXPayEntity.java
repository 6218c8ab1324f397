/*
 * Parses a JSON object text into public payment fields named after their keys.
 */
package com.galvitia.rey.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntity {

	public int RESULT;
	public String APPID;
	public String PARTNERID;
	public String PREPAYID;
	public String PACKAGE;
	public String NONCESTR;
	public String TIMESTAMP;
	public String SIGN;

	/**
	 * Throws JSONException only when content is not a JSON object. A missing key does not fail,
	 * because optInt yields 0 and optString yields a default string instead.
	 */
	public WXPayEntity(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		this.RESULT = json.optInt("RESULT");
		this.APPID = json.optString("APPID");
		this.PARTNERID = json.optString("PARTNERID");
		this.PREPAYID = json.optString("PREPAYID");
		this.PACKAGE = json.optString("PACKAGE");
		this.NONCESTR = json.optString("NONCESTR");
		this.TIMESTAMP = json.optString("TIMESTAMP");
		this.SIGN = json.optString("SIGN");
	}

}
