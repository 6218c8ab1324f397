/*
 * Plain holder for a banner entry: id, end time, link URL, media path and play sequence. All five
 * are stored as strings and never parsed or checked.
 */
package com.galvitia.rey.entity;

public class Banner {
	private String bid;
	private String endtime;
	private String linkurl;
	private String mediapath;
	private String playsqe;

	public String getBid() {
		return bid;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public String getMediapath() {
		return mediapath;
	}

	public String getPlaysqe() {
		return playsqe;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setMediapath(String mediapath) {
		this.mediapath = mediapath;
	}

	public void setPlaysqe(String playsqe) {
		this.playsqe = playsqe;
	}

}
