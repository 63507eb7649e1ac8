/*
 * Mutable user account holding the login name and password, contact data, avatar, a gender flag,
 * area, score, level, record count, default baby id, and id and name pairs for three outside login
 * services. It is Serializable, so it can travel inside Jour, Relationship and the other
 * serialized models. Email and mobile have only getters, so they keep their defaults unless
 * something outside these accessors fills them.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**用户
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;//账号
	private String password;//密码
	private String nickname;//昵称
	private String email;//邮箱
	private String mobile;//手机号
	private String portraitUrl;//头像url
	/**
	 * Per the code comment, 0 is male and 1 is female; any other value is stored unchecked.
	 */
	private int isFemale;//0男；1女
	private Area area;//所在区域
	/**
	 * Score and level are kept apart, and nothing here derives the level from the score;
	 * BussinessUtil.getLevel turns the level into a title.
	 */
	private int scores;//积分
	private int level;//级别
	private int jourNum;//记录数量
	/**
	 * Only the id of the baby is stored here, not a Baby object.
	 */
	private int defaultBabyId;//默认宝贝
	/**
	 * Each outside service has its own id and name pair, and each one is null until it is set.
	 */
	private String qqId;
	private String qqName;
	private String weixinId;
	private String weixinName;
	private String sinaId;
	private String sinaName;
	
	/**
	 * Leaves every int at 0 and every reference null.
	 */
	public User(){}
	
	/**
	 * Sets only the id; new User(7), for example, gives a user with every other field empty, for
	 * when only the id matters.
	 */
	public User(int id) {
		this.id=id;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getEmail() {
		return email;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public int getIsFemale() {
		return isFemale;
	}
	public void setIsFemale(int isFemale) {
		this.isFemale = isFemale;
	}
	public Area getArea() {
		return area;
	}
	public void setArea(Area area) {
		this.area = area;
	}
	public int getScores() {
		return scores;
	}
	public void setScores(int scores) {
		this.scores = scores;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getJourNum() {
		return jourNum;
	}
	public void setJourNum(int jourNum) {
		this.jourNum = jourNum;
	}
	public int getDefaultBabyId() {
		return defaultBabyId;
	}
	public void setDefaultBabyId(int defaultBabyId) {
		this.defaultBabyId = defaultBabyId;
	}
	public String getQqId() {
		return qqId;
	}
	public void setQqId(String qqId) {
		this.qqId = qqId;
	}
	public String getQqName() {
		return qqName;
	}
	public void setQqName(String qqName) {
		this.qqName = qqName;
	}
	public String getWeixinId() {
		return weixinId;
	}
	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}
	public String getWeixinName() {
		return weixinName;
	}
	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}
	public String getSinaId() {
		return sinaId;
	}
	public void setSinaId(String sinaId) {
		this.sinaId = sinaId;
	}
	public String getSinaName() {
		return sinaName;
	}
	public void setSinaName(String sinaName) {
		this.sinaName = sinaName;
	}
}
