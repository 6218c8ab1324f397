package com.galvitia.rey.utils;

/**
 * Yuan text to the cents text that PAY_MONEY carries.
 */
public class MoneyFormatter {

	public String format(String yuan) {
		return CommonUtils.yuanToCents(yuan);
	}
}
