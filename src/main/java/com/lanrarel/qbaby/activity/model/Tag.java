/*
 * Mutable tag holding its id, owning user id, name and parent tag id; it is Serializable so it can
 * sit inside a serialized Jour.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**标签
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int userId;//所属用户
	private String name;//标签名
	/**
	 * Parent tag id; the accessors are named getfId and setfId, with a lower-case f.
	 */
	private int fId;//父标签
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getfId() {
		return fId;
	}
	public void setfId(int fId) {
		this.fId = fId;
	}
}
