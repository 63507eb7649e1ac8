/*
 * Holds an invitation code with its creation time, a validity flag, the time it became invalid,
 * and the User and Baby it is tied to.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.Date;

/**
 * 邀请码
 */
public class InviteCode {
	private String code;
	private Date createTime;
	/**
	 * Defaults to 1, which the note marks as valid. It is a long although only 0 and 1 are
	 * described, and nothing here checks the range.
	 */
	private long isInvalid=1;//是否无效 0:无效 1:有效
	private Date invalidFrom;
	private User user;
	private Baby baby;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public long getIsInvalid() {
		return isInvalid;
	}
	public void setIsInvalid(long isInvalid) {
		this.isInvalid = isInvalid;
	}
	public Date getInvalidFrom() {
		return invalidFrom;
	}
	public void setInvalidFrom(Date invalidFrom) {
		this.invalidFrom = invalidFrom;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User newUser) {
		this.user = newUser;
	}
	public Baby getBaby() {
		return baby;
	}
	public void setBaby(Baby newBaby) {
		this.baby = newBaby;
	}
}
