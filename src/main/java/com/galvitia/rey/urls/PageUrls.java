/*
 * Holds a one-element array with the consultation page address.
 */
package com.galvitia.rey.urls;

public class PageUrls {

	public static final String[] consultationUrls = new String[] {
			"http://wx.service.example/WxClient/client/homePage/ConsultationPage.jsp"
	};

}
