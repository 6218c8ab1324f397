/*
 * Carries the fields of one registration submission as plain get/set properties with no checks.
 * Each setter stores its argument as given and each getter hands it back, so unset strings stay
 * null and unset ints stay 0. toString renders every field, including the identity number and both
 * card photo URLs, and shows the int array element by element.
 */
package com.galvitia.rey.entity;

import java.util.Arrays;

/**
 * 注册提交数据
 */
public class RegisterSubmit {
	private int uid;                //用户ID
	private String phoneNum;        //手机号
	private String headImgUrl;      //头像URL地址
	private String username;        //用户姓名
	private String personCard;      //身份证号
	/**
	 * The getter returns this same array and the setter keeps the caller's array reference, so
	 * later changes made to it by either side show through in this object.
	 */
	private int[] reyArray;         //所持类型列表
	private String strReyType;      //选择的类型名称
	private int provinceIndex;      //所在省份
	private int cityIndex;          //所在城市
	private String serviceAddress;  //服务地址
	
	private String personCardAUrl;  //身份证照片地址
	/**
	 * Second card photo URL, paired with personCardAUrl above; both are plain strings with no
	 * format check.
	 */
	private String personCardBUrl;
	
	public int getUid() {
		return uid;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public String getUsername() {
		return username;
	}
	public String getPersonCard() {
		return personCard;
	}
	public int[] getReyArray() {
		return reyArray;
	}
	public int getProvinceIndex() {
		return provinceIndex;
	}
	public int getCityIndex() {
		return cityIndex;
	}
	public String getServiceAddress() {
		return serviceAddress;
	}
	public String getStrReyType() {
		return strReyType;
	}
	public String getPersonCardAUrl() {
		return personCardAUrl;
	}
	public String getPersonCardBUrl() {
		return personCardBUrl;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPersonCard(String personCard) {
		this.personCard = personCard;
	}
	public void setReyArray(int[] reyArray) {
		this.reyArray = reyArray;
	}
	public void setProvinceIndex(int provinceIndex) {
		this.provinceIndex = provinceIndex;
	}
	public void setCityIndex(int cityIndex) {
		this.cityIndex = cityIndex;
	}
	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
	public void setStrReyType(String strReyType) {
		this.strReyType = strReyType;
	}
	public void setPersonCardAUrl(String personCardAUrl) {
		this.personCardAUrl = personCardAUrl;
	}
	public void setPersonCardBUrl(String personCardBUrl) {
		this.personCardBUrl = personCardBUrl;
	}
	@Override
	public String toString() {
		// Arrays.toString prints reyArray's elements, for example [2, 5], or null when it was
		// never set; the other fields are concatenated directly, so null strings appear as null.
		return "RegisterSubmit [uid=" + uid + ", phoneNum=" + phoneNum
				+ ", headImgUrl=" + headImgUrl + ", username=" + username
				+ ", personCard=" + personCard + ", reyArray="
				+ Arrays.toString(reyArray) + ", strReyType=" + strReyType
				+ ", provinceIndex=" + provinceIndex + ", cityIndex="
				+ cityIndex + ", serviceAddress=" + serviceAddress
				+ ", personCardAUrl=" + personCardAUrl + ", personCardBUrl="
				+ personCardBUrl + "]";
	} 


 
}
