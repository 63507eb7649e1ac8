/*
 * Serializable record for one baby: nickname, portrait and icon URLs, birthday, a sex flag, a
 * record count, and each parent's account id and portrait. Only getAge does any work: on first use
 * it derives an age string from the birthday through DateUtil and keeps it in the age field.
 */
package com.lanrarel.qbaby.activity.model;

import com.lanrarel.qbaby.activity.utils.DateUtil;

import java.io.Serializable;

/**baby实体
 */
public class Baby implements Serializable {
	/**
	 * Fixed serial version; changing it makes Baby objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String nickname;//昵称
	private String portraitUrl;//头像url
	private String birthday;//生日
	private int isFemale=0;//0男；1女
	private String icon;//图标
	/**
	 * There is no setter for this field; only getAge fills it.
	 */
	private String age;//年龄
	private int recordNum;//宝贝记事数量
	private String maId;//宝贝妈账号 
	private String paId;//宝贝爸账号
	private String maPortraitUrl;//妈妈头像
	private String paPortraitUrl;//爸爸头像
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	/**
	 * Returns the cached age, computing it from birthday once if it is absent; with neither age
	 * nor birthday it returns an empty string instead of null.
	 */
	public String getAge() {
		//有生日但尚未计算年龄时，按生日计算并缓存
		if (age==null&&birthday!=null) {
			age=DateUtil.getAgeStr(birthday);
			return age;
		}
		return age!=null?age:"";
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getRecordNum() {
		return recordNum;
	}
	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getIsFemale() {
		return isFemale;
	}
	/**
	 * Stores the raw int with no range check, so values other than 0 and 1 are kept as given.
	 */
	public void setIsFemale(int is_female) {
		this.isFemale = is_female;
	}
	public String getMaPortraitUrl() {
		return maPortraitUrl;
	}
	public void setMaPortraitUrl(String maPortraitUrl) {
		this.maPortraitUrl = maPortraitUrl;
	}
	public String getPaPortraitUrl() {
		return paPortraitUrl;
	}
	public void setPaPortraitUrl(String paPortraitUrl) {
		this.paPortraitUrl = paPortraitUrl;
	}
	public String getMaId() {
		return maId;
	}
	public void setMaId(String maId) {
		this.maId = maId;
	}
	public String getPaId() {
		return paId;
	}
	public void setPaId(String paId) {
		this.paId = paId;
	}
}
