/*
 * Links a User to a Baby with a role type, a role name and three int flags; it is Serializable,
 * and InfoLogin uses it for the default baby.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**用户与宝贝的关系
 */
public class Relationship implements Serializable {
	private static final long serialVersionUID = 1L;
	private User user;//用户
	private Baby baby;//宝贝
	/**
	 * roleType and roleName are separate strings, and this class does not keep them in step.
	 */
	private String roleType;//角色类型
	private String roleName;//角色名称
	private int isCreater;//是否创建者
	/**
	 * Setter only; the family flag cannot be read back through this class.
	 */
	private int isFamily;//是否家人
	private int isParent;//是否父母
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Baby getBaby() {
		return baby;
	}
	public void setBaby(Baby baby) {
		this.baby = baby;
	}
	public String getRoleType() {
		return roleType;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public int getIsCreater() {
		return isCreater;
	}
	public void setIsCreater(int isCreater) {
		this.isCreater = isCreater;
	}
	public void setIsFamily(int isFamily) {
		this.isFamily = isFamily;
	}
	public int getIsParent() {
		return isParent;
	}
	public void setIsParent(int isParent) {
		this.isParent = isParent;
	}
}
