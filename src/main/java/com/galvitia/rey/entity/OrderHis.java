/*
 * Serializable payment-history record: order id, order type and paid amount as ints, with pay time
 * and service day as strings. The two strings start empty rather than null. Accessors are plain.
 */
package com.galvitia.rey.entity;

import java.io.Serializable;

public class OrderHis implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ORDER_ID;
	private String PAY_TIME = "";
	/**
	 * int, so the amount has no fractional part.
	 */
	private int PAY_MONEY;
	private String SERVER_DAY = "";
	private int ORDER_TYPE;

	/**
	 * Returns the class's serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getORDER_ID() {
		return ORDER_ID;
	}

	public int getORDER_TYPE() {
		return ORDER_TYPE;
	}

	public int getPAY_MONEY() {
		return PAY_MONEY;
	}

	public String getPAY_TIME() {
		return PAY_TIME;
	}

	public String getSERVER_DAY() {
		return SERVER_DAY;
	}

	public void setORDER_ID(int oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public void setORDER_TYPE(int oRDER_TYPE) {
		ORDER_TYPE = oRDER_TYPE;
	}

	public void setPAY_MONEY(int pAY_MONEY) {
		PAY_MONEY = pAY_MONEY;
	}

	public void setPAY_TIME(String pAY_TIME) {
		PAY_TIME = pAY_TIME;
	}

	public void setSERVER_DAY(String sERVER_DAY) {
		SERVER_DAY = sERVER_DAY;
	}

}
