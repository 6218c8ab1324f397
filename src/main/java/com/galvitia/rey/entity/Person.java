package com.galvitia.rey.entity;

import java.util.ArrayList;

/**
 * The courier's profile from RLS_INFO and RLS_AREA. areaList stays null until it is set.
 */
public class Person {

	private String username;
	private String mobile;
	private String cardID;
	private ArrayList<String> areaList;
	private double LEVEL;

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCardID() {
		return cardID;
	}

	public ArrayList<String> getAreaList() {
		return areaList;
	}

	public double getLEVEL() {
		return LEVEL;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setAreaList(ArrayList<String> areaList) {
		this.areaList = areaList;
	}

	public void setLEVEL(Double LEVEL) {
		this.LEVEL = LEVEL;
	}
}
