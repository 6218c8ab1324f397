/*
 * Push payload for a media item, read once from a JSON object string into public fields named
 * after its keys. The fields stay public and mutable after construction.
 */
package com.galvitia.rey.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMedia {

	public int MEDIA_ID;
	public int DEL_MEDIA_ID;
	public long BEGIN_TIME;
	public long END_TIME;
	public String MEDIA_PATH;
	public String PAGE_NUM;
	public int PLAY_SQE;
	public int MEDIA_TYPE;
	public int NEXT_TAG;

	/**
	 * Missing keys give 0 or an empty string. Unparsable JSON leaves every field at its default of
	 * 0 or null.
	 */
	public JpushMedia(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// optInt and optLong also give 0 when a key holds a value that can't be read as a
			// number.
			MEDIA_ID = jsonObject.optInt("MEDIA_ID");
			DEL_MEDIA_ID = jsonObject.optInt("DEL_MEDIA_ID");
			BEGIN_TIME = jsonObject.optLong("BEGIN_TIME");
			END_TIME = jsonObject.optLong("END_TIME");
			MEDIA_PATH = jsonObject.optString("MEDIA_PATH");
			PAGE_NUM = jsonObject.optString("PAGE_NUM");
			PLAY_SQE = jsonObject.optInt("PLAY_SQE");
			MEDIA_TYPE = jsonObject.optInt("MEDIA_TYPE");
			NEXT_TAG = jsonObject.optInt("NEXT_TAG");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
