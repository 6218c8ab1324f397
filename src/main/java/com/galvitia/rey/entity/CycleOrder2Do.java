/*
 * Serializable order record whose fields are named after uppercase keys. Its string fields start
 * as empty strings and its lists start empty, so getters return no null until a setter stores one.
 * Most accessors are plain. setGIFT_LIST parses a JSON string array with Gson, and setStr(List)
 * writes one. The two setGifts overloads turn "id|name|num" strings into maps with the keys id,
 * name and num. The QR_CODE accessors read and write the CARD_QR field.
 */
package com.galvitia.rey.entity;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CycleOrder2Do implements Serializable {
	private static final long serialVersionUID = -2235756035390521396L;
	private int ORDER_ID;
	private long SERVER_DAY;
	private String ADRESS = "";
	private String PHONE = "";
	private String PHONE_TIME = "";
	private String HOUSE_NUM = "";
	private int SEX;
	private int ORDER_STS = 0;
	private int WAIT;
	private int TYPE;
	private String NAME = "";
	private String CARD_QR = "";
	private String str = "";
	private List<String> GIFT_LIST = new ArrayList<String>();
	private int day;
	private int localState;
	/**
	 * Filled only by setGifts; each map holds the keys id, name and num.
	 */
	private List<HashMap<String, String>> gifts = new ArrayList<HashMap<String, String>>();

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getADRESS() {
		return ADRESS;
	}

	public int getDay() {
		return day;
	}

	public List<String> getGIFT_LIST() {
		return GIFT_LIST;
	}

	public List<HashMap<String, String>> getGifts() {
		return gifts;
	}

	public String getHOUSE_NUM() {
		return HOUSE_NUM;
	}

	public int getLocalState() {
		return localState;
	}

	public String getNAME() {
		return NAME;
	}

	public int getORDER_ID() {
		return ORDER_ID;
	}

	public int getORDER_STS() {
		return ORDER_STS;
	}

	public String getPHONE() {
		return PHONE;
	}

	public String getPHONE_TIME() {
		return PHONE_TIME;
	}

	/**
	 * Returns the CARD_QR field; setQR_CODE writes the same field.
	 */
	public String getQR_CODE() {
		return CARD_QR;
	}

	public long getSERVER_DAY() {
		return SERVER_DAY;
	}

	public int getSEX() {
		return SEX;
	}

	public String getStr() {
		return str;
	}

	public int getTYPE() {
		return TYPE;
	}

	public int getWAIT() {
		return WAIT;
	}

	public void setADRESS(String aDRESS) {
		ADRESS = aDRESS;
	}

	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * Parses only when the text is non-empty and contains '|'; otherwise GIFT_LIST is left as it
	 * was. For example, ["7|soap|2"] becomes a one-element list. On a JsonSyntaxException the
	 * stack trace is printed and the old list is kept.
	 */
	public void setGIFT_LIST(String gIFT_LIST) {
		if (!TextUtils.isEmpty(gIFT_LIST) && gIFT_LIST.contains("|"))
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<String>>() {
				}.getType();
				this.GIFT_LIST = gson.fromJson(gIFT_LIST, type);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
	}

	/**
	 * A null or empty array leaves gifts unchanged. Each element must be non-null and is split on
	 * a literal '|'. "7|soap|2" becomes {id=7, name=soap, num=2}. "7|soap" is logged and skipped,
	 * and so is "7|soap|", because split drops the trailing empty part. The new list replaces
	 * gifts even when every element was skipped.
	 */
	public void setGifts(String... realgifts) {
		if (realgifts == null || realgifts.length == 0)
			return;
		List<HashMap<String, String>> gifts = new ArrayList<HashMap<String, String>>();
		for (String gift : realgifts) {
			String[] giftinfo = gift.split("\\|");
			if (giftinfo.length != 3) {
				Log.e("CycleOrder2Do", "gift split size != 3");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", giftinfo[0]);
				map.put("name", giftinfo[1]);
				map.put("num", giftinfo[2]);
				gifts.add(map);
			}
		}

		this.gifts = gifts;
	}

	/**
	 * A null or empty list leaves gifts unchanged; otherwise the list is copied into an array and
	 * handled by the varargs overload.
	 */
	public void setGifts(List<String> realgifts) {
		if (realgifts == null || realgifts.size() == 0)
			return;

		setGifts(realgifts.toArray(new String[realgifts.size()]));
	}

	public void setHOUSE_NUM(String hOUSE_NUM) {
		HOUSE_NUM = hOUSE_NUM;
	}

	public void setLocalState(int localState) {
		this.localState = localState;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public void setORDER_ID(int oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public void setORDER_STS(int oRDER_STS) {
		ORDER_STS = oRDER_STS;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public void setPHONE_TIME(String pHONE_TIME) {
		PHONE_TIME = pHONE_TIME;
	}

	public void setQR_CODE(String QR_CODE) {
		this.CARD_QR = QR_CODE;
	}

	public void setSERVER_DAY(long sERVER_DAY) {
		SERVER_DAY = sERVER_DAY;
	}

	public void setSEX(int sEX) {
		SEX = sEX;
	}

	/**
	 * A null or empty list leaves str unchanged; otherwise str becomes the Gson JSON array text,
	 * e.g. ["a","b"]. If serializing throws, the old value is kept.
	 */
	public void setStr(List<String> value) {
		if (value == null || value.isEmpty())
			return;
		try {
			Gson gson = new Gson();
			str = gson.toJson(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the value as given, including null or text that is not JSON.
	 */
	public void setStr(String value) {
		this.str = value;
	}

	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}

	public void setWAIT(int wAIT) {
		WAIT = wAIT;
	}

}
