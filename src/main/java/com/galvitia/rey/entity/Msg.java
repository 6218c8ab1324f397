/*
 * Serializable message for display: id, time string, title, content and a read flag. The full
 * constructor takes them in the order id, time, title, content, read, which differs from the field
 * order. The no-argument constructor leaves the strings null and read false.
 */
package com.galvitia.rey.entity;

import java.io.Serializable;

public class Msg implements Serializable {

	private static final long serialVersionUID = 1L;
	private String msgContent;
	private String msgId;
	private String msgTime;
	private String msgTitle;
	private boolean msgRead;

	public Msg() {
		super();
	}

	public Msg(String msgId, String msgTime, String msgTitle,
			String msgContent, boolean msgRead) {
		super();
		this.msgId = msgId;
		this.msgTime = msgTime;
		this.msgTitle = msgTitle;
		this.msgContent = msgContent;
		this.msgRead = msgRead;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public boolean isMsgRead() {
		return msgRead;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgRead(boolean msgRead) {
		this.msgRead = msgRead;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

}
