/*
 * Serializable order record with plain getters and setters and no checks. Most values, including
 * status, pay amount, distance and times, are strings that are never parsed here. Callers must
 * convert them themselves. Latitude and longitude are whole-number longs, and order type is an int
 * that defaults to 0.
 */
package com.galvitia.rey.entity;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so it is null until set; unboxing an unset value to long throws
	 * NullPointerException.
	 */
	private Long quTime;
	/**
	 * Plain int, unlike quTime, so it reads 0 when never set.
	 */
	private int daoTime;
	private String msgType;
	private String phone;
	private String status;
	private String houseNumber;
	/**
	 * Integer type, so a double cast into it loses its fractional part; lng works the same way.
	 */
	private long lat;
	private String orderId;
	private String addressName;
	private long lng;
	private String note;
	private String farFromMe;
	private String reyTime;
	/**
	 * Kept as text; arithmetic needs parsing by the caller.
	 */
	private String payMoney;
	private String recycleType;
	/**
	 * int with a default of 0, unlike msgType and status, which are strings.
	 */
	private int order_type;

	public String getAddressName() {
		return addressName;
	}

	public int getDaoTime() {
		return daoTime;
	}

	public String getFarFromMe() {
		return farFromMe;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public long getLat() {
		return lat;
	}

	public long getLng() {
		return lng;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getNote() {
		return note;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getOrder_type() {
		return order_type;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getPhone() {
		return phone;
	}

	public Long getQuTime() {
		return quTime;
	}

	public String getRecycleType() {
		return recycleType;
	}

	public String getReyTime() {
		return reyTime;
	}

	public String getStatus() {
		return status;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public void setDaoTime(int daoTime) {
		this.daoTime = daoTime;
	}

	public void setFarFromMe(String farFromMe) {
		this.farFromMe = farFromMe;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public void setLat(long lat) {
		this.lat = lat;
	}

	public void setLng(long lng) {
		this.lng = lng;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQuTime(Long quTime) {
		this.quTime = quTime;
	}

	public void setRecycleType(String recycleType) {
		this.recycleType = recycleType;
	}

	public void setReyTime(String reyTime) {
		this.reyTime = reyTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
