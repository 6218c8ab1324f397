/*
 * Push payload for a text message. It is built from a JSON string, from explicit values or empty,
 * and toMsg turns it into an unread Msg whose time is BEGIN_TIME formatted by
 * TimeUtils.formatTime.
 */
package com.galvitia.rey.entity;

import com.galvitia.rey.ui.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMsg {

	public String MES_ID;
	public String DEL_MES_ID;
	public long BEGIN_TIME;
	public String MES_TITLE;
	public int NEXT_TAG;
	public String MES_TEXT;
	public long END_TIME;

	public JpushMsg() {
		super();
	}

	/**
	 * Missing keys give an empty string or 0. Unparsable JSON prints the stack trace and leaves
	 * every field null or 0.
	 */
	public JpushMsg(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			MES_ID = jsonObject.optString("MES_ID");
			DEL_MES_ID = jsonObject.optString("DEL_MES_ID");
			MES_TITLE = jsonObject.optString("MES_TITLE");
			BEGIN_TIME = jsonObject.optLong("BEGIN_TIME");
			END_TIME = jsonObject.optLong("END_TIME");
			MES_TEXT = jsonObject.optString("MES_TEXT");
			NEXT_TAG = jsonObject.optInt("NEXT_TAG");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * MES_TITLE is not among these arguments, so it stays null, and toMsg passes a null title.
	 */
	public JpushMsg(String mES_ID, String dEL_MES_ID, long bEGIN_TIME,
			long eND_TIME, String mES_TEXT, int nEXT_TAG) {
		super();
		MES_ID = mES_ID;
		DEL_MES_ID = dEL_MES_ID;
		BEGIN_TIME = bEGIN_TIME;
		END_TIME = eND_TIME;
		MES_TEXT = mES_TEXT;
		NEXT_TAG = nEXT_TAG;
	}

	/**
	 * Argument order is id, formatted begin time, title, text and a read flag of false.
	 */
	public Msg toMsg() {
		return new Msg(MES_ID, TimeUtils.formatTime(BEGIN_TIME), MES_TITLE, MES_TEXT,
				false);
	}
}
